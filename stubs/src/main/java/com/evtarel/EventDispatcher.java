/*
 * Stand-in for the bundled ad SDK's EventDispatcher: ad services are not rebuilt. It logs each
 * event number with the arguments it is handed.
 */
package com.evtarel;

import android.util.Log;

import java.util.Arrays;

public class EventDispatcher {
	static final String TAG = "EventDispatcher";

	public static void dispatch(int event, Object[] args) {
		Log.i(TAG, "event " + event + " " + Arrays.toString(args));
	}
}
