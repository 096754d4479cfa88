package com.belrolia.eraser;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Browser;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.belrolia.eraser.db.DataHelper;
import com.belrolia.eraser.db.DbHelper;
import com.belrolia.eraser.device.PhoneProviders;
import com.belrolia.eraser.util.Config;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * A fresh phone for each test: the app's singletons are dropped and the device stand-in is
 * registered empty. The helpers seed it and read it back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EraserTestCase {
	protected static final long DAY = 24L * 60 * 60 * 1000;
	protected static final Uri SMS = Uri.parse("content://sms/");
	protected static final Uri MMS = Uri.parse("content://mms/");
	protected Application app;

	@Before
	public void freshPhone() throws Exception {
		drop(Config.class, "instance");
		drop(DbHelper.class, "mDbHelper");
		drop(DataHelper.class, "instance");
		PhoneProviders.install();
		app = RuntimeEnvironment.getApplication();
	}

	private static void drop(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	protected long daysAgo(int days) {
		return System.currentTimeMillis() - days * DAY;
	}

	protected Uri insert(Uri uri, Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			if (v instanceof byte[]) {
				values.put((String) pairs[i], (byte[]) v);
			} else {
				values.put((String) pairs[i], v == null ? null : v.toString());
			}
		}
		return app.getContentResolver().insert(uri, values);
	}

	protected Uri call(String number, int type, int days) {
		return insert(CallLog.Calls.CONTENT_URI, "number", number, "type", type, "date", daysAgo(days));
	}

	protected Uri sms(String address, String body, int type, int days) {
		return insert(SMS, "address", address, "body", body, "type", type, "date", daysAgo(days));
	}

	protected Uri mms(String address, int box, int days) {
		Uri uri = insert(MMS, "msg_box", box, "date", daysAgo(days), "sub", "mms from " + address);
		insert(Uri.parse("content://mms/" + uri.getLastPathSegment() + "/addr"), "address", address);
		return uri;
	}

	protected Uri page(String title, String url, int days) {
		return insert(Browser.BOOKMARKS_URI, "title", title, "url", url, "date", daysAgo(days), "bookmark", 0);
	}

	protected Uri contact(String name, String number) {
		return insert(Phone.CONTENT_URI, "display_name", name, "data1", number);
	}

	/** The values of one column, in the provider's order. */
	protected String column(Uri uri, String column, String where) {
		StringBuilder out = new StringBuilder();
		Cursor c = app.getContentResolver().query(uri, new String[] { column }, where, null, "_id");
		while (c.moveToNext()) {
			out.append(out.length() == 0 ? "" : ",").append(c.getString(0));
		}
		c.close();
		return out.toString();
	}

	protected void idle() {
		ShadowLooper.idleMainLooper();
	}
}
