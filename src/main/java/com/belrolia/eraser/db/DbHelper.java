/*
 * Keeps phone number entries in three tables of one SQLite database (white, black and shady lists)
 * and tells whether an incoming number matches an entry. Every public method takes a list-type int
 * that getDatabase and getTable turn into a handle and a table name. Each row carries a TYPE flag
 * written by addNumbers and filtered on by deleteNumbers and queryNumbers, and isNumber reads rows
 * through queryNumbers and applies each row's match mode.
 */
package com.belrolia.eraser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.belrolia.eraser.model.ContactDetail;
import com.belrolia.eraser.util.Config;
import com.belrolia.eraser.util.Util;

import java.util.ArrayList;

public class DbHelper {

	private static DbHelper mDbHelper = null;

	private Context mContext = null;

	private SQLiteDatabase mDb_whitelist;
	private SQLiteDatabase mDb_blacklist;
	private SQLiteDatabase mDb_ShadyList;
	public static final String MATCH = "match";
	public static final String NUMBER = "number";
	public static final String TYPE = "type";
	public static final String NAME = "name";

	private static final String TABLE_NAME_WHITE_LIST = "white_list_call_message";
	private static final String TABLE_NAME_BLACK_LIST = "black_list_call_message";
	private static final String TABLE_NAME_SHADY_LIST = "shady_list_call";
	private static final String ID = BaseColumns._ID;

	private static final String DATABASE_NAME = "Eraser.db";
	/**
	 * A database stored at version 1 gets the shady table through onUpgrade, while a new install
	 * gets all three tables in onCreate.
	 */
	private static final int DATABASE_VERSION = 2;

