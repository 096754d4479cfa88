/*
 * Stand-in for the maker's preference library (com.anttek.common.pref), which no registry serves:
 * a small working replacement over the default SharedPreferences, the same store that the
 * settings screen's preference XML writes.
 */
package com.anttek.common.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

abstract class MCPreference {
	protected final SharedPreferences mPref;
	protected final String mKey;

	MCPreference(Context context, String key) {
		mPref = PreferenceManager.getDefaultSharedPreferences(context);
		mKey = key;
	}
}
