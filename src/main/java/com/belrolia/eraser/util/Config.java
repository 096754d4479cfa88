/*
 * Holds app settings and erase counters behind getters and setters over stored preferences.
 * getInstance builds one instance per process from the first context passed in. Some values go
 * through the shared pref and editor fields, where each setter commits its single key at once;
 * others go through a fresh MC preference wrapper built on each call. The class also defines the
 * int codes for call types, match modes, list kinds and delete modes.
 */
package com.belrolia.eraser.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.anttek.common.pref.MCBooleanPreference;
import com.anttek.common.pref.MCIntegerPreference;
import com.anttek.common.pref.MCLongPreference;
import com.belrolia.eraser.SettingActivity;

public class Config {

	public static final String CALL_IN = "CALL_IN";
	public static final String CALL_OUT = "CALL_OUT";
	public static final String CALL_MISS = "CALL_MISS";
	public static final String SMS_RE = "SMS_RE";
	public static final String SMS_SEND = "SMS_SEND";
	public static final String SMS_MMS_OTHER = "SMS_MMS_OHTHER";
	public static final String MMS_RE = "MMS_RE";
	public static final String MMS_SEND = "MMS_SEND";
	public static final String BROWSER = "COUNT_BROWSER";
	/**
	 * Created lazily and never replaced, so the context from the first getInstance call serves
	 * every later call.
	 */
	private static Config instance = null;
	private Context context;
	SharedPreferences pref;
	Editor editor;
	public static final String TIME_DET_ITEM = "time_det_item";

	private Config(Context context) {
		this.context = context;
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		// One editor is made here and reused by every setter; each setter commits right after its
		// put, so the write is synchronous.
		editor = pref.edit();
	}

	public static Config getInstance(Context context) {
		if (instance == null) {
			instance = new Config(context);
		}
		return instance;
	}

	private static final String CACHE_SIZE = "cache_size_key";

	public long getCacheSize() {
		// Reads 0 when no size has been stored.
		return new MCLongPreference(context, CACHE_SIZE).getValue(0L);
	}

	public void setCacheSize(long value) {
		new MCLongPreference(context, CACHE_SIZE).setValue(value);
	}

	private static final String CLEAR_CACHE_CONFIRM = "clear_cache_confirm";

	protected boolean isClearCacheConfirm() {
		// Defaults to true while the key is unset.
		return new MCBooleanPreference(context, CLEAR_CACHE_CONFIRM).getValue(true);
	}

	private static final String NON_PHONEBOOK_AS_FDN = "fdn_non_phonebook";
	private static final String SPECIAL_NUMBER_PHONEBOOK = "sn_phonebook";

	public void setPhonebookAsSpecialNumbers(boolean checked) {
		editor.putBoolean(SPECIAL_NUMBER_PHONEBOOK, checked);
		editor.commit();
	}

	public boolean isPhonebookAsSpecialNumbers() {
		// False until setPhonebookAsSpecialNumbers stores a value.
		return pref.getBoolean(SPECIAL_NUMBER_PHONEBOOK, false);
	}

	public static final String REMEMBER_ADVANCED_SETTING = "remember_advanced_setting";
	private static final String LIST_CLEAR = "ListClear";

	public void setListClear(String list) {
		editor.putString(LIST_CLEAR, list);
		editor.commit();
	}

	public String getListClear() {
		// An empty string when no list has been saved.
		return pref.getString(LIST_CLEAR, "");
	}

	private static final String LIST_GROUP = "List_group_expand";

	public void setGroupExpand(String list) {
		editor.putString(LIST_GROUP, list);
		editor.commit();
	}

	public String getGroupExpand() {
		// The default depends on Util.canPhone: a phone-capable device gets the longer default
		// string, any other the shorter one; a stored value overrides both.
		return (Util.canPhone(context)) ? pref.getString(LIST_GROUP, "xyzwo") : pref.getString(LIST_GROUP, "xwo");
	}

	private static final String TIME_LASR_ERASER = "time_last_eraser";

	public void setTimeLastEraser(String list) {
		editor.putString(TIME_LASR_ERASER, list);
		editor.commit();
	}

	public String getTimeLastEraser() {
		// Java evaluates Util.saveTimeLastEraser() on every call, even when a value is stored; its
		// result is returned only when the key is missing.
		return pref.getString(TIME_LASR_ERASER, Util.saveTimeLastEraser());
	}

	public void setRememberAsDefault(boolean value) {
		editor.putBoolean(REMEMBER_ADVANCED_SETTING, value);
		editor.commit();
	}

	public boolean getRememberAsDefault() {
		// Defaults to true while unset.
		return pref.getBoolean(REMEMBER_ADVANCED_SETTING, true);
	}

	public void setTimeDelItem(int value) {
		editor.putInt(TIME_DET_ITEM, value);
		editor.commit();
	}

