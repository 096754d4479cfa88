/*
 * Applies the language stored under display_language by updating a context's resource
 * Configuration. Activities call setLocale before inflating their layouts. The settings screen
 * calls locale so a new choice takes effect at once.
 */
package com.belrolia.eraser.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Display language chosen on the settings screen. An empty value puts the phone's language back.
 */
public class LocaleUtil {
	private static final String KEY_LANGUAGE = "display_language";

	public static void setLocale(Context context) {
		apply(context, PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_LANGUAGE, ""));
	}

	private static void apply(Context context, String language) {
		Resources res = context.getResources();
		// The current configuration is copied, so only its locale changes.
		Configuration config = new Configuration(res.getConfiguration());
		// A null or empty value falls back to the system locale; a value such as "fr" becomes new
		// Locale("fr").
		config.setLocale(TextUtils.isEmpty(language) ? Resources.getSystem().getConfiguration().locale
				: new Locale(language));
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/**
	 * The new choice is applied to the settings screen at once; the value is saved by the list.
	 */
	public static void locale(final PreferenceActivity activity) {
		activity.findPreference(KEY_LANGUAGE).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				apply(activity, newValue.toString());
				// Both the activity and the application context are updated, so strings loaded
				// through either use the new language.
				apply(activity.getApplicationContext(), newValue.toString());
				// Returning true lets the list save the new value.
				return true;
			}
		});
	}
}
