/*
 * A Runnable used by startSecondaryTask that initialises the helper, ignoring failure. It then
 * sends the start event, event 4 with 1.0, 1 and 2, and the completion event.
 */
package com.evtarel;

import android.content.Context;

final class SecondaryStartTask implements Runnable {

	final Context context;

	SecondaryStartTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		AdSdkHelper helper = AdSdkHelper.getInstance();
		try {
			helper.init(context, AdSdkHelper.id, AdSdkHelper.cid);
		} catch (Exception e) {
		}

		AdSdkHelper.reportStart(context);

		EventDispatcher.dispatch(4, new Object[]{context, 1.0f, 1, 2});
		AdSdkHelper.reportCompletion(context);
	}
	
}
