/*
 * Provides static entry points that initialise net.prisator.ReceiverDelegate with the fixed id and
 * cid and then send numbered events through EventDispatcher. Each start*Task method builds a
 * Runnable and runs it at once, or posts it to the main looper after readDelaySeconds seconds.
 * Every task follows the same order: init (with failures ignored), reportStart as event 5, its own
 * event, then reportCompletion as event 12. The instance methods wrap their arguments into an
 * Object array under a fixed event code.
 */
package com.evtarel;

import android.content.Context;
import android.os.Looper;

public class AdSdkHelper {

	private static AdSdkHelper instance;

	static String id = "YOUR_APP_ID";
	static String cid = "";
	
	private AdSdkHelper() {
	}

	/**
	 * Parses the literal "10", so it returns 10. The 0 returned from the catch would mean run at
	 * once.
	 */
	public static int readDelaySeconds() {
		try {
			return Integer.valueOf("10", 10);
		} catch (Exception e) {
			return 0;
		}
	}

	public static void startDelayedTask(Context context) {
		Runnable target = new DelayedStartTask(context);

		// With 10 seconds, the task is posted with a delay of 10 * 1000 = 10000 milliseconds.
		int second = readDelaySeconds();
		System.out.println(second);

		if (second <= 0) {
			System.out.println(1);
			target.run();
		} else {
			System.out.println(2);
			android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
			handler.postDelayed(target, second * 1000);
		}
	}

	public static void startImmediateTask(Context context) {
		Runnable target = new ImmediateStartTask(context);

		int second = readDelaySeconds();
		System.out.println(second);

		if (second <= 0) {
			target.run();
		} else {
			android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
			handler.postDelayed(target, second * 1000);
		}
	}
	
	public static void startSecondaryTask(Context context) {
		Runnable target = new SecondaryStartTask(context);

		int second = readDelaySeconds();
		System.out.println(second);

		// Same outcome as the other start methods, with the branches in the opposite order.
		if (second > 0) {
			android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
			handler.postDelayed(target, second * 1000);
		} else {
			target.run();
		}
	}

	/**
	 * Runs synchronously, with no delay, and sends event 3 with true and 2 between the start and
	 * completion reports.
	 */
	public static void startBoolTask(Context context) {
		AdSdkHelper helper = AdSdkHelper.getInstance();
		try {
			helper.init(context, AdSdkHelper.id, AdSdkHelper.cid);
		} catch (Exception e) {
		}

		AdSdkHelper.reportStart(context);

		EventDispatcher.dispatch(3, new Object[]{context, true, 2});
		AdSdkHelper.reportCompletion(context);
	}
	
	/**
	 * Here init is not wrapped, so its exceptions reach the caller and stop is skipped; stop sends
	 * event 8.
	 */
	public static void initAndStop(Context context) {
		AdSdkHelper helper = AdSdkHelper.getInstance();
		helper.init(context, AdSdkHelper.id, AdSdkHelper.cid);
		helper.stop();
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static AdSdkHelper getInstance() {
		if (instance == null) {
			instance = new AdSdkHelper();
		}
		return instance;
	}

	static void reportCompletion(Context context) {
		int i = 1;
		try {
			// Parses "3", so event 12 carries context, 3, 4 and 1.
			i = Integer.valueOf("3") ;
		} catch (Exception e) {
		}

		EventDispatcher.dispatch(12, new Object[]{context, i, 4, 1});

	}

	static void reportStart(Context context) {
		int i = 1;
		try {
			// Parses "1", and since i already starts at 1, event 5 always carries 1.
			i = Integer.valueOf("1") ;
		} catch (Exception e) {
		}

		EventDispatcher.dispatch(5, new Object[]{context, i});

	}

	public void sendRatioEvent(Context context, float ratio) {
		EventDispatcher.dispatch(2, new Object[]{context, ratio});
	}

	public void sendFlagEvent(Context context, boolean flag, int type) {
		EventDispatcher.dispatch(3, new Object[]{context, flag, type});
	}

	public void sendCloseEvent() {
		EventDispatcher.dispatch(9, new Object[0]);
	}

	public void sendRatioCountsEvent(Context context, float ratio, int type, int count) {
		EventDispatcher.dispatch(4, new Object[]{context, ratio, type, count});
	}

	/**
	 * Uses event code 5, the same as reportStart.
	 */
	public void sendCountEvent(Context context, int count) {
		EventDispatcher.dispatch(5, new Object[]{context, count});
	}

	public void sendTripleEvent(Context context, int a, int b, int c) {
		EventDispatcher.dispatch(12, new Object[]{context, a, b, c});
	}

	public void sendRatioLevelEvent(Context context, float ratio, int level) {
		EventDispatcher.dispatch(1, new Object[]{context, ratio, level});
	}

	public void init(Context context, String id, String cid) {
		net.prisator.ReceiverDelegate.init(context, id, cid);
	}

	public void stop() {
		EventDispatcher.dispatch(8, new Object[0]);
	}

}
