package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ClearCacheActivityTest extends EraserTestCase {

	private void app(String pkg, long cache) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = android.content.pm.ApplicationInfo.FLAG_INSTALLED;
		PackageStats stats = new PackageStats(pkg);
		stats.cacheSize = cache;
		shadowOf(app.getPackageManager()).addPackage(info, stats);
	}

	@Test
	public void listsCachesLargestFirstAndClearsAll() throws Exception {
		app("com.example.small", 1000);
		app("com.example.big", 5000);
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
