/*
 * Picks a display language on the settings screen and checks both the settings resources and a
 * main screen built afterwards. It then picks the empty entry and checks that the English texts
 * return.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LocaleTest extends EraserTestCase {

	/** The first group's name and the erase button as a new main screen shows them. */
	private String mainTexts() throws InterruptedException {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The main list fills after a background load, so the progress view turning GONE is the
		// sign that it is ready.
		until(() -> main.findViewById(R.id.progress_main).getVisibility() == View.GONE);
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list);
		// The view for group 0 is built straight from the adapter, so no on-screen row is needed.
		TextView group = (TextView) list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.tvGroup);
		return group.getText() + " / " + ((TextView) main.findViewById(R.id.clearAll)).getText();
	}

	private String language(SettingActivity settings) {
		return settings.getResources().getConfiguration().getLocales().get(0).getLanguage();
	}

	@Test
	public void theChosenLanguageReachesTheNextScreenAndPhoneLanguageComesBack() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The settings screen's own configuration changes at once, and the main screen built next
		// shows the French texts.
		SettingActivityTest.choose(settings, "display_language", "fr");
		assertEquals("fr", language(settings));
		assertEquals("Journal d'appels / Effacer", mainTexts());

		// The empty value switches back to the phone language, which is English here.
		SettingActivityTest.choose(settings, "display_language", "");
		assertEquals("en", language(settings));
		assertEquals("Call log / Clear", mainTexts());
	}
}
