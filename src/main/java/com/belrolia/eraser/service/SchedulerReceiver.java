/*
 * Runs scheduled erasing as a chain of one-shot alarms. Each ACTION_SCHEDULE broadcast clears the
 * scheduled items and sets the next alarm, and a boot broadcast restarts the chain at the
 * configured start hour. Turning the scheduler setting off ends the chain, because the next alarm
 * is set only while it is on.
 */
package com.belrolia.eraser.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.anttek.common.pref.MCBooleanPreference;
import com.anttek.common.pref.MCStringPreference;
import com.belrolia.eraser.SettingActivity;
import com.belrolia.eraser.util.Config;
import com.belrolia.eraser.util.Util;

import java.util.Calendar;

/**
 * A broadcast receiver cover all Schedulers in System
 * 
 * 
 */
public class SchedulerReceiver extends BroadcastReceiver {
	public static final String ACTION_SCHEDULE = "com.anttek.eraser.hoa.le";
	Config mConfig;

	/**
	 * Sets one RTC_WAKEUP alarm timeRepeat milliseconds from now; with request code 0 and an
	 * intent of the same action, a later call replaces the pending alarm rather than adding a
	 * second.
	 */
	public static void broadcast(Context context, long timeRepeat, String action) {
		Calendar cal = Calendar.getInstance();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(action);

		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + timeRepeat, pi);
	}

	/**
	 * Builds a PendingIntent equal to the one from broadcast, so AlarmManager can match and cancel
	 * that alarm.
	 */
	public static void removeBroadcastRefresh(Context context, String action) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(action);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
		am.cancel(pi);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mConfig = Config.getInstance(context);
		String action = intent.getAction();
		// repeat eraser
		if (ACTION_SCHEDULE.equals(action)) {
			if (new MCBooleanPreference(context, SettingActivity.SCHEDULER_KEY).getValue(false)) {
				// Clearing runs before rescheduling, so if it throws, no next alarm is set and the
				// chain stops.
				Util.clear(Util.getListSchedule(context), context, false);
				repeatScheduler(context);
			}
		}

		// register all event after BOOT_COMPLETED
		else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {

			// Alarms do not survive a reboot, so the chain has to be started again here.
			handlerBootCompleted(context);
		}
	}

	private void repeatScheduler(Context context) {
		// time repeat
		String time = new MCStringPreference(context, SettingActivity.AUTO_KEY).getValue(Util.TIME_DEFAULT_REPEAT);
		// The stored value is used as milliseconds with no conversion; a non-numeric value makes
		// Long.parseLong throw.
		broadcast(context, Long.parseLong(time), ACTION_SCHEDULE);
	}

	private void handlerBootCompleted(Context context) {
		if (new MCBooleanPreference(context, SettingActivity.SCHEDULER_KEY).getValue(false)) {
			Calendar cal = Calendar.getInstance();
			String timeEnd = new MCStringPreference(context, SettingActivity.TIME_START_SCHEDULER).getValue(Util.TIME_DEFAULT_START);
			// The duration from the current hour and minute to the configured start hour at minute
			// 0 is taken as minutes and times 60000 gives milliseconds; a result of 90 gives a
			// delay of 5,400,000 ms.
			long time = Util.getDurationInMinutes(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), Integer.parseInt(timeEnd), 0) * 60000L;
			broadcast(context, time, ACTION_SCHEDULE);
		}

	}

	/**
	 * Same scheduling as broadcast, reachable through an instance.
	 */
	public void setAction(Context context, long mTime, String actionKey) {
		Calendar cal = Calendar.getInstance();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(actionKey);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + mTime, pi);
	}
}
