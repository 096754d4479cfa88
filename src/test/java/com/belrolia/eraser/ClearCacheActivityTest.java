package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("com.example.big", ((TextView) row(list, 0).findViewById(android.R.id.title)).getText().toString());
		assertEquals("com.example.small", ((TextView) row(list, 1).findViewById(android.R.id.title)).getText().toString());
		String total = ((Button) screen.findViewById(R.id.action_clear_all)).getText().toString();
		assertTrue(total, total.startsWith("Clear all (6"));

		screen.findViewById(R.id.action_clear_all).performClick();
		assertEquals(app.getString(R.string.cache_cleared), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}
}
