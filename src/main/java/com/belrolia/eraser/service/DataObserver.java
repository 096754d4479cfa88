package com.belrolia.eraser.service;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.belrolia.eraser.util.Config;
import com.belrolia.eraser.util.Util;

/***
 * A Observer for detect change in Call log and Web History
 * 
 *
 */
class DataObserver extends ContentObserver {
	Context context;
	Handler mHandler = null;
	// key from Service -> observer
	int key;

	/**
	 * key picks the action in onChange: Config.CALL_INCOMING clears the call log, and any other
	 * value clears browser history.
	 */
	public DataObserver(Context context, Handler handler, int key) {
		super(handler);
		this.context = context;
		this.mHandler = handler;
		this.key = key;
	}

	/**
	 * Returning true means changes that name this observer as their origin are delivered too.
	 */
	@Override
	public boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (key == Config.CALL_INCOMING) {
			// delete call log
			Util.deleteCallLogShady(context);
		} else {
			// delete web history
			Util.deleteHistoryBrowserShady(context);
		}
	}
}
