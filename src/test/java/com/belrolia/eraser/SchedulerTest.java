/*
 * Drives the scheduled eraser from the settings screen to the receiver. Turning options on arms an
 * alarm through AlarmManager. The test fires the alarm's saved intent itself as a broadcast, and
 * checks that the chosen category was erased and the next alarm armed. Robolectric's shadow alarm
 * manager stands in for the clock, so every step is checked by reading the next scheduled alarm.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;

import com.anttek.common.pref.MCBooleanPreference;
import com.belrolia.eraser.service.SchedulerReceiver;
import com.belrolia.eraser.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

public class SchedulerTest extends EraserTestCase {

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The next alarm: its action, and that it rings about delay ms from now. */
	private Intent nextAlarm(long delay) {
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// The 5000 ms delta covers the time that passes between arming the alarm and this check.
		assertEquals(System.currentTimeMillis() + delay, alarm.getTriggerAtMs(), 5000);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(SchedulerReceiver.ACTION_SCHEDULE, intent.getAction());
		return intent;
	}

	private long untilSeven() {
		Calendar now = Calendar.getInstance();
		// Minutes from the current wall clock to 7:00, the default start hour, converted to ms.
		return Util.getDurationInMinutes(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 7, 0) * 60000L;
	}

	@Test
	public void armsErasesTheChosenCategoriesAndArmsAgain() {
		call("5551", 1, 1);
		call("5552", 3, 1);
		sms("5553", "kept", 1, 1);
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		clickPreference(screen, "auto_eraser_call_key");
		clickPreference(screen, "schedule_eraser_key");
		// a new interval re-arms the first erase at the start hour
		SettingActivityTest.choose(screen, "auto_eraser_key", "86400000");
		Intent ring = nextAlarm(untilSeven());

		// Firing the saved intent by hand stands for the alarm going off.
		app.sendBroadcast(ring);
		idle();
		// Only calls were chosen, so both calls go and the message stays; the next alarm then lies
		// one interval ahead.
		assertEquals("", column(CallLog.Calls.CONTENT_URI, "number", null));
		assertEquals("5553", column(SMS, "address", null));
		nextAlarm(86400000L);

		// Switching the schedule off cancels the pending alarm. Replaying the old intent
		// afterwards neither erases 5554 nor arms a new alarm.
		clickPreference(screen, "schedule_eraser_key");
		assertNull(alarms().getNextScheduledAlarm());
		call("5554", 1, 1);
		app.sendBroadcast(ring);
		idle();
		assertEquals("5554", column(CallLog.Calls.CONTENT_URI, "number", null));
		assertNull(alarms().getNextScheduledAlarm());

		// With the preference set on directly, a boot broadcast alone must arm the first erase at
		// 7:00 again.
		new MCBooleanPreference(app, "schedule_eraser_key").setValue(true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		nextAlarm(untilSeven());
	}
}
