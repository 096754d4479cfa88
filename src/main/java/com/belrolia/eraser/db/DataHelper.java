/*
 * Keeps web entries (a name, a URL, an integer type, an integer key and a favicon blob) in one
 * SQLite table. getInstance builds a single instance and opens one writable database through the
 * inner SQLiteOpenHelper, and every other method uses that shared mDb handle. Rows are read back
 * by key value alone or matched by the pair of URL and key, and that pair is what presence checks
 * and deletes compare.
 */
package com.belrolia.eraser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrolia.eraser.model.WebDetail;

import java.util.ArrayList;

public class DataHelper {
	private final String TAG = "DataHelper";

	private final String DATABASE_NAME = "1tapEraser";
	private static final String DATABASE_TABLE = "Browser_History";
	private static final int DATABASE_VERSION = 1;
	private static final String COL_ID = "_id";
	private static final String COL_KEY = "Key";
	private static final String COL_TITLE_NAME = "BrowserName";
	private static final String COL_URL_BROWSER = "BrowserUrl";
	private static final String COL_TYPE_NAME= "Type";
	private static final String COL_FAVICON = "favicon";


	/**
	 * _id is assigned by SQLite; because of "if not exists", running this again on an existing
	 * database leaves the table and its rows as they are.
	 */
	private static final String DATABASE_CREATE = "create table if not exists "
			+ DATABASE_TABLE + "(" + COL_ID + " integer primary key autoincrement , "

			+ COL_TITLE_NAME + " text," 
			+ COL_KEY + " integer,"
			+ COL_TYPE_NAME + " integer, " 
			+ COL_URL_BROWSER + " text," 
			+ COL_FAVICON + " BLOB"
			+ " );";

	public class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Since the create statement skips an existing table, an upgrade keeps the old table
			// and its rows unchanged.
			onCreate(db);

		}
	}// end class DatabaseHelper

	private Context mContext;
	private DatabaseHelper mDbhepler;
	private SQLiteDatabase mDb;

	private static DataHelper instance = null;

	private DataHelper(Context ct) {
		mContext = ct;
	}

	/**
	 * The context from the first call is kept for the life of the instance, and the database is
	 * opened only then; later calls ignore their argument.
	 */
	public static DataHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DataHelper(context);
			instance.open();
		}
		return instance;
	}

	private DataHelper open() {
		mDbhepler = new DatabaseHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
		// On first use this creates the database file and runs onCreate; onUpgrade runs when the
		// stored version is lower than DATABASE_VERSION.
		mDb = mDbhepler.getWritableDatabase();
		return this;
	}

	/**
	 * ham cho viec insert data
	 */
	public long CreateData(WebDetail webdetail) {
		ContentValues values = new ContentValues();
		values.put(COL_TITLE_NAME, webdetail.mName);
		values.put(COL_URL_BROWSER, webdetail.mUri);
		values.put(COL_TYPE_NAME, webdetail.mType);
		values.put(COL_KEY, webdetail.mKey);
		values.put(COL_FAVICON, webdetail.mFavicon);
		// insert returns the new row id, or -1 if the row could not be written.
		long id = mDb.insert(DATABASE_TABLE, null, values);
		return id;
	}

	/**
	 * ham cho viec kiem tra bookmark sked share
	 */
	public boolean CheckData(WebDetail webdetail) {
		boolean exists= false;
		// Selection arguments are strings, so the key goes in as text (3 becomes "3"); the Key
		// column's integer affinity makes it compare equal to a stored 3.
		Cursor cur =  mDb.query(DATABASE_TABLE,
				new String[] { COL_TITLE_NAME }, COL_URL_BROWSER
						+ "=? and "+COL_KEY+"=?", new String[] {
						webdetail.mUri, webdetail.mKey + "" }, null, null,
				null);
		if(cur!=null){
			try{
				// Only whether a first row exists matters; the returned name column is never read.
				if (cur.moveToFirst()) {
					exists=true;
				}
			}finally{
				cur.close();
			}

		}
		
		return exists;
	}


	/**
	 * hien thi bookmark shared
	 */
	public ArrayList<WebDetail> showData(int index) {
		// The index is written into the selection as a number (2 gives "Key = 2"), and the column
		// order here fixes the getter positions 0 to 4 below.
		Cursor cur = mDb.query(DATABASE_TABLE, new String[] {
				COL_TITLE_NAME,  COL_KEY,COL_TYPE_NAME,  COL_URL_BROWSER,COL_FAVICON }, COL_KEY+" = " + index,
				null, null, null, null);
		ArrayList<WebDetail> mListWeb = new ArrayList<WebDetail>();
		if (cur != null) {
			try {
				// With no matching rows the loop never runs and an empty list is returned, never
				// null.
				if (cur.moveToFirst()) {
					do {
						WebDetail nameWeb = new WebDetail();
						nameWeb.mName = cur.getString(0);
						nameWeb.mKey = cur.getInt(1);
						nameWeb.mType = cur.getInt(2);
						nameWeb.mUri = cur.getString(3);
						nameWeb.mFavicon = cur.getBlob(4);
						
						mListWeb.add(nameWeb);

					} while (cur.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cur.close();
			}
		}
		return mListWeb;
	}

	/**
	 * ham cho viec xoa data
	 */
	public boolean DeleteData(WebDetail webDetail) {
		// Every row with this URL and key is removed, and the result is true when at least one row
		// went.
		return mDb.delete(DATABASE_TABLE, COL_URL_BROWSER+"=?  and "+COL_KEY+"=?", new String[] {
				 webDetail.mUri, webDetail.mKey+""}) > 0;
	}

}
