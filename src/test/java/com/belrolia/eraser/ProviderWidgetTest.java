/*
 * Creates the home screen widget and checks that it shows the last erase time from Config, then
 * taps it twice. With default settings the tap starts the confirmation screen and erases nothing.
 * With confirmation off and call erasing on, the tap erases the call log at once and refreshes the
 * shown time.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import com.anttek.common.pref.MCBooleanPreference;
import com.belrolia.eraser.service.ProviderWidget;
import com.belrolia.eraser.util.Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class ProviderWidgetTest extends EraserTestCase {

	@Test
	public void showsTheLastEraseAndATapErases() {
		call("5551", 1, 1);
		call("5552", 2, 1);
		sms("5553", "kept", 1, 1);
		// The stored text is shown as it is, so any string works here.
		Config.getInstance(app).setTimeLastEraser("yesterday");
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(ProviderWidget.class, R.layout.layout_widget);
		View widget = widgets.getViewFor(id);
		assertEquals("yesterday", ((TextView) widget.findViewById(R.id.textViewTime)).getText().toString());

		widget.findViewById(R.id.linear_click).performClick();
		idle();
		Intent confirm = shadowOf(app).getNextStartedActivity();
		assertEquals(ConfirmationActivity.class.getName(), confirm.getComponent().getClassName());
		// The widget starts the screen from outside an activity, so the intent carries exactly
		// FLAG_ACTIVITY_NEW_TASK.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, confirm.getFlags());
		assertEquals("5551,5552", column(CallLog.Calls.CONTENT_URI, "number", null));

		// With the dialog off and the call option on, the next tap erases directly, and only calls
		// are removed.
		new MCBooleanPreference(app, "show_confirmation_when_active_widget").setValue(false);
		new MCBooleanPreference(app, "auto_eraser_call_key_wg").setValue(true);
		widget.findViewById(R.id.linear_click).performClick();
		idle();
		assertEquals("", column(CallLog.Calls.CONTENT_URI, "number", null));
		assertEquals("5553", column(SMS, "address", null));
		// The view is fetched again because the erase updates the widget. Its text must equal the
		// new time that Config now holds.
		String shown = ((TextView) widgets.getViewFor(id).findViewById(R.id.textViewTime)).getText().toString();
		assertEquals(Config.getInstance(app).getTimeLastEraser(), shown);
	}
}
