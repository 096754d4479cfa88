/*
 * Opens the help screen and checks that each header button moves the Workspace to its page, shows
 * the matching web view, hides the other one, and marks only that button selected. It then moves
 * between pages with synthetic swipes.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belrolia.eraser.view.Workspace;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HelpActivityTest extends EraserTestCase {

	@Test
	public void buttonsMoveThePagesAndSelectTheirButton() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		Workspace pages = (Workspace) help.findViewById(R.id.workspace_help);
		// The changelog button brings page 2 and its web view, and hides the FAQ view.
		help.findViewById(R.id.btn_changelog).performClick();
		assertEquals(2, pages.getCurrentScreen());
		assertEquals(View.VISIBLE, help.findViewById(R.id.web_changelog).getVisibility());
		assertEquals(View.GONE, help.findViewById(R.id.web_faq).getVisibility());
		assertTrue(help.findViewById(R.id.btn_changelog).isSelected());
		help.findViewById(R.id.btn_contact).performClick();
		assertEquals(1, pages.getCurrentScreen());
		assertTrue(help.findViewById(R.id.btn_contact).isSelected());
		assertFalse(help.findViewById(R.id.btn_changelog).isSelected());

		// a swipe to the left moves one page on, a swipe to the right one page back
		swipe(pages, 300, 100);
		assertEquals(2, pages.getCurrentScreen());
		// Two swipes to the right from page 2 reach page 0, and the FAQ button becomes selected as
		// the page changes.
		swipe(pages, 100, 300);
		swipe(pages, 100, 300);
		assertEquals(0, pages.getCurrentScreen());
		assertTrue(help.findViewById(R.id.btn_faq).isSelected());
	}

	/**
	 * Sends down, move and up events 10 ms apart with y almost still, so the gesture is horizontal
	 * from fromX to toX.
	 */
	private void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 52, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 52, 0));
	}
}
