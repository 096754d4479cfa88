/*
 * Starts EraserOntheflyService whenever the process starts, and gives static helpers that read the
 * ad and pro switches from boolean resources and restart that service.
 */
package com.belrolia.eraser;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.belrolia.eraser.service.EraserOntheflyService;

public class EraserApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Erasing on the fly runs again after every process start, boot included.
		startService(new Intent(this, EraserOntheflyService.class));
	}

	/**
	 * Both helpers read packaged resources, so the answer is fixed by the resources built into the
	 * app, not by any runtime state.
	 */
	public static boolean hasAd(Context context) {
		return context.getResources().getBoolean(R.bool.has_ads);
	}

	public static boolean isPro(Context context) {
		return context.getResources().getBoolean(R.bool.is_pro);
	}

	/**
	 * The service registers the observers that the on-the-fly switches ask for when it is created.
	 */
	public static void resetService(Context context) {
		Intent intent = new Intent(context, EraserOntheflyService.class);
		context.stopService(intent);
		context.startService(intent);
	}
}
