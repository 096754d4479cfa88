/*
 * Stand-in for the phone's content providers (call log, SMS, MMS, browser history, contacts,
 * media store and the search-history providers), which Robolectric does not have. A device is not
 * rebuilt: one provider over an in-memory SQLite database serves each authority, every path one
 * table, with the caller's projection, selection, arguments and order as they come. No row is
 * canned: every row comes from an insert. Tests and the start command register it with install().
 */
package com.belrolia.eraser.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class PhoneProviders extends ContentProvider {
	public static final String[] AUTHORITIES = { "call_log", "sms", "mms", "browser", "com.android.contacts", "media",
			"com.android.vending.SuggestionsProvider", "com.google.android.finsky.RecentSuggestionsProvider",
			"com.google.android.maps.SearchHistoryProvider", "com.google.android.gmail.SuggestionProvider" };

	/** The search-history providers start at this index of AUTHORITIES. */
	private static final int SEARCH_AUTHORITIES = 6;
	private SQLiteDatabase mDb;

	public static void install() {
		for (String authority : AUTHORITIES) {
			Robolectric.setupContentProvider(PhoneProviders.class, authority);
		}
	}

	@Override
	public boolean onCreate() {
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, type INTEGER, date INTEGER)");
		mDb.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, person TEXT, address TEXT, body TEXT, date INTEGER, type INTEGER)");
		mDb.execSQL("CREATE TABLE mms (_id INTEGER PRIMARY KEY, msg_box INTEGER, date INTEGER, sub TEXT)");
		mDb.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY, msg_id INTEGER, address TEXT)");
		mDb.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, title TEXT, url TEXT, favicon BLOB, date INTEGER,"
				+ " bookmark INTEGER DEFAULT 0, visits INTEGER, created INTEGER)");
		mDb.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, photo_id INTEGER, data1 TEXT, data2 INTEGER,"
				+ " data3 TEXT, display_name TEXT)");
		// This view always reports times_contacted and last_time_contacted as 0 and
		// has_phone_number as 1; the platform's contacts provider reports each contact's real
		// values.
		mDb.execSQL("CREATE VIEW lookup AS SELECT _id, data1 AS number, display_name, 0 AS times_contacted,"
				+ " 0 AS last_time_contacted, 1 AS has_phone_number FROM phones");
		mDb.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER,"
				+ " bucket_display_name TEXT, date_added INTEGER)");
		mDb.execSQL("CREATE TABLE suggestions (_id INTEGER PRIMARY KEY, display1 TEXT, query TEXT, date INTEGER)");
		mDb.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY, data1 TEXT, date INTEGER)");
		return true;
	}

	/** The table of a path and the rows of it that the path names; an unknown path throws. */
	private String[] target(Uri uri) {
		List<String> path = uri.getPathSegments();
		String first = path.isEmpty() ? "" : path.get(0);
		String authority = uri.getAuthority();
		if ("call_log".equals(authority) && "calls".equals(first)) {
			return new String[] { "calls", null };
		} else if ("sms".equals(authority) && path.isEmpty()) {
			return new String[] { "sms", null };
		} else if ("sms".equals(authority) && "draft".equals(first)) {
			return new String[] { "sms", "type = 3" };
		} else if ("mms".equals(authority) && path.isEmpty()) {
			return new String[] { "mms", null };
		} else if ("mms".equals(authority) && path.size() == 2 && "addr".equals(path.get(1))) {
			return new String[] { "addr", "msg_id = " + Long.parseLong(first) };
		} else if ("browser".equals(authority) && "bookmarks".equals(first)) {
			return new String[] { "bookmarks", null };
		} else if ("com.android.contacts".equals(authority) && "data".equals(first) && path.size() == 2
				&& "phones".equals(path.get(1))) {
			return new String[] { "phones", null };
		} else if ("com.android.contacts".equals(authority) && "phone_lookup".equals(first) && path.size() == 2) {
			// A lookup here finds only a number stored exactly as asked. The platform's phone
			// lookup also matches differently formatted forms of the same number.
			return new String[] { "lookup", "number = " + DatabaseUtils.sqlEscapeString(path.get(1)) };
		} else if ("media".equals(authority) && "external/images/media".equals(TextUtils.join("/", path))) {
			return new String[] { "images", null };
		} else if (Arrays.asList(AUTHORITIES).indexOf(authority) >= SEARCH_AUTHORITIES
				&& ("suggestions".equals(first) || "history".equals(first))) {
			return new String[] { first, null };
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	/** The selection keeps its parentheses, as the platform's providers put it. */
	private static String where(String extra, String selection) {
		if (TextUtils.isEmpty(selection)) {
			return extra;
		}
		return extra == null ? "(" + selection + ")" : extra + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] target = target(uri);
		String where = where(target[1], selection);
		String sql = "SELECT " + (projection == null ? "*" : TextUtils.join(", ", projection)) + " FROM " + target[0]
				+ (where == null ? "" : " WHERE " + where) + (TextUtils.isEmpty(sortOrder) ? "" : " ORDER BY " + sortOrder);
		return new Columns(mDb.rawQuery(sql, selectionArgs));
	}

	/** Column names match without regard to case, as in the platform's older cursors. */
	private static class Columns extends CursorWrapper {
		Columns(Cursor cursor) {
			super(cursor);
		}

		@Override
		public int getColumnIndex(String name) {
			String[] names = getColumnNames();
			for (int i = 0; i < names.length; i++) {
				if (names[i].equalsIgnoreCase(name)) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getColumnIndexOrThrow(String name) {
			int index = getColumnIndex(name);
			if (index < 0) {
				throw new IllegalArgumentException("column '" + name + "' does not exist");
			}
			return index;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String[] target = target(uri);
		if ("addr".equals(target[0])) {
			values.put("msg_id", Long.parseLong(uri.getPathSegments().get(0)));
		}
		long id = mDb.insert(target[0], null, values);
		notify(uri, 1);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] target = target(uri);
		return notify(uri, mDb.delete(target[0], where(target[1], selection), selectionArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] target = target(uri);
		return notify(uri, mDb.update(target[0], values, where(target[1], selection), selectionArgs));
	}

	private int notify(Uri uri, int count) {
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Always null here; the platform's call log, SMS and contacts providers return a MIME type
		// for their paths.
		return null;
	}
}
