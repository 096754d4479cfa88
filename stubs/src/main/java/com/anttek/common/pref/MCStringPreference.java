/*
 * Stand-in for the maker's preference library (com.anttek.common.pref): one String value under a key
 * of the default SharedPreferences.
 */
package com.anttek.common.pref;

import android.content.Context;

public class MCStringPreference extends MCPreference {

	public MCStringPreference(Context context, String key) {
		super(context, key);
	}

	public String getValue(String defValue) {
		return mPref.getString(mKey, defValue);
	}

	public void setValue(String value) {
		mPref.edit().putString(mKey, value).commit();
	}
}
