/*
 * Robolectric test that checks the ad components through their log output. It covers the banner
 * setup done by an activity, the events sent after a delayed task, and the lifecycle and receive
 * logs of a background service and a broadcast receiver. It uses the app instance from
 * EraserTestCase.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evtarel.AdSdkHelper;
import com.evtarel.BackgroundService;

import net.prisator.IntentReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdsTest extends EraserTestCase {

	/**
	 * Returns, in logging order, the messages logged under the given tag.
	 */
	private List<String> logged(String tag) {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			out.add(item.msg);
		}
		return out;
	}

	@Test
	public void bannerSdkEventsServiceAndReceiver() {
		Robolectric.buildActivity(ShowBrowserActivity.class).setup();
		String banner = logged("AdUtil").get(0);
		// The first AdUtil message must name the activity and the id of its ad container.
		assertTrue(banner, banner.startsWith("setup ShowBrowserActivity container " + R.id.ad_container));

		AdSdkHelper.startDelayedTask(app);
		// Nothing is logged before the main looper runs, so the events must be posted rather than
		// sent at once.
		assertTrue(logged("EventDispatcher").isEmpty());
		// Advancing the main looper by ten seconds runs the tasks posted within that time.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		List<String> events = logged("EventDispatcher");
		// Exactly three events must arrive, in this order. Only the start and end of each message
		// are checked.
		assertEquals(3, events.size());
		assertTrue(events.get(0).startsWith("event 5 "));
		assertTrue(events.get(1).startsWith("event 1 "));
		assertTrue(events.get(1).endsWith(", 1.0, 2]"));
		assertTrue(events.get(2).startsWith("event 12 "));
		assertTrue(events.get(2).endsWith(", 3, 4, 1]"));

		// Drives the service through create, start and destroy, which must log exactly one start
		// and one stop.
		Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1).destroy();
		assertEquals("[start com.evtarel.BackgroundService, stop]", logged("ServiceController").toString());
		// Calls the receiver directly with the app context; it must log the action it received.
		new IntentReceiver().onReceive(app, new Intent("com.example.PING"));
		assertTrue(logged("ReceiverDelegate").contains("receive com.example.PING"));
	}
}
