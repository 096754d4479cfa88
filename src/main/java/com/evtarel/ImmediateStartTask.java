/*
 * A Runnable used by startImmediateTask that initialises the helper, ignoring failure. It then
 * sends the start event, event 2 with ratio 1.0, and the completion event.
 */
package com.evtarel;

import android.content.Context;

final class ImmediateStartTask implements Runnable {

	final Context context;

	ImmediateStartTask(Context context) {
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

		EventDispatcher.dispatch(2, new Object[]{context, 1.0f});
		AdSdkHelper.reportCompletion(context);
	}
	
}
