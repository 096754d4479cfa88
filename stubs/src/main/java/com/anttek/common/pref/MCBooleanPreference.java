/*
 * Stand-in for the maker's preference library (com.anttek.common.pref): one boolean value under a key
 * of the default SharedPreferences.
 */
package com.anttek.common.pref;

import android.content.Context;

public class MCBooleanPreference extends MCPreference {

	public MCBooleanPreference(Context context, String key) {
		super(context, key);
	}

	public boolean getValue(boolean defValue) {
		return mPref.getBoolean(mKey, defValue);
	}

	public void setValue(boolean value) {
		mPref.edit().putBoolean(mKey, value).commit();
	}
}
