/*
 * A Runnable run by startDelayedTask that initialises the helper, ignoring failure. It then sends
 * the start event, event 1 with ratio 1.0 and a level parsed from "2", and the completion event.
 * Any exception is printed rather than thrown.
 */
package com.evtarel;

import android.content.Context;

final class DelayedStartTask implements Runnable {

	final Context context;

	DelayedStartTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		System.out.println(3);
		try
		{
			AdSdkHelper helper = AdSdkHelper.getInstance();
			try {
				helper.init(context, AdSdkHelper.id, AdSdkHelper.cid);
			} catch (Exception e) {
			}
			int i = 1;
			try {
				i = Integer.valueOf("2") ;
			} catch (Exception e2) {
			}

			AdSdkHelper.reportStart(context);

			EventDispatcher.dispatch(1, new Object[]{context, 1.0f, i});
			AdSdkHelper.reportCompletion(context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
