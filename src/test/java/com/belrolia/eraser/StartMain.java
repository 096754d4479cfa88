/*
 * Waits until the progress view is gone and Config reports a non-zero cache size, the seeded cache
 * being 3 MiB. It then walks every group and child of the expandable list, building each row view
 * fresh, and prints the group titles with their children indented beneath.
 */
package com.belrolia.eraser;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belrolia.eraser.util.Config;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): a phone seeded with a few calls, messages, history pages and
 * one app cache, the launcher screen opened on it, and what the screen shows printed. Not part of
 * the test run.
 */
public class StartMain extends EraserTestCase {

	@Test
	public void start() throws Exception {
		call("5550101", 1, 1);
		call("5550102", 1, 2);
		call("5550103", 2, 1);
		call("5550104", 3, 3);
		sms("5550101", "See you at six", 1, 1);
		sms("5550105", "On my way", 2, 1);
		sms("5550106", "Unsent note", 3, 1);
		mms("5550107", 1, 2);
		page("News", "http://news.example.com/today", 1);
		page("Weather", "http://weather.example.com/", 2);
		cachedApp("com.example.gallery", 3 * 1024 * 1024);

		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(() -> main.findViewById(R.id.progress_main).getVisibility() == View.GONE
				&& Config.getInstance(app).getCacheSize() > 0);
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			View row = adapter.getGroupView(group, true, null, list);
			System.out.println(((TextView) row.findViewById(R.id.tvGroup)).getText());
			for (int child = 0; child < adapter.getChildrenCount(group); child++) {
				row = adapter.getChildView(group, child, false, null, list);
				TextView detail = (TextView) row.findViewById(R.id.tvNameDetailChild);
				// A child's detail is printed after a colon only when its view is visible;
				// otherwise the title stands alone.
				System.out.println("  " + ((TextView) row.findViewById(R.id.tvTitleNameChild)).getText()
						+ (detail.getVisibility() == View.VISIBLE ? ": " + detail.getText() : ""));
			}
		}
	}
}
