/*
 * Seeds calls, messages and history, and opens the main screen once its background load ends. The
 * expandable list is read through its adapter to check per-category counts, remembered expansion,
 * where each child row leads, and the erase flow. For the erase, the confirmation screen is
 * captured as a started-for-result intent, built separately, and its result is handed back by
 * hand.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belrolia.eraser.db.DbHelper;
import com.belrolia.eraser.util.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends EraserTestCase {

	/**
	 * setup takes the activity to resumed, and the wait covers the load that fills the list, so
	 * callers see the final counts.
	 */
	private ActivityController<MainActivity> open() throws InterruptedException {
		final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		until(() -> controller.get().findViewById(R.id.progress_main).getVisibility() == View.GONE);
		return controller;
	}

	private ExpandableListView list(MainActivity main) {
		return (ExpandableListView) main.findViewById(R.id.list);
	}

	private View child(MainActivity main, int group, int child) {
		ExpandableListView list = list(main);
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	private String detail(MainActivity main, int group, int child) {
		return ((TextView) child(main, group, child).findViewById(R.id.tvNameDetailChild)).getText().toString();
	}

	/**
	 * performItemClick needs the flat position, which shifts with the groups that are expanded.
	 * The packed child position is converted first.
	 */
	private void tapChild(MainActivity main, int group, int child) {
		ExpandableListView list = list(main);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(child(main, group, child), flat, 0);
	}

	@Test
	public void showsCountsKeepsExpansionAndOpensRows() throws Exception {
		call("5551", 1, 1);
		call("5552", 1, 2);
		call("5553", 3, 1);
		sms("5551", "hello", 1, 1);
		sms("5552", "hi", 2, 1);
		mms("5554", 1, 1);
		page("A", "http://a.com/1", 1);
		page("B", "http://b.com/1", 1);
		MainActivity main = open().get();

		// Group 0's children count incoming, outgoing and missed calls: two type 1, no type 2, one
		// type 3.
		assertEquals("2 calls", detail(main, 0, 0));
		assertEquals("0 calls", detail(main, 0, 1));
		assertEquals("1 calls", detail(main, 0, 2));
		// The first message row counts one received SMS and one MMS. The second counts one sent
		// SMS.
		assertEquals("1 SMS, 1 MMS", detail(main, 1, 0));
		assertEquals("1 SMS, 0 MMS", detail(main, 1, 1));
		assertEquals("2 pages", detail(main, 2, 0));

		ExpandableListView list = list(main);
		assertTrue(list.isGroupExpanded(0));
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Tapping the expanded header of group 0 collapses it and saves that in Config. A newly
		// opened screen then shows group 0 closed while group 1 stays open.
		list.performItemClick(adapter.getGroupView(0, true, null, list), 0, 0);
		assertFalse(Config.getInstance(app).getGroupExpand().contains("y"));
		assertFalse(list(open().get()).isGroupExpanded(0));
		assertTrue(list(open().get()).isGroupExpanded(1));

		tapChild(main, 1, 1);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getFlags());
		// Row 1 of group 3 leads to the picture screen.
		tapChild(main, 3, 1);
		assertEquals(PictureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// a search row has no screen: the tap checks it
		tapChild(main, 2, 1);
		assertTrue(((CheckBox) child(main, 2, 1).findViewById(R.id.cbSelectChild)).isChecked());
	}

	@Test
	public void erasesTheCheckedCategoriesAfterConfirmation() throws Exception {
		// 5551 and 5559 are incoming and one day old, 5552 is incoming and nine days old, and 5553
		// is missed. The received SMS 5554 is five days old.
		call("5551", 1, 1);
		call("5559", 1, 1);
		call("5552", 1, 9);
		call("5553", 3, 1);
		sms("5554", "in", 1, 5);
		sms("5555", "out", 2, 1);
		page("A", "http://a.com/1", 1);
		// 5551 is stored through DbHelper and an age option is saved in Config before the screen
		// opens, so the erase has to honour both.
		DbHelper.getInstance(app).addNumbers("5551", "Ann", 0, true, 1);
		Config.getInstance(app).setTimeDelItem(1);
		ActivityController<MainActivity> controller = open();
		MainActivity main = controller.get();

		((CheckBox) child(main, 0, 0).findViewById(R.id.cbSelectChild)).performClick();
		((CheckBox) child(main, 1, 0).findViewById(R.id.cbSelectChild)).performClick();
		// With incoming calls and received messages checked, Clear starts the confirmation screen
		// for a result instead of erasing.
		main.findViewById(R.id.clearAll).performClick();
		ShadowActivity.IntentForResult confirm = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ConfirmationActivity.class.getName(), confirm.intent.getComponent().getClassName());
		// The confirmation screen is built from the captured intent, and its list names the
		// checked categories in order.
		ConfirmationActivity dialog = Robolectric.buildActivity(ConfirmationActivity.class, confirm.intent).setup().get();
		String text = ((TextView) dialog.findViewById(R.id.txtlistEraserWg)).getText().toString();
		assertTrue(text, text.startsWith("Incoming calls\nReceived messages"));
		dialog.findViewById(R.id.btEraserWg).performClick();
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		// RESULT_OK is handed back to the main screen, which then erases in the background and
		// hides the progress view when done.
		shadowOf(main).receiveResult(confirm.intent, android.app.Activity.RESULT_OK, null);
		until(() -> main.findViewById(R.id.progress_main).getVisibility() == View.GONE);

		// the white-listed number and the call older than three days stay
		assertEquals("5551,5559,5553", column(CallLog.Calls.CONTENT_URI, "number", null));
		// Only the sent SMS is left, and history is untouched because its category was not
		// checked.
		assertEquals("5555", column(SMS, "address", null));
		assertEquals("http://a.com/1", column(android.provider.Browser.BOOKMARKS_URI, "url", null));
		// The counts shown are reloaded after the erase.
		assertEquals("2 calls", detail(main, 0, 0));
		assertEquals("0 SMS, 0 MMS", detail(main, 1, 0));

		// Two taps on select all leave nothing checked, so the confirmation screen gets an empty
		// choice and shows the nothing-selected text.
		main.findViewById(R.id.select_all).performClick();
		main.findViewById(R.id.select_all).performClick();
		main.findViewById(R.id.clearAll).performClick();
		Intent nothing = shadowOf(main).getNextStartedActivityForResult().intent;
		dialog = Robolectric.buildActivity(ConfirmationActivity.class, nothing).setup().get();
		assertEquals(app.getString(R.string.select_null),
				((TextView) dialog.findViewById(R.id.txtlistEraserWg)).getText().toString());
	}
}
