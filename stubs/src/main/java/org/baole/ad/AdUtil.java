/*
 * Stand-in for the ad library's AdUtil: ads are not rebuilt. setup only logs the banner slot it
 * is handed, so every screen opens without an ad network.
 */
package org.baole.ad;

import android.app.Activity;
import android.util.Log;

public class AdUtil {
	private static final String TAG = "AdUtil";

	public static void setup(Activity activity, int containerId) {
		Log.i(TAG, "setup " + activity.getClass().getSimpleName() + " container "
				+ (activity.findViewById(containerId) != null ? containerId : "missing"));
	}
}
