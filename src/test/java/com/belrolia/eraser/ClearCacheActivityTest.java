/*
 * Registers two installed apps with known cache sizes and waits for the clear cache screen to fill
 * its list in the background. It then checks the row order, the total on the clear-all button,
 * that a row is removed on a data-cleared broadcast, and the final clear.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ClearCacheActivityTest extends EraserTestCase {

	@Test
	public void listsCachesLargestFirstAndClearsAll() throws Exception {
		cachedApp("com.example.small", 1000);
		cachedApp("com.example.big", 5000);
		final ClearCacheActivity screen = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(android.R.id.list);
		// The list fills from background work, so until keeps running the main looper until both
		// rows are present.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("com.example.big", ((TextView) row(list, 0).findViewById(android.R.id.title)).getText().toString());
		assertEquals("com.example.small", ((TextView) row(list, 1).findViewById(android.R.id.title)).getText().toString());
		String total = ((Button) screen.findViewById(R.id.action_clear_all)).getText().toString();
		// 1000 plus 5000 bytes is 6000, so the label starts with 6 whatever unit follows.
		assertTrue(total, total.startsWith("Clear all (6"));

		// an app whose data was cleared leaves the list
		shadowOf(app.getPackageManager()).setPackagesForUid(10001, "com.example.small");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_DATA_CLEARED).putExtra(Intent.EXTRA_UID, 10001));
		idle();
		assertEquals(1, list.getAdapter().getCount());

		// Clear all shows the cleared toast and finishes the screen.
		screen.findViewById(R.id.action_clear_all).performClick();
		assertEquals(app.getString(R.string.cache_cleared), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}
}
