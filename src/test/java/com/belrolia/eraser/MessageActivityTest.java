/*
 * Seeds SMS rows and one MMS of different types and ages, then opens the message screen. Each
 * tab's list is read through its MessageDetail items to check grouping and order. It then deletes
 * checked rows, a whole tab, and everything from the group tab, checking each result against the
 * SMS and MMS providers.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.belrolia.eraser.model.MessageDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MessageActivityTest extends EraserTestCase {

	/**
	 * Lists each row's mNumber in adapter order, joined with commas.
	 */
	private String numbers(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(i == 0 ? "" : ",").append(((MessageDetail) list.getAdapter().getItem(i)).mNumber);
		}
		return out.toString();
	}

	@Test
	public void listsConversationsNewestFirstAndDeletes() throws Exception {
		// SMS type 1 is received, 2 sent and 3 draft. The last argument is the age in days.
		sms("5551", "old", 1, 4);
		sms("5552", "mid", 1, 2);
		sms("5551", "reply", 2, 0);
		mms("5553", 1, 1);
		sms("5554", "draft", 3, 1);
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class,
				new Intent(app, MessageActivity.class).addFlags(4)).setup().get();
		ListView group = (ListView) screen.findViewById(R.id.group_message);
		ListView received = (ListView) screen.findViewById(R.id.received);
		// 5551 leads the group list because its reply is from today. Received rows run 5553 at one
		// day, 5552 at two days and 5551 at four days.
		assertEquals("5551,5553,5552", numbers(group));
		assertEquals("5553,5552,5551", numbers(received));
		// The sent tab holds only the reply, and the other tab holds only the draft.
		assertEquals("5551", numbers((ListView) screen.findViewById(R.id.send)));
		assertEquals("5554", numbers((ListView) screen.findViewById(R.id.other_message)));

		screen.findViewById(R.id.btn_receiver).performClick();
		// Rows 0 and 1 of the received tab are the MMS from 5553 and the SMS from 5552.
		check(received, 0, R.id.cbselect_message);
		check(received, 1, R.id.cbselect_message);
		screen.findViewById(R.id.btn_clear_select_message).performClick();
		answer(DialogInterface.BUTTON_NEUTRAL);
		// Both leave their providers, the MMS included, and the received tab keeps only the old
		// 5551 message.
		assertEquals("5551,5551,5554", column(SMS, "address", null));
		assertEquals("", column(MMS, "_id", null));
		assertEquals("5551", numbers(received));
		// No rows stay checked after a delete, so a second clear only shows the nothing-selected
		// toast.
		screen.findViewById(R.id.btn_clear_select_message).performClick();
		assertEquals(app.getString(R.string.select_null), ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.btn_other).performClick();
		// Clear all on the other tab removes the 5554 draft. Once the tab is empty, the same
		// button shows the no-messages toast instead of a dialog.
		screen.findViewById(R.id.btn_clear_all_message).performClick();
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("5551,5551", column(SMS, "address", null));
		screen.findViewById(R.id.btn_clear_all_message).performClick();
		assertEquals(app.getString(R.string.message_null), ShadowToast.getTextOfLatestToast());

		// Delete all on the group tab takes the drafts too
		sms("5555", "draft", 3, 1);
		// A new screen lists the new draft, and clear all from its default group tab empties the
		// SMS provider.
		screen = Robolectric.buildActivity(MessageActivity.class,
				new Intent(app, MessageActivity.class).addFlags(4)).setup().get();
		screen.findViewById(R.id.btn_clear_all_message).performClick();
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("", column(SMS, "address", null));
		assertEquals("", numbers((ListView) screen.findViewById(R.id.other_message)));
	}
}