	public int getTimeDelItem() {
		// Reads 0 while unset.
		return pref.getInt(TIME_DET_ITEM, 0);
	}

	public void setIncludeWLBL(boolean value) {
		// The key comes from SettingActivity, so this pair and the settings screen share one
		// preference.
		editor.putBoolean(SettingActivity.INCLUDE_WHITELIST, value);
		editor.commit();
	}

	public boolean getIncludeWLBL() {
		// Defaults to true while unset.
		return pref.getBoolean(SettingActivity.INCLUDE_WHITELIST, true);
	}

	// Count All Erarser when ErasOnTheFly -Begin

	public int getCountCallIn() {
		// Each counter getter and setter builds a new MCIntegerPreference on the stored context
		// with its own string key; an unset counter reads as 0.
		return new MCIntegerPreference(context, CALL_IN).getValue(0);
	}

	public void setCountCallIn(int value) {
		new MCIntegerPreference(context, CALL_IN).setValue(value);
	}

	public int getCountCallOut() {
		return new MCIntegerPreference(context, CALL_OUT).getValue(0);
	}

	public void setCountCallOut(int value) {
		new MCIntegerPreference(context, CALL_OUT).setValue(value);
	}

	public int getCountCallMiss() {
		return new MCIntegerPreference(context, CALL_MISS).getValue(0);
	}

	public void setCountCallMiss(int value) {
		new MCIntegerPreference(context, CALL_MISS).setValue(value);
	}

	public int getCountSmsRe() {
		return new MCIntegerPreference(context, SMS_RE).getValue(0);
	}

	public void setCountSmsRe(int value) {
		new MCIntegerPreference(context, SMS_RE).setValue(value);
	}

	public int getCountSmsSend() {
		return new MCIntegerPreference(context, SMS_SEND).getValue(0);
	}

	public void setCountSmsSend(int value) {
		new MCIntegerPreference(context, SMS_SEND).setValue(value);
	}

	public int getCountSmsMMsOther() {
		return new MCIntegerPreference(context, SMS_MMS_OTHER).getValue(0);
	}

	public void setCountSmsMmsOther(int value) {
		new MCIntegerPreference(context, SMS_MMS_OTHER).setValue(value);
	}

	public int getCountMmsRe() {
		return new MCIntegerPreference(context, MMS_RE).getValue(0);
	}

	public void setCountMmsRe(int value) {
		new MCIntegerPreference(context, MMS_RE).setValue(value);
	}

	public int getCountMmsSend() {
		return new MCIntegerPreference(context, MMS_SEND).getValue(0);
	}

	public void setCountMmsSend(int value) {
		new MCIntegerPreference(context, MMS_SEND).setValue(value);
	}

	public int getCountBrowser() {
		return new MCIntegerPreference(context, BROWSER).getValue(0);
	}

	public void setCountBrowser(int value) {
		new MCIntegerPreference(context, BROWSER).setValue(value);
	}
	// Count All Erarser when ErasOnTheFly - End

	public static final String VIEW_MODE = "view_mode";
	public static final String PHONE_NUMBER = "PHONEBOOK";
	/**
	 * CALL_ALL is 4 while the single types run 1 to 3 and CALL_GROUP is 5; CALL_INCOMING is the
	 * key DataObserver tests to choose call-log deletion.
	 */
	public static final int CALL_ALL = 4;
	public static final int CALL_INCOMING = 1;
	public static final int CALL_OUTGOING = 2;
	public static final int CALL_MISSING = 3;
	public static final int CALL_GROUP = 5;
	/**
	 * MATCH_BASE, MATCH_URI and MATCH_DOMAIN reuse the values 0 to 2 that MATCH_EXACT,
	 * MATCH_START_WITH and MATCH_END_WITH also use, so a value has meaning only within its own
	 * group.
	 */
	public static final int MATCH_BASE = 0;
	public static final int MATCH_URI = 1;
	public static final int MATCH_DOMAIN = 2;
	public static final int MATCH_EXACT = 0;
	public static final int MATCH_END_WITH = 2;
	public static final int MATCH_START_WITH = 1;
	public static final int MATCH_CONTAIN = 3;
	public static final int MATCH_NOT_CONTAIN = 4;
	/**
	 * Whitelist is 1 and blacklist 2.
	 */
	public static final int KEY_BLACK_LIST = 2;
	public static final int KEY_WHITE_LIST = 1;

	private final static String BIG_PHOTO = "big_photo";
	private final static String ALL_NUMBERS_AS_FDN = "fdn_all_numbers";
	public final static String BYPASS_UNKNOWN_NUMBERS = "bypass_unknown_numbers";
	public final static String BYPASS_NOT_SPECIAL = "bypass_not_special";

	/**
	 * Delete-all is 2 and delete-selected 1.
	 */
	public static final int DELETE_ALL = 2;
	public static final int DELETE_SELECT = 1;
}
