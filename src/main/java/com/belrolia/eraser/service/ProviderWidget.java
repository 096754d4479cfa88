/*
 * App widget that shows the last erase time from Config. A tap broadcasts ACTION_ERASE back to
 * this provider. onReceive then either opens ConfirmationActivity or erases the widget's active
 * categories at once, depending on the SHOW_CONFIRMATION_WIDGET preference. updateWidgetInfo
 * redraws every instance with one shared RemoteViews.
 */
package com.belrolia.eraser.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.anttek.common.pref.MCBooleanPreference;
import com.belrolia.eraser.ConfirmationActivity;
import com.belrolia.eraser.R;
import com.belrolia.eraser.SettingActivity;
import com.belrolia.eraser.util.Config;
import com.belrolia.eraser.util.Util;

/**
 * Home-screen widget: shows the last erase time, and a tap erases the widget's categories.
 */
public class ProviderWidget extends AppWidgetProvider {
	public static final String ACTION_ERASE = "com.belrolia.eraser.action.WIDGET_ERASE";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// The given ids are ignored, because updateWidgetInfo looks up and updates every instance
		// itself.
		updateWidgetInfo(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_ERASE.equals(intent.getAction())) {
			// The preference defaults to true, so the confirmation is shown until the user turns
			// it off.
			if (new MCBooleanPreference(context, SettingActivity.SHOW_CONFIRMATION_WIDGET).getValue(true)) {
				// Flags other than FLAG_DIALOG_MAIN open the confirmation in its widget mode.
				context.startActivity(new Intent(context, ConfirmationActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} else {
				// Erases inside onReceive itself, with no confirmation step.
				Util.clear(Util.getListActiveWg(context), context, false);
			}
		} else {
			// All other actions, including widget updates, go to AppWidgetProvider, which
			// dispatches them to onUpdate.
			super.onReceive(context, intent);
		}
	}

	public static void updateWidgetInfo(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
		views.setTextViewText(R.id.textViewTime, Config.getInstance(context).getTimeLastEraser());
		Intent tap = new Intent(context, ProviderWidget.class).setAction(ACTION_ERASE);
		// Request code 0 and an equal intent give the same PendingIntent on every refresh.
		views.setOnClickPendingIntent(R.id.linear_click, PendingIntent.getBroadcast(context, 0, tap, 0));
		manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, ProviderWidget.class)), views);
	}
}
