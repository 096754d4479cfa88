/*
 * Checks the browser white list screen with its picker. Each pick opens BrowserPickerActivity for
 * a result; the test builds that activity from the started intent, works one of its tabs, and
 * hands the picker's result back to the list by hand. The list must keep one row per distinct
 * site, refuse a site typed with a leading space, and delete a row from both the screen and
 * DataHelper.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrolia.eraser.db.DataHelper;
import com.belrolia.eraser.model.WebDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class WhiteListBrowserActivityTest extends EraserTestCase {

	/**
	 * Shared by the helpers, so it must be built before pick or handBack runs.
	 */
	private WhiteListBrowserActivity list;

	private BrowserPickerActivity pick(int tab) {
		list.findViewById(R.id.action_add_browser).performClick();
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		// Building the picker from the started intent gives it the same extras the list sent.
		BrowserPickerActivity picker = Robolectric.buildActivity(BrowserPickerActivity.class, started.intent).setup().get();
		((TabHost) picker.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
		return picker;
	}

	private void handBack(BrowserPickerActivity picker) {
		// Robolectric does not carry a result from one activity to another, so the picker's result
		// code and data are delivered to the list here.
		shadowOf(list).receiveResult(new Intent(list, BrowserPickerActivity.class), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}

	private BrowserPickerActivity custom(String site, int match) {
		// Tab 2 takes a typed site together with a match option from its spinner.
		BrowserPickerActivity picker = pick(2);
		View tab = ((TabHost) picker.findViewById(android.R.id.tabhost)).getCurrentView();
		((AutoCompleteTextView) tab.findViewById(R.id.txtNumber_browser)).setText(site);
		((Spinner) tab.findViewById(R.id.spn_match_option)).setSelection(match);
		tab.findViewById(R.id.btnAdd_browser).performClick();
		return picker;
	}

	@Test
	public void storesPickedSitesOnceAndDeletes() {
		page("A", "http://a.com/1", 1);
		list = Robolectric.buildActivity(WhiteListBrowserActivity.class,
				new Intent(app, WhiteListBrowserActivity.class).addFlags(2)).setup().get();

		BrowserPickerActivity picker = pick(0);
		((ListView) ((TabHost) picker.findViewById(android.R.id.tabhost)).getCurrentView()).performItemClick(null, 0, 0);
		handBack(picker);
		handBack(custom("b.com", 0));
		// The same custom site a second time must not add a second row.
		handBack(custom("b.com", 0));
		// Not handed back: the leading space is refused with the text_hint_browser toast.
		custom(" b.com", 0);
		assertEquals(app.getString(R.string.text_hint_browser), ShadowToast.getTextOfLatestToast());

		ListView rows = (ListView) list.findViewById(android.R.id.list);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("A", ((TextView) row(rows, 0).findViewById(R.id.txt_name_browser)).getText().toString());
		assertEquals("http://a.com/1", ((TextView) row(rows, 0).findViewById(R.id.txt_detail_browser)).getText().toString());
		assertEquals("b.com", ((TextView) row(rows, 1).findViewById(R.id.txt_name_browser)).getText().toString());
		// The typed domain is stored with mType 2.
		WebDetail domain = DataHelper.getInstance(app).showData(2).get(1);
		assertEquals(2, domain.mType);

		// Deleting row 0 removes it from the screen and from DataHelper's list 2 alike.
		row(rows, 0).findViewById(R.id.image_delete_browser).performClick();
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(1, DataHelper.getInstance(app).showData(2).size());
	}
}
