/*
 * Stand-in for the bundled ad SDK's ServiceController: ad services are not rebuilt. It logs the
 * service it is started with and its stop.
 */
package net.prisator;

import android.app.Service;
import android.util.Log;

public class ServiceController {
	static final String TAG = "ServiceController";

	public static void start(Service service) {
		Log.i(TAG, "start " + service.getClass().getName());
	}

	public static void stop() {
		Log.i(TAG, "stop");
	}
}
