/*
 * Checks the number-list rules against the stored list and against the call log, the minute
 * arithmetic of Util.getDurationInMinutes, erasing in white and black list modes, and the
 * confirmation text built from a category string. Each test seeds its own rows through the
 * EraserTestCase helpers and reads the result back through Util, DbHelper or a provider column.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.CallLog;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.anttek.common.pref.MCBooleanPreference;
import com.belrolia.eraser.db.DbHelper;
import com.belrolia.eraser.model.ContactDetail;
import com.belrolia.eraser.util.Util;

import org.junit.Test;

public class RulesTest extends EraserTestCase {

	@Test
	public void durationWrapsPastMidnight() {
		// Arguments are start hour, start minute, end hour and end minute: 8:50 to 10:20 is 10
		// minutes to 9:00 plus 80, giving 90.
		assertEquals(90, Util.getDurationInMinutes(8, 50, 10, 20));
		// An end earlier than the start wraps past midnight: 22:30 to 24:00 is 90 minutes, plus 75
		// to 1:15, giving 165.
		assertEquals(165, Util.getDurationInMinutes(22, 30, 1, 15));
		assertEquals(470, Util.getDurationInMinutes(23, 10, 7, 0));
		// Equal times count as a whole day, 1440 minutes, not zero; SchedulerTest.untilSeven
		// inherits this at exactly 7:00.
		assertEquals(1440, Util.getDurationInMinutes(7, 0, 7, 0));
		assertEquals(30, Util.getDurationInMinutes(10, 10, 10, 40));
	}

	@Test
	public void storedNumbersMatchByTheirRule() {
		DbHelper db = DbHelper.getInstance(app);
		// The third argument carries the rule: below, rule 1 "0800" matches "08001234", where it
		// leads, and rule 2 "99" matches "12399", where it ends.
		db.addNumbers("0800", null, 1, true, 2);
		db.addNumbers("99", null, 2, true, 2);
		db.addNumbers("+15551234", null, 0, true, 2);
		assertTrue(db.isNumber("08001234", true, 2));
		assertTrue(db.isNumber("12399", true, 2));
		// Rule 0 must match even though the stored "+15551234" and the asked "(555) 1234" differ
		// in prefix, brackets and space.
		assertTrue(db.isNumber("(555) 1234", true, 2));
		assertFalse(db.isNumber("1234", true, 2));
		assertFalse(db.isNumber("", true, 2));
		// Rule 4 inverts the check: "1234", which lacks "77", becomes listed, while "5577", which
		// holds it and fits no other entry, stays off.
		db.addNumbers("77", null, 4, true, 2);
		assertTrue(db.isNumber("1234", true, 2));
		assertFalse(db.isNumber("5577", true, 2));
	}

	@Test
	public void loggedNumbersMatchByTheEntrysRule() {
		call("0555123", 1, 3);
		call("5550900", 2, 2);
		call("555", 3, 1);
		// A ContactDetail carries the pattern and the rule as its second and fourth arguments, and
		// the result is the matching call log ids. "05" with rule 1 finds only "0555123", id 1.
		assertEquals("[1]", Util.getIDCallShady(new ContactDetail(0, "05", null, 1), app).toString());
		assertEquals("[2]", Util.getIDCallShady(new ContactDetail(0, "900", null, 2), app).toString());
		// "555" is at the start, inside and the whole of the three numbers, so rule 3 returns
		// every id, highest first.
		assertEquals("[3, 2, 1]", Util.getIDCallShady(new ContactDetail(0, "555", null, 3), app).toString());
		assertEquals("[3, 2]", Util.getIDCallShady(new ContactDetail(0, "12", null, 4), app).toString());
		// Rule 0 with "555" must return all three ids, not just the entry logged as exactly "555";
		// an unknown rule such as 7 returns an empty list.
		assertEquals("[3, 2, 1]", Util.getIDCallShady(new ContactDetail(0, "555", null, 0), app).toString());
		assertEquals("[]", Util.getIDCallShady(new ContactDetail(0, "555", null, 7), app).toString());
	}

	@Test
	public void whiteListKeepsItsNumbersBlackListErasesOnlyItsNumbers() {
		call("5551", 1, 1);
		call("5552", 1, 1);
		call("5553", 2, 1);
		// The last argument picks the list: 5551 goes on list 1 and 5552 on list 2.
		DbHelper.getInstance(app).addNumbers("5551", null, 0, true, 1);
		DbHelper.getInstance(app).addNumbers("5552", null, 0, true, 2);
		Util.clear("c", app, true);
		assertEquals("5551,5553", column(CallLog.Calls.CONTENT_URI, "number", null));

		call("5552", 1, 1);
		call("5554", 1, 1);
		sms("5552", "draft", 3, 1);
		sms("5556", "draft", 3, 1);
		// With the log mode off, the black list applies: only numbers on list 2 may be erased.
		new MCBooleanPreference(app, "url_white_list_log_mode").setValue(false);
		Util.clear("cg", app, true);
		// 5552, on list 2, goes from both the calls and the drafts, while 5554 and 5556, on no
		// list, stay.
		assertEquals("5551,5553,5554", column(CallLog.Calls.CONTENT_URI, "number", null));
		assertEquals("5556", column(SMS, "address", null));
		DbHelper.getInstance(app).deleteNumbers("2", true, 2);
		Util.clear("c", app, true);
		assertEquals("5551,5553,5554", column(CallLog.Calls.CONTENT_URI, "number", null));
	}

	@Test
	public void confirmationListsInAFixedOrderWithMessagesAndWarningInColour() {
		SpannableStringBuilder text = Util.messageConfirm(app, "gbfa");
		assertEquals("App cache\nMissed calls\nReceived messages\nDrafts and other messages\n\nThis cannot be undone.",
				text.toString());
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(2, spans.length);
		// The first span (color_warning) runs from the message lines to the blank line and covers
		// both message categories; the second (color_warning_red) runs to the end and covers the
		// warning.
		int messages = text.toString().indexOf("Received");
		assertEquals(messages, text.getSpanStart(spans[0]));
		assertEquals(text.toString().indexOf("\n\n"), text.getSpanEnd(spans[0]));
		assertEquals(app.getColor(R.color.color_warning), spans[0].getForegroundColor());
		assertEquals(app.getColor(R.color.color_warning_red), spans[1].getForegroundColor());
		assertEquals(text.length(), text.getSpanEnd(spans[1]));
		// An empty selection gives only the select_null string, with no list and no warning.
		assertEquals(app.getString(R.string.select_null), Util.messageConfirm(app, "").toString());
	}
}
