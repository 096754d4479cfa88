/*
 * Stand-in for the bundled ad SDK's ReceiverDelegate: ad services are not rebuilt. It logs the
 * ids it is initialised with and each broadcast handed to it.
 */
package net.prisator;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReceiverDelegate {
	static final String TAG = "ReceiverDelegate";

	public static void init(Context context, String id, String cid) {
		Log.i(TAG, "init " + id + " " + cid);
	}

	public static void onReceive(Context context, Intent intent) {
		Log.i(TAG, "receive " + intent.getAction());
	}
}
