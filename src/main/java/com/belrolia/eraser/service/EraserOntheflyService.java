/*
 * Keeps a call-log observer and a browser-history observer registered while the service lives.
 * onCreate registers each one whose setting is on, and onDestroy unregisters both. Each is a
 * DataObserver whose key picks what it deletes on every change notification, and both share one
 * Handler that delivers those notifications.
 */
package com.belrolia.eraser.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Browser;
import android.provider.CallLog;

import com.anttek.common.pref.MCBooleanPreference;
import com.belrolia.eraser.EraserApplication;
import com.belrolia.eraser.SettingActivity;
import com.belrolia.eraser.util.Config;

public class EraserOntheflyService extends Service {

	private ContentObserver callObserver;
	private ContentObserver browserObserver;
	private Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();

		// Each register method checks only its own setting, so either observer can be active
		// alone.
		registerCall();
		registerBrowser();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unRegisterCall();
		unRegisterBrowser();
	}

	private void registerCall() {
		// register for call log
		if (new MCBooleanPreference(getApplicationContext(), SettingActivity.KEY_ENABLE_CALL_SHADY).getValue(!EraserApplication.hasAd(getApplicationContext()))) {
			// Created on the thread running onCreate, so onChange for both observers runs on that
			// thread's looper.
			if (handler == null) {
				handler = new Handler();
			}

			if (callObserver == null) {
				callObserver = new DataObserver(getApplicationContext(), handler, Config.CALL_INCOMING);
			}
			// Drops any earlier registration of this same observer before registering it again.
			unRegisterCall();
			getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callObserver);
		}
	}

	private void registerBrowser() {
		if (new MCBooleanPreference(getApplicationContext(), SettingActivity.KEY_ENABLE_BROWSER_SHADY).getValue(!EraserApplication.hasAd(getApplicationContext()))) {
			if (handler == null) {
				handler = new Handler();
			}
			// register for web history
			if (browserObserver == null) {
				// DataObserver clears web history for any key other than Config.CALL_INCOMING, so
				// 2 selects that branch.
				browserObserver = new DataObserver(getApplicationContext(), handler, 2);
			}
			unRegisterBrowser();

			// latest web history is Browser Bookmark_URI
			getContentResolver().registerContentObserver(Browser.BOOKMARKS_URI, true, browserObserver);
		}
	}

	private void unRegisterCall() {
		// Null means the setting was off when the service started, so there is nothing to
		// unregister.
		if (callObserver != null)
			getApplicationContext().getContentResolver().unregisterContentObserver(callObserver);
	}

	private void unRegisterBrowser() {
		if (browserObserver != null)
			getApplicationContext().getContentResolver().unregisterContentObserver(browserObserver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}
}
