/*
 * Stand-in for the maker's preference library (com.anttek.common.pref): one long value under a key
 * of the default SharedPreferences.
 */
package com.anttek.common.pref;

import android.content.Context;

public class MCLongPreference extends MCPreference {

	public MCLongPreference(Context context, String key) {
		super(context, key);
	}

	public long getValue(long defValue) {
		return mPref.getLong(mKey, defValue);
	}

	public void setValue(long value) {
		mPref.edit().putLong(mKey, value).commit();
	}
}
