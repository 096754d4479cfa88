/*
 * Checks the settings screen: each list-mode switch enables one of its two list screens and
 * disables the other, list choices rewrite their summaries, and the on-the-fly call option is
 * refused with a purchase prompt. The static choose helper is shared with SchedulerTest.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.anttek.common.pref.MCBooleanPreference;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingActivityTest extends EraserTestCase {

	/** A choice in a list preference, handed to the screen as the list hands it. */
	static void choose(SettingActivity screen, String key, String value) {
		Preference pref = screen.findPreference(key);
		// As ListPreference does, the change listener sees the new value first, and the value is
		// stored only when the listener returns true; a refused choice keeps the old value.
		if (pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value)) {
			((ListPreference) pref).setValue(value);
		}
	}

	@Test
	public void listModesSummariesAndOnTheFlyGate() {
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// By default the white list mode is on: the browser white list screen is enabled and its
		// black list screen is not.
		assertTrue(screen.findPreference("white_list_browser").isEnabled());
		assertFalse(screen.findPreference("black_list_browser").isEnabled());
		// One click turns the mode off, swaps which list is enabled and stores false under the
		// same key.
		clickPreference(screen, "url_white_list_browser_mode");
		assertFalse(screen.findPreference("white_list_browser").isEnabled());
		assertTrue(screen.findPreference("black_list_browser").isEnabled());
		assertFalse(new MCBooleanPreference(app, "url_white_list_browser_mode").getValue(true));
		clickPreference(screen, "url_white_list_log_mode");
		assertFalse(screen.findPreference("white_list_call_phone_and_message").isEnabled());
		assertTrue(screen.findPreference("black_list_call_phone_and_message").isEnabled());

		// Defaults before any choice: a 12-hour interval and a 7:00 start.
		assertEquals("Every 12 hours", screen.findPreference("auto_eraser_key").getSummary().toString());
		assertEquals("Starts at 7:00", screen.findPreference("time_start_scheduler").getSummary().toString());
		choose(screen, "auto_eraser_key", "86400000");
		assertEquals("Every a day", screen.findPreference("auto_eraser_key").getSummary().toString());
		// A chosen start hour shows as "22h", a different format from the default's "7:00".
		choose(screen, "time_start_scheduler", "22");
		assertEquals("Starts at 22h", screen.findPreference("time_start_scheduler").getSummary().toString());

		// Clicking the option opens the buy_pro dialog instead of turning it on, so the box stays
		// unchecked and false is stored.
		clickPreference(screen, "key_enable_eraser_on_the_fly_call");
		assertEquals(app.getString(R.string.buy_pro), latestDialogTitle());
		assertFalse(((CheckBoxPreference) screen.findPreference("key_enable_eraser_on_the_fly_call")).isChecked());
		assertFalse(new MCBooleanPreference(app, "key_enable_eraser_on_the_fly_call").getValue(false));
	}
}
