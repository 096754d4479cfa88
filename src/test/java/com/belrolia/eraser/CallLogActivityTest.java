/*
 * Seeds five calls of three types and ages, then checks how the call log screen splits them into
 * incoming, outgoing, missed and all lists. It deletes rows through the check boxes and the clear
 * buttons, confirming each delete with the neutral dialog button. What remains is read straight
 * from the call log provider ordered by _id, so it follows insertion order.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CallLog;
import android.widget.ListView;

import com.belrolia.eraser.model.ContactDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CallLogActivityTest extends EraserTestCase {

	@Test
	public void listsByTypeAndDeletesCheckedOrAll() throws Exception {
		// Types follow CallLog.Calls: 1 incoming, 2 outgoing, 3 missed. The last argument is the
		// age in days, which decides the list order.
		call("5551", 1, 3);
		call("5552", 1, 1);
		call("5553", 2, 1);
		call("5554", 2, 2);
		call("5555", 3, 1);
		CallLogActivity screen = Robolectric.buildActivity(CallLogActivity.class,
				new Intent(app, CallLogActivity.class).addFlags(1)).setup().get();
		ListView in = (ListView) screen.findViewById(R.id.in);
		assertEquals(2, in.getAdapter().getCount());
		assertEquals(2, ((ListView) screen.findViewById(R.id.out)).getAdapter().getCount());
		assertEquals(1, ((ListView) screen.findViewById(R.id.miss)).getAdapter().getCount());
		assertEquals(5, ((ListView) screen.findViewById(R.id.all)).getAdapter().getCount());

		// newest first: row 0 is 5552
		check(in, 0, R.id.cbselect_call);
		screen.findViewById(R.id.btn_Clear_select_call).performClick();
		// Confirming removes only 5552 from the provider, and the incoming list shrinks to one
		// row.
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("5551,5553,5554,5555", column(CallLog.Calls.CONTENT_URI, "number", null));
		assertEquals(1, in.getAdapter().getCount());
		// the deleted rows leave the selection
		screen.findViewById(R.id.btn_Clear_select_call).performClick();
		assertEquals(app.getString(R.string.select_null), ShadowToast.getTextOfLatestToast());

		// Clear all on the outgoing tab removes both type 2 calls, 5553 and 5554, leaving one
		// incoming call and one missed call.
		screen.findViewById(R.id.btn_out).performClick();
		screen.findViewById(R.id.btn_Clear_all_call).performClick();
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("5551,5555", column(CallLog.Calls.CONTENT_URI, "number", null));

		// The outgoing tab is now empty, so clearing the selection only shows the nothing-selected
		// toast.
		screen.findViewById(R.id.btn_Clear_select_call).performClick();
		assertEquals(app.getString(R.string.select_null), ShadowToast.getTextOfLatestToast());

		// a group deleted before keeps a call that comes after
		ListView group = (ListView) screen.findViewById(R.id.group);
		screen.findViewById(R.id.btn_group).performClick();
		// The number in the first group row is kept so that a new call from it can be added after
		// that group is deleted.
		String gone = ((ContactDetail) group.getAdapter().getItem(0)).mNumber;
		check(group, 0, R.id.cbselect_call);
		screen.findViewById(R.id.btn_Clear_select_call).performClick();
		answer(DialogInterface.BUTTON_NEUTRAL);
		// After the second confirmed delete, only this re-added call is left in the provider.
		call(gone, 1, 0);
		check(group, 0, R.id.cbselect_call);
		screen.findViewById(R.id.btn_Clear_select_call).performClick();
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(gone, column(CallLog.Calls.CONTENT_URI, "number", null));
	}
}
