/*
 * Tests the number list screen together with the contact picker it starts. pick opens the picker
 * from the add button, a row tap or the custom tab sets the picker's result, and handBack delivers
 * that result to the list. The list field names the screen that receives results, so the test
 * switches it to a second list and back. What is stored is read back through DbHelper by list
 * number.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrolia.eraser.db.DbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class NumberListActivityTest extends EraserTestCase {

	private NumberListActivity list;

	/** Add, pick in the contact picker as the user does, and hand its answer back. */
	private ContactPickerActivity pick() {
		list.findViewById(R.id.action_add).performClick();
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		return Robolectric.buildActivity(ContactPickerActivity.class, started.intent).setup().get();
	}

	private void handBack(ContactPickerActivity picker) {
		// The picker's result code and intent are passed on as they are, so a picker that set
		// nothing reaches the list as canceled.
		shadowOf(list).receiveResult(new Intent(list, ContactPickerActivity.class), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}

	/**
	 * Fills the typed-number tab, index 1, with a number and a match position, then presses add.
	 * Position 0 reads back as Exactly and 1 as Starts with.
	 */
	private ContactPickerActivity custom(String number, int match) {
		ContactPickerActivity picker = pick();
		TabHost tabs = (TabHost) picker.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1);
		View tab = tabs.getCurrentView();
		((AutoCompleteTextView) tab.findViewById(R.id.txtNumber)).setText(number);
		((Spinner) tab.findViewById(R.id.spn_match_option)).setSelection(match);
		tab.findViewById(R.id.btnAdd).performClick();
		return picker;
	}

	private String line(int row, int id) {
		return ((TextView) row((ListView) list.findViewById(android.R.id.list), row).findViewById(id)).getText().toString();
	}

	@Test
	public void storesPickedAndCustomNumbersOnceAndDeletes() {
		contact("Ann", "5551");
		contact("Bob", "5552");
		list = Robolectric.buildActivity(NumberListActivity.class,
				new Intent(app, NumberListActivity.class).addFlags(1)).setup().get();

		ContactPickerActivity picker = pick();
		ListView contacts = (ListView) ((TabHost) picker.findViewById(android.R.id.tabhost)).getCurrentView();
		assertEquals(2, contacts.getAdapter().getCount());
		// Row 1 of the contact tab is Bob, 5552, in insertion order.
		contacts.performItemClick(null, 1, 0);
		handBack(picker);
		handBack(custom("0800", 1));
		// Adding 5552 again gives no third row: the single entry keeps the name Bob and shows the
		// Exactly option.
		handBack(custom("5552", 0));
		// the black list still takes the number that the white list holds
		NumberListActivity white = list;
		list = Robolectric.buildActivity(NumberListActivity.class,
				new Intent(app, NumberListActivity.class).addFlags(2)).setup().get();
		// The screen built with flag 2 stores under list 2 in DbHelper and accepts 5552 even
		// though list 1 holds it.
		handBack(custom("5552", 0));
		assertEquals("5552", DbHelper.getInstance(app).showListNunber(2).get(0).mNumber);
		list = white;
		// A blank number is refused with the hint toast, and the picker's result stays canceled.
		picker = custom(" ", 0);
		assertEquals(app.getString(R.string.custom_contact_hints), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

		ListView rows = (ListView) list.findViewById(android.R.id.list);
		// 0800 has no contact name, so its number fills the name line and its match option fills
		// the number line.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Bob", line(0, R.id.txt_name));
		assertEquals("5552 / Exactly", line(0, R.id.txt_number));
		assertEquals("0800", line(1, R.id.txt_name));
		assertEquals("Starts with", line(1, R.id.txt_number));
		assertEquals(2, DbHelper.getInstance(app).showListNunber(1).size());

		// The delete icon on row 0 removes Bob's entry from both the screen and the stored list,
		// leaving 0800.
		row(rows, 0).findViewById(R.id.image_delete).performClick();
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("0800", DbHelper.getInstance(app).showListNunber(1).get(0).mNumber);
	}
}
