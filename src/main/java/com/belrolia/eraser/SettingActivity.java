/*
 * Runs the app's settings screen, built from the R.xml.preference resource. onCreate looks up each
 * preference by key and registers this activity as its click or change listener. Clicks open the
 * number-list or browser-list screens, with an intent flag that picks the list, or open help, the
 * market, sharing or a web page. Changes switch which of the white or black lists is editable and
 * re-post or cancel the scheduled erase through SchedulerReceiver. In the ad-supported build they
 * also refuse the on-the-fly switches. The public key constants let other classes read the same
 * stored values.
 */
package com.belrolia.eraser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.anttek.common.pref.MCBooleanPreference;
import com.anttek.common.pref.MCStringPreference;
import com.belrolia.eraser.service.SchedulerReceiver;
import com.belrolia.eraser.util.Intents;
import com.belrolia.eraser.util.LocaleUtil;
import com.belrolia.eraser.util.Util;

import java.util.Calendar;

/**
 * One pair of callbacks serves every registered preference; each callback finds the preference by
 * comparing its key or its stored field reference.
 */
public class SettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

	// white list & black list for browser
	public static final String USE_LIST_BROWSER = "url_white_list_browser_mode";
	/**
	 * When checked, only the browser white list is editable; when unchecked, only the black list
	 * is (see disableListBrowser).
	 */
	private CheckBoxPreference mCbUseListBrowser;
	private Preference mPreWhiteListBrowser;
	private Preference mPreBlackListBrowser;
			
	// white list & black list for call and mess
	public static final String USE_LIST_CALLPHONE_MESSAGE = "url_white_list_log_mode";
	public static final String KEY_SHOW_MESSAGE_CONFIRM = "key_show_message_confirm";
	private CheckBoxPreference mCbUseListCallMessage;
	private Preference mPreWhiteListCallPhoneMessage;
	private Preference mPreBlackListCallPhoneMessage;
	
	//ask me before erase from
	public static final String WHITELIST_CALL_PHONE_MESSAGE = "white_list_call_phone_and_message";
	public static final String BLACKLIST_CALL_PHONE_MESSAGE = "black_list_call_phone_and_message";
	public static final String WHITELIST_BROWSER = "white_list_browser";
	private static final String BLACKLIST_BROWSER = "black_list_browser";
	
	//scheduler
	public static final String SCHEDULER_KEY ="schedule_eraser_key";
	/**
	 * Holds an hour-of-day string that startSchedulerTime parses with Integer.parseInt; reads fall
	 * back to Util.TIME_DEFAULT_START.
	 */
	public static final String TIME_START_SCHEDULER ="time_start_scheduler";
	private CheckBoxPreference mSchedulerKey;
	private ListPreference mSchedulerTimeStart;
	
	//auto on the fly
	public static final String KEY_ENABLE_CALL_SHADY = "key_enable_eraser_on_the_fly_call";
	public static final String KEY_CONFIG_CALL_SHADY = "eraser_on_the_fly_call";
	public static final String KEY_ENABLE_BROWSER_SHADY = "key_enable_eraser_on_the_fly_browser";
	public static final String KEY_CONFIG_BROWSER_SHADY = "eraser_on_the_fly_browser";
	private CheckBoxPreference mEnableCallShady;
	private Preference mEraserOntheFlyCall;
	private CheckBoxPreference mEnableBrowserShady;
	private Preference mEraserOntheFlyBrowser;
	
	//shortcut
	public static final String INCLUDE_WHITELIST = "include_whitelist_when_manual_clear";
	public static final String SHOW_CONFIRMATION_WIDGET = "show_confirmation_when_active_widget";
	
	//auto start every
	public static final String AUTO_KEY = "auto_eraser_key";
	public static final String AUTO_CACHE_KEY = "auto_eraser_clear_cache_key";
	public static final String AUTO_CALL_KEY = "auto_eraser_call_key";
	public static final String AUTO_MESSAGE_KEY = "auto_eraser_message_key";
	public static final String AUTO_GMAIL_KEY = "auto_eraser_gmail_key";
	public static final String AUTO_BROWSER_KEY = "auto_eraser_browser_key";
	public static final String AUTO_GOOGLE_PLAY_SEARCH_KEY = "auto_eraser_google_play_search_key";
	public static final String AUTO_GOOGLE_MAP_SEARCH_KEY = "auto_google_map_search_key";

	/**
	 * Widget versions of the auto-erase toggles, told apart by the "_wg" suffix; onCreate only
	 * looks them up and registers no listener, so a change is simply persisted.
	 */
	public static final String AUTO_CACHE_KEY_WG = "auto_eraser_clear_cache_key_wg";
	public static final String AUTO_CALL_KEY_WG = "auto_eraser_call_key_wg";
	public static final String AUTO_MESSAGE_KEY_WG = "auto_eraser_message_key_wg";
	public static final String AUTO_GMAIL_KEY_WG = "auto_eraser_gmail_key_wg";
	public static final String AUTO_BROWSER_KEY_WG = "auto_eraser_browser_key_wg";
	public static final String AUTO_GOOGLE_PLAY_SEARCH_KEY_WG = "auto_eraser_google_play_search_key_wg";
	public static final String AUTO_GOOGLE_MAP_SEARCH_KEY_WG = "auto_google_map_search_key_wg";

	private CheckBoxPreference mAutoCache;
	private CheckBoxPreference mAutoCall;
	private CheckBoxPreference mAutoMessage;
	private CheckBoxPreference mAutoBrowser;
	private CheckBoxPreference mAutoGooglePlay;
	private CheckBoxPreference mAutoGoogleMap;
	private CheckBoxPreference mAutoGmail;
	private ListPreference mAutoKey;
	private CheckBoxPreference mShowConfirmationWg;
	private CheckBoxPreference mAutoCache_wg;
	private CheckBoxPreference mAutoCall_wg;
	private CheckBoxPreference mAutoMessage_wg;
	private CheckBoxPreference mAutoBrowser_wg;
	private CheckBoxPreference mAutoGooglePlay_wg;
	private CheckBoxPreference mAutoGoogleMap_wg;
	private CheckBoxPreference mAutoGmail_wg;
	
	//buy help top rate
	private static final String BUY_PRO_KEY = "buy_pro";
	private static final String USER_GUIDE_KEY = "user_guide";
	private static final String RATE_IT_KEY = "rate_it";
	public static final String SHARE_IT = "share_it";
	public static final String FACEBOOK = "facebook";
	private static final String ANTTEK_STORE = "anttek_store";
	
	//use for call store page
	private Context context = this;
	
	//help top rate buy
	private Preference mBuyProPref;
	private Preference mUserGuidePref;
	private Preference mRateItPref;
	private Preference mShareItPref;
	private Preference mAnttekStore;
	private Preference mFacebook;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		// Each key passed to findPreference below must exist in this XML; findPreference returns
		// null for an unknown key, and the casts and listener calls that follow would then throw
		// NullPointerException.
		addPreferencesFromResource(R.xml.preference);
		LocaleUtil.locale(this);
		
		mCbUseListBrowser = (CheckBoxPreference) findPreference(USE_LIST_BROWSER); 
		mCbUseListCallMessage = (CheckBoxPreference) findPreference(USE_LIST_CALLPHONE_MESSAGE);
		
		//ask me before delete
		mPreWhiteListBrowser = findPreference(WHITELIST_BROWSER);
		mPreWhiteListCallPhoneMessage = findPreference(WHITELIST_CALL_PHONE_MESSAGE);
		mPreBlackListCallPhoneMessage = findPreference(BLACKLIST_CALL_PHONE_MESSAGE);
		mPreBlackListBrowser = findPreference(BLACKLIST_BROWSER);
		
		mEnableCallShady = (CheckBoxPreference) findPreference(KEY_ENABLE_CALL_SHADY);
		mEnableBrowserShady = (CheckBoxPreference) findPreference(KEY_ENABLE_BROWSER_SHADY);
		
		// Routing these switches through onPreferenceChange lets that method veto a change by
		// returning false.
		mEnableCallShady.setOnPreferenceChangeListener(this);
		mEnableBrowserShady.setOnPreferenceChangeListener(this);
		
		mEraserOntheFlyCall = findPreference(KEY_CONFIG_CALL_SHADY);
		mEraserOntheFlyCall.setOnPreferenceClickListener(this);
		
		mEraserOntheFlyBrowser = findPreference(KEY_CONFIG_BROWSER_SHADY);
		mEraserOntheFlyBrowser.setOnPreferenceClickListener(this);
		
		mSchedulerKey = (CheckBoxPreference)findPreference(SCHEDULER_KEY);
		
		mSchedulerTimeStart = (ListPreference)findPreference(TIME_START_SCHEDULER);
		
		mAutoKey = (ListPreference) findPreference(AUTO_KEY);
		mAutoCache = (CheckBoxPreference) findPreference(AUTO_CACHE_KEY);
		mAutoCall = (CheckBoxPreference) findPreference(AUTO_CALL_KEY);
		mAutoMessage = (CheckBoxPreference) findPreference(AUTO_MESSAGE_KEY);
		mAutoBrowser = (CheckBoxPreference) findPreference(AUTO_BROWSER_KEY);
		mAutoGooglePlay = (CheckBoxPreference) findPreference(AUTO_GOOGLE_PLAY_SEARCH_KEY);
		mAutoGoogleMap = (CheckBoxPreference) findPreference(AUTO_GOOGLE_MAP_SEARCH_KEY);
		mAutoGmail =(CheckBoxPreference) findPreference(AUTO_GMAIL_KEY);
		
		mShowConfirmationWg = (CheckBoxPreference) findPreference(SHOW_CONFIRMATION_WIDGET);
		mAutoCache_wg = (CheckBoxPreference) findPreference(AUTO_CACHE_KEY_WG);
		mAutoCall_wg = (CheckBoxPreference) findPreference(AUTO_CALL_KEY_WG);
		mAutoMessage_wg = (CheckBoxPreference) findPreference(AUTO_MESSAGE_KEY_WG);
		mAutoBrowser_wg = (CheckBoxPreference) findPreference(AUTO_BROWSER_KEY_WG);
		mAutoGooglePlay_wg = (CheckBoxPreference) findPreference(AUTO_GOOGLE_PLAY_SEARCH_KEY_WG);
		mAutoGoogleMap_wg = (CheckBoxPreference) findPreference(AUTO_GOOGLE_MAP_SEARCH_KEY_WG);
		mAutoGmail_wg = (CheckBoxPreference) findPreference(AUTO_GMAIL_KEY_WG);
		
		//ask me before delete
		mPreWhiteListBrowser.setOnPreferenceClickListener(this);
		mPreWhiteListCallPhoneMessage.setOnPreferenceClickListener(this);
		mPreBlackListCallPhoneMessage.setOnPreferenceClickListener(this);
		
		mCbUseListBrowser.setOnPreferenceChangeListener(this);
		mCbUseListCallMessage.setOnPreferenceChangeListener(this);
		mPreBlackListBrowser.setOnPreferenceClickListener(this);

		mAutoKey.setOnPreferenceChangeListener(this);
		mSchedulerKey.setOnPreferenceChangeListener(this);
		mSchedulerTimeStart.setOnPreferenceChangeListener(this);

		// Change listeners fire only on user edits, so the enabled state of the lists is set here
		// from the persisted checkbox values.
		disableListBrowser(mCbUseListBrowser.isChecked());
		disableListCall(mCbUseListCallMessage.isChecked());

		refreshReviewEntry(mAutoKey, getString(R.string.time_interval,mAutoKey.getEntry()));
		refreshReviewEntry(mSchedulerTimeStart, getString(R.string.time_start_eraser,mSchedulerTimeStart.getEntry()));
		
		mUserGuidePref = findPreference(USER_GUIDE_KEY);
		mUserGuidePref.setOnPreferenceClickListener(this);
		mBuyProPref = findPreference(BUY_PRO_KEY);
		mAnttekStore = findPreference(ANTTEK_STORE);
		
		mRateItPref = findPreference(RATE_IT_KEY);
		mShareItPref = findPreference(SHARE_IT);
		mFacebook = findPreference(FACEBOOK);
		
		mRateItPref.setOnPreferenceClickListener(this);
		mShareItPref.setOnPreferenceClickListener(this);
		mFacebook.setOnPreferenceClickListener(this);
		mAnttekStore.setOnPreferenceClickListener(this);
		
		// Pro users have the buy row removed from the screen keyed "root". The field still holds
		// the preference, so the equals checks in onPreferenceClick stay valid.
		if(EraserApplication.isPro(this)){
			PreferenceScreen root = (PreferenceScreen) findPreference("root");
			root.removePreference(mBuyProPref);
		}else{
			mBuyProPref.setOnPreferenceClickListener(this);
		}
	}
	
	/**
	 * Returns true when the user has never stored a value for KEY_SHOW_MESSAGE_CONFIRM.
	 */
	public static boolean getValueMessageConfirm(Context context){
		return new MCBooleanPreference(context, KEY_SHOW_MESSAGE_CONFIRM).getValue(true);
	}

	/**
	 * Keys matching the call/message lists are checked in one if-chain and everything else in a
	 * second chain, so a call-list click starts its screen and then matches nothing in the second
	 * chain. Returning true marks every click as handled.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) 
	{
		// the raw intent flags tell the list screens which list to open
		Intent intent = new Intent(getApplicationContext(),NumberListActivity.class);
		
		if(preference.getKey().equals(WHITELIST_CALL_PHONE_MESSAGE))
		{
			// The same NumberListActivity serves both lists; only this flag tells it which one to
			// show.
			intent.addFlags(Util.WHITE_LIST);
			
			startActivity(intent);
		}
		else if (preference.getKey().equals(BLACKLIST_CALL_PHONE_MESSAGE))
		{
			intent.addFlags(Util.BLACK_LIST);
			
			startActivity(intent);
		}

		Intent browserIntent = new Intent(getApplicationContext(), WhiteListBrowserActivity.class);
		if (preference.getKey().equals(WHITELIST_BROWSER))
		{
			browserIntent.addFlags(Util.WHITE_LIST);
			
			startActivity(browserIntent);
		}
		else if (preference.getKey().equals(BLACKLIST_BROWSER))
		{
			browserIntent.addFlags(Util.BLACK_LIST);
			
			startActivity(browserIntent);
		}
		else if(mUserGuidePref.equals(preference))
		{
			Intents.startActivity(this, HelpActivity.class);
		}
		else if(mRateItPref.equals(preference))
		{
			Intents.startMarketAppActivity(this, getPackageName());
		} 
		else if(mBuyProPref.equals(preference))
		{
			Intents.startMarketAppActivity(context, context.getString(R.string.target_package));
		}
		else if(mFacebook.equals(preference))
		{
			Intents.openUrl(this, R.string.dev_facebook);
		}
		else if(mShareItPref.equals(preference))
		{
			// Shares a plain-text market link built from this app's package name, so the receiving
			// app is chosen by the system.
			Intent mSend = new Intent(Intent.ACTION_SEND);
			mSend.setType("text/*");
			String mString = context.getString(R.string.common_market_app_pattern, context.getPackageName());
            mSend.putExtra(Intent.EXTRA_TEXT, mString);
            startActivity(mSend);
		}
		else if(mAnttekStore.equals(preference))
		{
			// The store URL is formatted from the package name plus the source and id string
			// resources.
			Intents.openUrl(this, getString(R.string.anttek_store_url, getPackageName(), 
					getString(R.string.anttek_store_source), getString(R.string.twitter_id)));
		}
		else if(mEraserOntheFlyCall.equals(preference)){
			// SHADY_LIST reuses the number-list screen to configure on-the-fly erasing of calls.
			startActivity(new Intent(context, NumberListActivity.class).addFlags(Util.SHADY_LIST));
		}
		else if(mEraserOntheFlyBrowser.equals(preference)){
			startActivity(new Intent(context, WhiteListBrowserActivity.class).addFlags(Util.SHADY_LIST));
		}

		return true;
	}

	/**
	 * Runs before the new value is saved: returning true lets the framework store newValue, and
	 * false keeps the old one. Stored reads in this method therefore still see the previous value
	 * of the preference being changed.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.equals(mCbUseListBrowser)) {
			// A CheckBoxPreference always delivers its new state as a Boolean.
			boolean ischeck = (Boolean) newValue;
			disableListBrowser(ischeck);

		} else if (preference.equals(mCbUseListCallMessage)) {
			boolean ischeck = (Boolean) newValue;
			disableListCall(ischeck);
		} 
		else if(preference.equals(mAutoKey))
		{
			setSummaryAutokey(newValue.toString());
			
			// A new interval only re-posts the schedule while scheduling is switched on. The start
			// hour comes from storage because it is not the value being changed here.
			if(new MCBooleanPreference(context, SCHEDULER_KEY).getValue(false))
			{
				startSchedulerTime(new MCStringPreference(context, TIME_START_SCHEDULER).getValue(Util.TIME_DEFAULT_START));
			}
		}
		else if(preference.equals(mSchedulerKey))
		{
			// The stored SCHEDULER_KEY still holds the old state at this point, so newValue
			// decides between scheduling and cancelling.
			boolean ischeck = (Boolean) newValue;
			if (ischeck) {
				String timeEnd = new MCStringPreference(context, TIME_START_SCHEDULER).getValue(Util.TIME_DEFAULT_START);
				startSchedulerTime(timeEnd);
			} else {
				removeScheduler();
			}
		}
		else if(preference.equals(mSchedulerTimeStart)){
			
			setSummaryTimeStart(newValue.toString());
			
			if(new MCBooleanPreference(context, SCHEDULER_KEY).getValue(false))
			{
				// Passes newValue because TIME_START_SCHEDULER in storage still holds the previous
				// hour.
				startSchedulerTime(newValue.toString());
			}
		}
		else if(preference.equals(mEnableCallShady)){
			// In the ad-supported build the user is sent to buy the pro version and the switch
			// keeps its old state; otherwise EraserApplication.resetService is called.
			if(EraserApplication.hasAd(context)){
				// free version: offer the pro version and keep the old value
				Util.buyPro(context);
				return false;
			}else{
				EraserApplication.resetService(context);
			}
		}
		else if(preference.equals(mEnableBrowserShady)){
			if(EraserApplication.hasAd(context)){
				Util.buyPro(context);
				return false;
			}else{
				EraserApplication.resetService(context);
			}
		}
		
		return true;
	}
	
	/**
	 * Exactly one browser list is enabled at a time: the white list when ischeck is true, the
	 * black list when it is false.
	 */
	private void disableListBrowser(boolean ischeck) {

		if (ischeck) {
			mPreBlackListBrowser.setEnabled(false);
			mPreWhiteListBrowser.setEnabled(true);
		} else {
			mPreBlackListBrowser.setEnabled(true);
			mPreWhiteListBrowser.setEnabled(false);
		}
	}

	/**
	 * Same rule for the call/message lists: a true value enables only the white list.
	 */
	private void disableListCall(boolean ischeck) {

		if (ischeck) {
			mPreWhiteListCallPhoneMessage.setEnabled(true);
			mPreBlackListCallPhoneMessage.setEnabled(false);
		} else {
			mPreWhiteListCallPhoneMessage.setEnabled(false);
			mPreBlackListCallPhoneMessage.setEnabled(true);
		}

	}
	
	/**
	 * timeEnd must be a decimal hour string, or parseInt throws NumberFormatException.
	 * Util.getDurationInMinutes measures from the current hour and minute to timeEnd:00, and the
	 * result becomes milliseconds. For example, a result of 450 minutes gives 450 * 60 * 1000 =
	 * 27,000,000 ms. lengthHour is a long, so the product is computed in long arithmetic.
	 */
	public void startSchedulerTime(String timeEnd) 
	{
		Calendar cal = Calendar.getInstance();
		long lengthHour = Util.getDurationInMinutes(cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE)
				, Integer.parseInt(timeEnd), 0);
		long delay = lengthHour * 60 * 1000;
		setScheduler(delay);
	}

	/**
	 * Cancels any pending ACTION_SCHEDULE broadcast before posting a new one. value is the delay
	 * in milliseconds.
	 */
	public void setScheduler(long value) {
		removeScheduler();
		SchedulerReceiver.broadcast(context, value, SchedulerReceiver.ACTION_SCHEDULE);
	}
	
	public void removeScheduler() {
		SchedulerReceiver.removeBroadcastRefresh(context, SchedulerReceiver.ACTION_SCHEDULE);
	}
	
	/**
	 * value is the list's stored millisecond string. Each known value gets its matching label; for
	 * example, "43200000" = 12 * 60 * 60 * 1000 selects the 12-hour text. Any other value falls
	 * through to the literal "text 5s". onCreate instead seeds this summary from getEntry.
	 */
	private void setSummaryAutokey(CharSequence value)
	{
		if("43200000".equals(value))
		{
			mAutoKey.setSummary(getString(R.string.time_interval, getString(R.string.time_12_hour)));
		}
		else if("10800000".equals(value))
		{
			mAutoKey.setSummary(getString(R.string.time_interval, getString(R.string.time_3_hour)));
		
		}
		else if("21600000".equals(value))
		{
			mAutoKey.setSummary(getString(R.string.time_interval, getString(R.string.time_6_hour)));
				
		}
		else if("64800000".equals(value))
		{
			mAutoKey.setSummary(getString(R.string.time_interval, getString(R.string.time_18_hour)));
				
		}
		else if("86400000".equals(value))
		{
			mAutoKey.setSummary(getString(R.string.time_interval, getString(R.string.time_a_day)));
				
		}
		else if("259200000".equals(value))
		{
			mAutoKey.setSummary(getString(R.string.time_interval, getString(R.string.time_3_day)));
				
		}
		else if("432000000".equals(value))
		{
			mAutoKey.setSummary(getString(R.string.time_interval, getString(R.string.time_5_day)));
				
		}
		else if("604800000".equals(value))
		{
			mAutoKey.setSummary(getString(R.string.time_interval, getString(R.string.time_a_week)));
				
		}
		else
		{
			mAutoKey.setSummary("text 5s");
		}
	}
	
	/**
	 * The summary is the formatted start text with the time_h string appended. For "22" it reads
	 * as the time_start_eraser text containing 22, followed by the time_h suffix.
	 */
	private void setSummaryTimeStart(CharSequence value)
	{
		mSchedulerTimeStart.setSummary(getString(R.string.time_start_eraser, value.toString()) 
				+ getString(R.string.time_h));
	}
	
	/**
	 * Only sets the summary; onCreate passes text that is already formatted.
	 */
	private void refreshReviewEntry(ListPreference listPreference, CharSequence entry) {
		listPreference.setSummary(entry);
	}
}