	public static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(final Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(final SQLiteDatabase db) {

			db.execSQL("CREATE TABLE if not exists "
					+ TABLE_NAME_WHITE_LIST
					+ " (" + BaseColumns._ID
					+ " INTEGER PRIMARY KEY," + NUMBER
					+ " TEXT," + MATCH
					+ " INTEGER," + TYPE
					+ " INTEGER," + NAME + " TEXT);");

			db.execSQL("CREATE TABLE if not exists "
					+ TABLE_NAME_BLACK_LIST
					+ " (" + BaseColumns._ID
					+ " INTEGER PRIMARY KEY,"
					+ NUMBER + " TEXT,"
					+ MATCH + " INTEGER,"
					+ TYPE + " INTEGER,"
					+ NAME + " TEXT);");

			createShadyTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only an upgrade from version 1 has work to do; other old versions already have every
			// table.
			switch (oldVersion) {
			case 1:
				createShadyTable(db);
				break;
			default:
				break;
			}
		}

		private void createShadyTable(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE if not exists "
					+ TABLE_NAME_SHADY_LIST
					+ " (" + BaseColumns._ID
					+ " INTEGER PRIMARY KEY," + NUMBER
					+ " TEXT," + MATCH
					+ " INTEGER," + TYPE
					+ " INTEGER," + NAME + " TEXT);");
		}
	}

	private DbHelper(final Context context) {
		mContext = context;
		// SQLiteOpenHelper caches the database once it is open, so the three fields share one
		// handle and the lists differ only by the table name from getTable.
		final DatabaseHelper m_dbhepler = new DatabaseHelper(mContext);
		mDb_whitelist = m_dbhepler.getWritableDatabase();
		mDb_blacklist = m_dbhepler.getWritableDatabase();
		mDb_ShadyList = m_dbhepler.getWritableDatabase();
	}

	/**
	 * The context from the first call is kept; later calls return the same instance and ignore
	 * their argument.
	 */
	public static DbHelper getInstance(final Context context) {
		if (mDbHelper == null) {
			synchronized (DbHelper.class) {
				mDbHelper = new DbHelper(context);
			}
		}
		return mDbHelper;
	}

	/**
	 * getInstance keeps returning this same instance, so no other method should be called after
	 * close.
	 */
	public void close() {
		mDb_whitelist.close();
		mDb_blacklist.close();
		mDb_ShadyList.close();
	}

	public long addNumbers(String contactNumers, String name, int match, boolean isSpecial,
			int mType) {
		final ContentValues value = new ContentValues();
		value.put(NUMBER, contactNumers);
		value.put(NAME, name);
		// isSpecial stores 0 and otherwise 1, matching the "<> 1" and "= 1" filters later: an
		// entry added with isSpecial true gets TYPE 0 and is found by queryNumbers(true, ...).
		value.put(TYPE, isSpecial ? 0 : 1);
		value.put(MATCH, match);
		return getDatabase(mType).insert(getTable(mType), null, value);
	}

	public ArrayList<ContactDetail> showListNunber(int mType) {

		// Unlike queryNumbers, this returns every row of the table whatever its TYPE, with no set
		// order.
		Cursor cur = getDatabase(mType).query(getTable(mType), new String[] {
				"_id", NUMBER, NAME, MATCH },
				null,
				null, null, null, null);
		final ArrayList<ContactDetail> mList = new ArrayList<ContactDetail>();
		if (cur != null) {

			if (cur.moveToFirst()) {
				do {
					ContactDetail viewData = new ContactDetail();
					viewData.mId = cur.getInt(0);
					viewData.mNumber = cur.getString(1);
					viewData.mName = cur.getString(2);
					viewData.mMatch = cur.getInt(3);
					mList.add(viewData);

				} while (cur.moveToNext());
			}
			cur.close();
		}
		return mList;
	}

	public void deleteNumbers(String id, boolean isSpecial, int mType) {
		// The row goes only if its TYPE group agrees with isSpecial, so passing the other group
		// deletes nothing.
		getDatabase(mType).delete(getTable(mType),
				BaseColumns._ID + "=? AND " + TYPE + (isSpecial ? " <> 1" : " = 1"),
				new String[] { id });
	}

	/**
	 * Any value other than the three list constants falls back to the shady list, the same as in
	 * getTable.
	 */
	private SQLiteDatabase getDatabase(int mType) {
		SQLiteDatabase mDb;
		switch (mType) {
		case Util.WHITE_LIST:
			mDb = mDb_whitelist;
			break;
		case Util.BLACK_LIST:
			mDb = mDb_blacklist;
			break;
		case Util.SHADY_LIST:
			mDb = mDb_ShadyList;
			break;
		default:
			mDb = mDb_ShadyList;
			break;
		}
		return mDb;
	}

	private String getTable(int mType) {
		String mTable;
		switch (mType) {
		case Util.WHITE_LIST:
			mTable = TABLE_NAME_WHITE_LIST;
			break;
		case Util.BLACK_LIST:
			mTable = TABLE_NAME_BLACK_LIST;
			break;
		case Util.SHADY_LIST:
			mTable = TABLE_NAME_SHADY_LIST;
			break;
		default:
			mTable = TABLE_NAME_SHADY_LIST;
			break;
		}
		return mTable;
	}

	public ArrayList<ContactDetail> queryNumbers(boolean isSpecial, boolean isASC,
			int mType) {
		// Only fixed table names and constants go into this string; ascending puts lower _id
		// values first.
		String qry = "select _id,number,name,match" +
				" from " + getTable(mType) +
				" WHERE " + TYPE + (isSpecial ? " <> 1" : " = 1");
		final String mOrderBy = isASC ? " ORDER BY (_id) ASC " : " ORDER BY (_id) DESC ";
		qry += mOrderBy;

		final Cursor cursor = getDatabase(mType).rawQuery(qry, null);
		final ArrayList<ContactDetail> list = new ArrayList<ContactDetail>();
		try {

			if (cursor.moveToFirst()) {
				do {
					ContactDetail viewData = new ContactDetail();
					viewData.mId = cursor.getInt(0);
					viewData.mNumber = cursor.getString(1);
					viewData.mName = cursor.getString(2);
					viewData.mMatch = cursor.getInt(3);
					list.add(viewData);
				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * A null or empty number returns false without running a query.
	 */
	public boolean isNumber(String incomingNumber, boolean isSpecial, int mType) {
		boolean isSpecialNumber = false;
		if (!TextUtils.isEmpty(incomingNumber)) {
			// Each call reads the rows of the list it asks about (its isSpecial and mType).
			for (ContactDetail phoneData : queryNumbers(isSpecial, true, mType)) {
				boolean match = false;
				// Example: an entry "0909" with MATCH_START_WITH matches "0909123456"; with
				// MATCH_NOT_CONTAIN an entry matches whenever its text is absent; any other mode
				// uses PhoneNumberUtils.compare, which treats numbers differing only in formatting
				// as equal.
				switch (phoneData.mMatch) {
				case Config.MATCH_START_WITH:
					match = incomingNumber.startsWith(phoneData.mNumber);
					break;
				case Config.MATCH_END_WITH:
					match = incomingNumber.endsWith(phoneData.mNumber);
					break;
				case Config.MATCH_CONTAIN:
					match = incomingNumber.contains(phoneData.mNumber);
					break;
				case Config.MATCH_NOT_CONTAIN:
					match = !incomingNumber.contains(phoneData.mNumber);
					break;
				default:
					match = PhoneNumberUtils.compare(incomingNumber, phoneData.mNumber);
					break;
				}

				// The first matching entry ends the loop, since the result only says whether any
				// entry matched.
				if (match) {
					isSpecialNumber = true;
					break;
				}
			}
		}
		return isSpecialNumber;
	}
}
