/*
 * Creates the on-the-fly service with its switch off and then on. It checks that calls matching a
 * stored number leave the call log as they arrive, but only while the switch is on.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.CallLog;

import com.anttek.common.pref.MCBooleanPreference;
import com.belrolia.eraser.db.DbHelper;
import com.belrolia.eraser.service.EraserOntheflyService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EraserOntheflyServiceTest extends EraserTestCase {

	@Test
	public void deletesMatchingCallsAsTheyComeWhenSwitchedOn() {
		Robolectric.buildService(EraserOntheflyService.class).create();
		// With the preference unset, creating the service registers no observer on the call log.
		assertTrue(shadowOf(app.getContentResolver()).getContentObservers(CallLog.Calls.CONTENT_URI).isEmpty());

		DbHelper.getInstance(app).addNumbers("0900", null, 1, true, 3);
		new MCBooleanPreference(app, "key_enable_eraser_on_the_fly_call").setValue(true);
		Robolectric.buildService(EraserOntheflyService.class).create();
		// 5551 matches nothing stored and stays. Both calls starting with 0900 go, the incoming
		// one and the missed one, each after the looper runs.
		call("5551", 1, 0);
		call("0900123", 1, 0);
		idle();
		call("09007", 3, 0);
		idle();
		assertEquals("5551", column(CallLog.Calls.CONTENT_URI, "number", null));
	}
}
