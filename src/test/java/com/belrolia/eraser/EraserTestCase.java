/*
 * Base for the Robolectric tests. Before each test it resets three singletons by reflection and
 * installs the providers. Seed helpers insert rows through the content resolver. Reader helpers
 * turn provider columns, list rows and dialogs into values that can be compared. Every helper goes
 * through the app field, so freshPhone must run first, which @Before ensures.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Browser;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.belrolia.eraser.db.DataHelper;
import com.belrolia.eraser.db.DbHelper;
import com.belrolia.eraser.device.PhoneProviders;
import com.belrolia.eraser.util.Config;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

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

	/**
	 * The static fields are nulled before app is read. This means state an earlier test left in
	 * them is not reused by the next getInstance call.
	 */
	@Before
	public void freshPhone() throws Exception {
		drop(Config.class, "instance");
		drop(DbHelper.class, "mDbHelper");
		drop(DataHelper.class, "instance");
		PhoneProviders.install();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Sets a private static field to null. A misspelt name throws NoSuchFieldException and fails
	 * the setup.
	 */
	private static void drop(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * DAY is a long, so days times DAY is computed as long and does not overflow int. For example,
	 * 1 gives now minus 86400000 ms.
	 */
	protected long daysAgo(int days) {
		return System.currentTimeMillis() - days * DAY;
	}

	/**
	 * Takes alternating column names and values. Values are stored as strings, except byte arrays,
	 * and null stays null. An odd count throws ArrayIndexOutOfBoundsException on the last name.
	 */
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

	/**
	 * The type is stored as text, for example "1", and the date is set to that many days before
	 * now.
	 */
	protected Uri call(String number, int type, int days) {
		return insert(CallLog.Calls.CONTENT_URI, "number", number, "type", type, "date", daysAgo(days));
	}

	protected Uri sms(String address, String body, int type, int days) {
		return insert(SMS, "address", address, "body", body, "type", type, "date", daysAgo(days));
	}

	/**
	 * The address goes in a second row under the new message's addr path, so the MMS row must be
	 * inserted first to supply its id.
	 */
	protected Uri mms(String address, int box, int days) {
		Uri uri = insert(MMS, "msg_box", box, "date", daysAgo(days), "sub", "mms from " + address);
		insert(Uri.parse("content://mms/" + uri.getLastPathSegment() + "/addr"), "address", address);
		return uri;
	}

	protected Uri page(String title, String url, int days) {
		// A bookmark value of 0 marks the row as a history entry, not a saved bookmark.
		return insert(Browser.BOOKMARKS_URI, "title", title, "url", url, "date", daysAgo(days), "bookmark", 0);
	}

	protected Uri contact(String name, String number) {
		return insert(Phone.CONTENT_URI, "display_name", name, "data1", number);
	}

	/** An installed app whose cache holds that many bytes. */
	protected void cachedApp(String pkg, long cache) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		PackageStats stats = new PackageStats(pkg);
		stats.cacheSize = cache;
		shadowOf(app.getPackageManager()).addPackage(info, stats);
	}

	/** The values of one column, in the provider's order. */
	protected String column(Uri uri, String column, String where) {
		StringBuilder out = new StringBuilder();
		// Ordering by _id gives insertion order. A null where selects every row.
		Cursor c = app.getContentResolver().query(uri, new String[] { column }, where, null, "_id");
		while (c.moveToNext()) {
			// Joins values with commas and no trailing separator. An empty result gives an empty
			// string.
			out.append(out.length() == 0 ? "" : ",").append(c.getString(0));
		}
		c.close();
		return out.toString();
	}

	protected void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the background work the screen started shows its result. */
	protected void until(BooleanSupplier done) throws InterruptedException {
		// Gives up after 500 rounds of idling plus 10 ms sleep, about five seconds, and then fails
		// with "timed out".
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		// One last idle runs whatever the final round posted before the check.
		idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Row i of a list as the list draws it. */
	protected View row(AdapterView<?> list, int i) {
		// Passing null as convertView makes the adapter build the row view anew on each call.
		return list.getAdapter().getView(i, null, list);
	}

	protected void check(AdapterView<?> list, int i, int checkBoxId) {
		((CheckBox) row(list, i).findViewById(checkBoxId)).performClick();
	}

	/** Taps a preference of the settings screen as its list shows it. */
	protected void clickPreference(PreferenceActivity screen, String key) {
		ListAdapter adapter = screen.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The position is passed as both position and id. A key missing from the root list
			// fails the test.
			if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
				screen.getListView().performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	/**
	 * Clicks a button of the most recent alert dialog, then idles so the work the click posted
	 * finishes before any assertion.
	 */
	protected void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
	}

	protected String latestDialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}
}
