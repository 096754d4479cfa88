/*
 * Reads contact data through ContactsContract: cursors over phone rows for listing and prefix
 * filtering, a PhoneLookup by number that fills a ContactDetail, and a photo loader. Each method
 * runs its own query; cursors that are returned are left for the caller to close.
 */
package com.belrolia.eraser.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;

import com.belrolia.eraser.model.ContactDetail;

import java.io.InputStream;

public class ContactHelperSdk5 {

	protected Context ctx;

	public ContactHelperSdk5(Context ctx) {
		this.ctx = ctx;
	}

	private static final String projection[] = new String[] { "_id", "display_name" };

	private static final String CALL_LOGS[] = new String[] { CallLog.Calls._ID, CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE };

	private static final String SMS_LOGS[] = { "_id", "address", "body", "date", "type" };

	private static final String PEOPLE_PROJECTION[] = new String[] { Phone._ID, Phone.PHOTO_ID, Phone.TYPE, Phone.NUMBER,
			Phone.LABEL, Phone.DISPLAY_NAME };

	public Cursor getContactCursor() {
		// Phone.CONTENT_URI has one row per phone number, so a contact with two numbers appears
		// twice; rows without a number are excluded and the rest sorted by name.
		return ctx.getContentResolver().query(Phone.CONTENT_URI, PEOPLE_PROJECTION, Phone.NUMBER + " IS NOT NULL",
				null, Phone.DISPLAY_NAME + " asc");
	}

	public String[] getFieldProjection() {
		// Returns the same static array the cursors use, so its column order matches theirs.
		return PEOPLE_PROJECTION;
	}

	public Cursor queryFilter(CharSequence constraint) {
		String selection = null;
		String selectionArgs[] = null;
		// With a null constraint no selection applies, so unlike getContactCursor this also
		// returns rows with no number.
		if (constraint != null) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("UPPER(");
			buffer.append(Phone.DISPLAY_NAME);
			buffer.append(") GLOB ?");
			selection = buffer.toString();
			// Both sides are uppercased and the trailing * makes GLOB a prefix match: "jo" becomes
			// "JO*" and matches "John". GLOB wildcards inside the constraint keep their meaning.
			selectionArgs = new String[] { constraint.toString().toUpperCase() + "*" };
		}

		return ctx.getContentResolver().query(Phone.CONTENT_URI, PEOPLE_PROJECTION, selection, selectionArgs, Phone.DISPLAY_NAME + " asc");
	}

	public ContactDetail getContactDetail(String number) {
		Uri contact = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		String columnsToReturn[] = { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.TIMES_CONTACTED, PhoneLookup.LAST_TIME_CONTACTED, PhoneLookup.HAS_PHONE_NUMBER };

		Cursor c = ctx.getContentResolver().query(contact, columnsToReturn, null, null, null);

		ContactDetail item = new ContactDetail();
		item.mNumber = number;
		// Indexes 1 to 3 follow the order of columnsToReturn; the contact id at 0 is used for the
		// photo.
		if (c.moveToFirst()) {
			item.mName = c.getString(1);
			item.mTimesContacted = c.getInt(2);
			item.mLastTimeContact = c.getLong(3);
			item.mInPhoneBook = true;
			// Any photo failure is swallowed, leaving mPhoto unset while the other fields stay
			// filled.
			try {
				Uri photoPath = ContentUris.withAppendedId(Contacts.CONTENT_URI, c.getLong(0));
				try (InputStream is = Contacts.openContactPhotoInputStream(ctx.getContentResolver(), photoPath)) {
					item.mPhoto = BitmapFactory.decodeStream(is);
				}
			} catch (Throwable t) {
				// no photo for this contact
			}
		} else {
			// No match means only mNumber is filled.
			item.mInPhoneBook = false;
		}
		c.close();
		return item;
	}

	public Bitmap loadPhoto(Context c, String number) {
		try {
			if (TextUtils.isEmpty(number))
				return null;
			// photo
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			String projection[] = new String[] { Phone._ID };
			// The extra selection requires the stored number to equal the input exactly, on top of
			// the lookup URI's own matching.
			Cursor contact = c.getContentResolver().query(uri, projection, PhoneLookup.NUMBER + " = ?", new String[] { number }, null);
			try {
				if (contact.moveToFirst()) {
					Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contact.getLong(0));
					try (InputStream is = Contacts.openContactPhotoInputStream(c.getContentResolver(), contactUri)) {
						return BitmapFactory.decodeStream(is);
					}
				}
			} finally {
				// Runs on every path, including a decode failure, so the cursor is always released
				// once the query returned one.
				contact.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// Reached on an empty number, no matching contact, or any throwable.
		return null;
	}

}
