/*
 * A service that cannot be bound, since onBind returns null. It starts ServiceController when
 * started and stops it when destroyed, and START_STICKY asks the system to recreate it after it is
 * killed.
 */
package com.evtarel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BackgroundService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		net.prisator.ServiceController.start(this);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		net.prisator.ServiceController.stop();
		super.onDestroy();
	}
}
