/*
 * Stand-in for the maker's preference library (com.anttek.common.pref): one int value under a key
 * of the default SharedPreferences.
 */
package com.anttek.common.pref;

import android.content.Context;

public class MCIntegerPreference extends MCPreference {

	public MCIntegerPreference(Context context, String key) {
		super(context, key);
	}

	public int getValue(int defValue) {
		return mPref.getInt(mKey, defValue);
	}

	public void setValue(int value) {
		mPref.edit().putInt(mKey, value).commit();
	}
}
