/*
 * Shows the device call log as five swipeable lists (incoming, outgoing, missed, all, and grouped
 * by number) and deletes entries from the system call log. On creation each list is queried
 * through Util, wrapped in a CallAdapter and bound to its ListView, and one LoadCallLog task per
 * list then fills in contact photos and names in the background, sharing two caches keyed by
 * number. The tab buttons and the Workspace stay in step through onScreenChanged. The delete
 * buttons act on the current screen, either removing every row of that call type or only the
 * checked entries, optionally after a confirmation dialog. resetAdapter then re-queries the
 * affected lists and restarts loading tasks for the lists it replaced.
 */
package com.belrolia.eraser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belrolia.eraser.adapter.CallAdapter;
import com.belrolia.eraser.model.ContactDetail;
import com.belrolia.eraser.util.Config;
import com.belrolia.eraser.util.ContactHelperSdk5;
import com.belrolia.eraser.util.LocaleUtil;
import com.belrolia.eraser.util.Util;
import com.belrolia.eraser.view.Workspace;

import java.util.ArrayList;
import java.util.HashMap;

public class CallLogActivity extends Activity implements View.OnClickListener,
		Workspace.OnScreenChangeListener, AdapterView.OnItemClickListener {
	private Context context = this;
	private Workspace mHelpWorkspace;
	private View mInBtn, mOutBtn, mMissBtn, mAllBtn, mGroupBtn;
	/**
	 * Screen indices of the Workspace pages, in the same order as the five tab buttons and the
	 * five ListViews.
	 */
	private final int IN_TAB = 0, OUT_TAB = 1, MISS_TAB = 2, ALL_TAB = 3,
			GROUP_TAB = 4;
	/**
	 * Intent flags read as a one-based tab number; setTag subtracts one before snapping, so flags
	 * 1 open IN_TAB and flags 5 open GROUP_TAB.
	 */
	private int key;

	ArrayList<ContactDetail> list_in;
	ArrayList<ContactDetail> list_out;
	ArrayList<ContactDetail> list_miss;
	/**
	 * Also used by the clear-all button, which checks this list, not the current tab's list,
	 * before deleting anything.
	 */
	ArrayList<ContactDetail> list_all;
	ArrayList<ContactDetail> list_group;
	private ListView listviewIn;
	private ListView listviewOut;
	private ListView listviewMiss;
	private ListView listviewAll;
	private ListView listviewGroup;
	private CallAdapter adapter_in;
	private CallAdapter adapter_out;
	private CallAdapter adapter_miss;
	private CallAdapter adapter_all;
	private CallAdapter adapter_group;

	private ProgressBar mProgressView;

	/**
	 * Photo and name caches keyed by phone number, shared by every LoadCallLog task so a number
	 * seen in several lists is looked up only once. Only non-null results are stored.
	 */
	private HashMap<String, Bitmap> hashMapsIcon = new HashMap<String, Bitmap>();
	private HashMap<String, String> hashMapsName = new HashMap<String, String>();
	private ContactHelperSdk5 mContactHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		setContentView(R.layout.activity_call_log);
		Util.setupAds(this);
		key = getIntent().getFlags();

		mHelpWorkspace = (Workspace) findViewById(R.id.workspace_calllog);
		mContactHelper = new ContactHelperSdk5(context);
		mProgressView = (ProgressBar) findViewById(R.id.progress_loading_call);
		mProgressView.setVisibility(View.GONE);
		mInBtn = findViewById(R.id.btn_in);
		mMissBtn = findViewById(R.id.btn_miss);
		mOutBtn = findViewById(R.id.btn_out);
		mAllBtn = findViewById(R.id.btn_all);
		mGroupBtn = findViewById(R.id.btn_group);

		mHelpWorkspace.setOnScreenChangeListener(this);

		mInBtn.setOnClickListener(this);
		mMissBtn.setOnClickListener(this);
		mOutBtn.setOnClickListener(this);
		mAllBtn.setOnClickListener(this);
		mGroupBtn.setOnClickListener(this);
		findViewById(R.id.btn_Clear_all_call).setOnClickListener(this);
		findViewById(R.id.btn_Clear_select_call).setOnClickListener(this);

		listviewIn = (ListView) findViewById(R.id.in);
		listviewOut = (ListView) findViewById(R.id.out);
		listviewMiss = (ListView) findViewById(R.id.miss);
		listviewAll = (ListView) findViewById(R.id.all);
		listviewGroup = (ListView) findViewById(R.id.group);
		// Adapters must be bound before setTag snaps the Workspace, because a screen change calls
		// notifidatachange on those adapters.
		setAdapter();

		setTag();
		// Starts one background task per list to add photos and names to entries the adapters
		// already show.
		setAsycntask();
	}

	/**
	 * Runs the five call log queries on the calling thread, then builds one adapter per list
	 * tagged with its Config call kind.
	 */
	private void setAdapter() {
		list_in = Util.getDetailCallLog(getApplicationContext(),
				CallLog.Calls.INCOMING_TYPE);
		list_out = Util.getDetailCallLog(getApplicationContext(),
				CallLog.Calls.OUTGOING_TYPE);
		list_miss = Util.getDetailCallLog(getApplicationContext(),
				CallLog.Calls.MISSED_TYPE);
		list_all = Util.getDetailCallLog(getApplicationContext(), Config.CALL_ALL);
		list_group = Util.getCallLogGroup(getApplicationContext());

		adapter_in = new CallAdapter(this, list_in, Config.CALL_INCOMING);
		adapter_out = new CallAdapter(this, list_out, Config.CALL_OUTGOING);
		adapter_miss = new CallAdapter(this, list_miss, Config.CALL_MISSING);
		adapter_all = new CallAdapter(this, list_all, Config.CALL_ALL);
		adapter_group = new CallAdapter(this, list_group, Config.CALL_GROUP);
		// Empty views are attached before the adapters, so a list with no rows shows its own
		// placeholder text instead of a blank area.
		setListViewNull();
		listviewIn.setAdapter(adapter_in);
		listviewOut.setAdapter(adapter_out);
		listviewMiss.setAdapter(adapter_miss);
		listviewAll.setAdapter(adapter_all);
		listviewGroup.setAdapter(adapter_group);
		listviewIn.setOnItemClickListener(this);
		listviewOut.setOnItemClickListener(this);
		listviewMiss.setOnItemClickListener(this);
		listviewAll.setOnItemClickListener(this);
		listviewGroup.setOnItemClickListener(this);
	}

	private void setListViewNull() {
		listviewIn.setEmptyView(findViewById(R.id.tvEmpty));
		listviewOut.setEmptyView(findViewById(R.id.tvEmptyOut));
		listviewMiss.setEmptyView(findViewById(R.id.tvEmptyMiss));
		listviewAll.setEmptyView(findViewById(R.id.tvEmptyAll));
		listviewGroup.setEmptyView(findViewById(R.id.tvEmptyGroupCall));
	}

	LoadCallLog task_in;
	LoadCallLog task_out;
	LoadCallLog task_miss;
	LoadCallLog task_all;
	LoadCallLog task_group;

	/**
	 * Five independent tasks; each shows the shared progress bar when it starts and hides it when
	 * it finishes.
	 */
	private void setAsycntask() {
		task_in = new LoadCallLog(list_in);
		task_in.execute();
		task_out = new LoadCallLog(list_out);
		task_out.execute();
		task_miss = new LoadCallLog(list_miss);
		task_miss.execute();
		task_all = new LoadCallLog(list_all);
		task_all.execute();
		task_group = new LoadCallLog(list_group);
		task_group.execute();
	}

	/**
	 * Restarts loading only for lists that resetAdapter replaced with fresh query results, since
	 * those new entries have no photo or name yet. For IN, OUT and MISS only the all and group
	 * lists were re-queried; the current tab's list is trimmed in place and keeps its loaded data.
	 */
	private void resetAsycntask(int screen) {
		switch (screen) {
		case IN_TAB:
		case OUT_TAB:
		case MISS_TAB:
			task_all = new LoadCallLog(list_all);
			task_all.execute();
			task_group = new LoadCallLog(list_group);
			task_group.execute();
			break;
		case ALL_TAB:
			task_in = new LoadCallLog(list_in);
			task_in.execute();
			task_out = new LoadCallLog(list_out);
			task_out.execute();
			task_miss = new LoadCallLog(list_miss);
			task_miss.execute();
			task_group = new LoadCallLog(list_group);
			task_group.execute();
			break;
		case GROUP_TAB:
			task_in = new LoadCallLog(list_in);
			task_in.execute();
			task_out = new LoadCallLog(list_out);
			task_out.execute();
			task_miss = new LoadCallLog(list_miss);
			task_miss.execute();
			task_all = new LoadCallLog(list_all);
			task_all.execute();
			break;
		default:
			break;
		}
	}

	/**
	 * Waits 500 ms before re-querying, then updates the adapters on the given screen. isClearAll
	 * selects between emptying the lists and removing only the checked entries.
	 */
	private void resetAdapter(int screen, boolean isClearAll) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		switch (screen) {
		case IN_TAB:
			// Deleting incoming calls changes the all and group views too, so those are
			// re-queried; the outgoing and missed lists do not contain incoming rows and are left
			// as they are.
			list_all = Util.getDetailCallLog(this, Config.CALL_ALL);
			list_group = Util.getCallLogGroup(this);
			if (isClearAll)
				adapter_in.clearList();
			else
				adapter_in.removeListKill();
			adapter_all.resetList(list_all);
			adapter_group.resetList(list_group);
			resetAsycntask(screen);
			break;
		case OUT_TAB:
			list_all = Util.getDetailCallLog(this, Config.CALL_ALL);
			list_group = Util.getCallLogGroup(this);
			if (isClearAll)
				adapter_out.clearList();
			else
				adapter_out.removeListKill();
			adapter_all.resetList(list_all);
			adapter_group.resetList(list_group);
			resetAsycntask(screen);
			break;
		case MISS_TAB:
			list_all = Util.getDetailCallLog(this, Config.CALL_ALL);
			list_group = Util.getCallLogGroup(this);
			if (isClearAll)
				adapter_miss.clearList();
			else
				adapter_miss.removeListKill();
			adapter_all.resetList(list_all);
			adapter_group.resetList(list_group);
			resetAsycntask(screen);
			break;
		case ALL_TAB:
			// A clear-all on the ALL or GROUP screen deletes every call log row, so every adapter
			// is emptied and no loading tasks are restarted.
			if (isClearAll) {
				adapter_all.clearList();
				adapter_in.clearList();
				adapter_out.clearList();
				adapter_group.clearList();
				adapter_miss.clearList();
			} else {
				// The checked entries leave the all list in place, while the per-type lists and
				// the group list are re-queried so that they match the rows that remain.
				adapter_all.removeListKill();
				list_in = Util.getDetailCallLog(this,
						CallLog.Calls.INCOMING_TYPE);
				list_out = Util.getDetailCallLog(this,
						CallLog.Calls.OUTGOING_TYPE);
				list_miss = Util.getDetailCallLog(this,
						CallLog.Calls.MISSED_TYPE);
				list_group = Util.getCallLogGroup(this);
				adapter_in.resetList(list_in);
				adapter_group.resetList(list_group);
				adapter_miss.resetList(list_miss);
				adapter_out.resetList(list_out);
				resetAsycntask(screen);
			}
			break;
		case GROUP_TAB:
			if (isClearAll) {
				adapter_all.clearList();
				adapter_in.clearList();
				adapter_out.clearList();
				adapter_group.clearList();
				adapter_miss.clearList();
			} else {
				adapter_all.removeListKill();
				list_in = Util.getDetailCallLog(this,
						CallLog.Calls.INCOMING_TYPE);
				list_out = Util.getDetailCallLog(this,
						CallLog.Calls.OUTGOING_TYPE);
				list_miss = Util.getDetailCallLog(this,
						CallLog.Calls.MISSED_TYPE);
				list_all = Util.getDetailCallLog(this, Config.CALL_ALL);
				// Group entries stand for every call with a matching number, so the other lists
				// are rebuilt from fresh queries instead of being trimmed.
				adapter_group.removeListKill();
				adapter_in.resetList(list_in);
				adapter_all.resetList(list_all);
				adapter_miss.resetList(list_miss);
				adapter_out.resetList(list_out);
				resetAsycntask(screen);
			}
			break;
		default:
			break;
		}
	}

	private void setTag() {
		// Assumes the intent flags carry a tab number from 1 to 5.
		mHelpWorkspace.snapToScreen(key - 1);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_in) {
			mHelpWorkspace.snapToScreen(IN_TAB);
		} else if (v.getId() == R.id.btn_out) {
			mHelpWorkspace.snapToScreen(OUT_TAB);
		} else if (v.getId() == R.id.btn_miss) {
			mHelpWorkspace.snapToScreen(MISS_TAB);
		} else if (v.getId() == R.id.btn_all) {
			mHelpWorkspace.snapToScreen(ALL_TAB);
		} else if (v.getId() == R.id.btn_group) {
			mHelpWorkspace.snapToScreen(GROUP_TAB);
		} else if (v.getId() == R.id.btn_Clear_select_call) {
			// Nothing is deleted unless the current screen has checked entries; otherwise a toast
			// reports the empty selection.
			if (!getListKill(getScreen()).isEmpty()) {
				// When the confirmation setting is on, the dialog performs the delete and refresh
				// later, from its button.
				if (SettingActivity.getValueMessageConfirm(context)) {
					confirmDialogDeleteAll(context, Util.DELETE_SELECT);
				} else {
					deleteCallLog(getScreen(), getListKill(getScreen()));
					resetAdapter(getScreen(), false);
				}
			} else {
				Toast.makeText(context, R.string.select_null,
						Toast.LENGTH_SHORT).show();
			}

		} else if (v.getId() == R.id.btn_Clear_all_call) {
			if (!list_all.isEmpty()) {
				if (SettingActivity.getValueMessageConfirm(context)) {
					confirmDialogDeleteAll(context, Util.DELETE_ALL);
				} else {
					// Deletes first and refreshes second, so the re-queries in resetAdapter
					// already see the rows removed.
					deleteCallLogAll(getScreen());
					resetAdapter(getScreen(), true);
				}

			} else {
				Toast.makeText(context, R.string.message_null,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	// function delete All call
	private void deleteCallLogAll(int screen) {
		if (screen <= MISS_TAB) {
			// Tab indices 0..2 plus one give the CallLog type codes INCOMING_TYPE 1, OUTGOING_TYPE
			// 2 and MISSED_TYPE 3. For example, screen OUT_TAB (1) deletes rows with type=2. The ALL
			// and GROUP screens fall to the else branch and delete every call log row.
			int type = screen + 1;
			context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
					"type=" + type, null);
		} else {
			context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
					null, null);
		}
	}

	// function delete call log
	private void deleteCallLog(int screen, ArrayList<ContactDetail> listKill) {
		// Screens 0 to 3 hold individual call rows and are deleted by row id. Screen 4 (GROUP)
		// holds one entry per number, so its checked entries are expanded to every matching call
		// row.
		int screen_t = screen + 1;
		switch (screen_t) {
		case 1:
			deleteCallLog(getListKill(screen));
			break;
		case 2:
			deleteCallLog(getListKill(screen));
			break;
		case 3:
			deleteCallLog(getListKill(screen));
			break;
		case 4:
			deleteCallLog(getListKill(screen));
			break;
		case 5:
			deleteCallLogGroup(getListKill(screen));
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the checked entries of the adapter for the given screen, or null for an index
	 * outside 0 to 4.
	 */
	private ArrayList<ContactDetail> getListKill(int screen) {
		final int IN = 1, OUT = 2, MISS = 3, ALL = 4, GROUP = 5;
		ArrayList<ContactDetail> list = null;
		switch (screen + 1) {
		case IN:
			list = adapter_in.getListCheck();
			break;
		case OUT:
			list = adapter_out.getListCheck();
			break;
		case MISS:
			list = adapter_miss.getListCheck();
			break;
		case ALL:
			list = adapter_all.getListCheck();
			break;
		case GROUP:
			list = adapter_group.getListCheck();
			break;
		default:
			break;
		}
		return list;
	}

	// METHOD TO WORKSPACE
	@Override
	public void onScreenChanged(View newScreen, int newScreenIndex) {
		// Exactly one tab button is marked selected, the one matching the new page.
		mInBtn.setSelected(newScreenIndex == IN_TAB);
		mOutBtn.setSelected(newScreenIndex == OUT_TAB);
		mMissBtn.setSelected(newScreenIndex == MISS_TAB);
		mAllBtn.setSelected(newScreenIndex == ALL_TAB);
		mGroupBtn.setSelected(newScreenIndex == GROUP_TAB);
		// Refreshes the page that has just come into view so that it shows photos and names loaded
		// while it was off screen.
		notifidatachange(newScreenIndex);

	}

	@Override
	public void onScreenChanging(View newScreen, int newScreenIndex) {

	}

	/**
	 * Refreshes only the adapter of the given screen. The null checks cover calls made before
	 * setAdapter has run.
	 */
	public void notifidatachange(int screen) {
		switch (screen) {
		case IN_TAB:
			if (adapter_in != null)
				adapter_in.notifyDataSetChanged();
			break;
		case OUT_TAB:
			if (adapter_out != null)
				adapter_out.notifyDataSetChanged();

			break;
		case MISS_TAB:
			if (adapter_miss != null)
				adapter_miss.notifyDataSetChanged();
			break;
		case ALL_TAB:
			if (adapter_all != null)
				adapter_all.notifyDataSetChanged();
			break;
		case GROUP_TAB:
			if (adapter_group != null)
				adapter_group.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	private int getScreen() {
		return mHelpWorkspace.getCurrentScreen();
	}

	private void deleteCallLogGroup(ArrayList<ContactDetail> confirmItems) {
		if (confirmItems.isEmpty()) {
			Toast.makeText(context, R.string.select_null, Toast.LENGTH_SHORT)
					.show();
		} else {
			// Each group entry is deleted on its own, so a failure for one number does not stop
			// the others.
			for (ContactDetail contactDetail : confirmItems) {
				deleteCallGroup(contactDetail);
			}
		}
	}

	private void deleteCallGroup(ContactDetail cd) {
		try {
			ArrayList<String> listIdCall = getIDGroupCall(cd.mNumber);
			// The selection built by Util.getWhere from the collected ids decides which rows are
			// removed; any exception is swallowed and leaves those rows in place.
			String WHERE = Util.getWhere(listIdCall);
			context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
					WHERE, null);
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("deprecation")
	private ArrayList<String> getIDGroupCall(String number) {
		ArrayList<String> listIdCall = new ArrayList<String>();
		// Scans the whole call log and collects the _ID of every row whose number matches, whether
		// as an exact string, through PhoneNumberUtils.compare, or through
		// Util.checkNumberSpecial.
		Cursor cursor = context.getContentResolver().query(
				CallLog.Calls.CONTENT_URI, null, null, null,
				CallLog.Calls.DEFAULT_SORT_ORDER);

		// An empty call log skips the loop and returns an empty list.
		if (cursor.moveToFirst()) {
			do {
				String mId = cursor.getString(cursor
						.getColumnIndex(CallLog.Calls._ID));
				String mNumber = cursor.getString(cursor
						.getColumnIndex(CallLog.Calls.NUMBER));
				if (number.equals(mNumber)
						|| PhoneNumberUtils.compare(number, mNumber)
						|| Util.checkNumberSpecial(mNumber, number)) {
					listIdCall.add(mId);
				}

			} while (cursor.moveToNext());
		}
		cursor.close();
		return listIdCall;
	}

	// Detele Call Log
	private void deleteCallLog(ArrayList<ContactDetail> item) {
		if (!item.isEmpty()) {
			// Builds one placeholder per entry joined by "or"; for three checked entries with ids
			// 7, 9 and 12 the selection is "_id LIKE ? or _id LIKE ? or _id LIKE ?" with arguments
			// "7", "9" and "12", so all three go in a single delete call.
			String where = "" + CallLog.Calls._ID + " LIKE ?";
			for (int i = 1; i < item.size(); i++) {
				where += " or " + CallLog.Calls._ID + " LIKE ?";
			}
			String[] selectionArgs = new String[item.size()];
			for (int i = 0; i < item.size(); i++) {
				selectionArgs[i] = "" + item.get(i).mId;
			}
			context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
					where, selectionArgs);
		} else {
			Toast.makeText(context, R.string.select_null, Toast.LENGTH_SHORT)
					.show();
		}

	}

	// Show Dialog confirm
	private void confirmDialogDeleteAll(final Context context, final int key) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The key picks the dialog title, and inside the neutral button it decides between a full
		// delete and deleting the selection.
		builder.setIcon(R.drawable.ic_warning)
				.setTitle(
						key == Util.DELETE_ALL ? R.string.confirm_message_title
								: R.string.confirm_eraser_select_title)
				.setMessage(Util.messageDoneRefersh(context))
				.setNeutralButton(R.string.eraser_wg,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The screen is read when the button is pressed, so the delete
								// targets whichever page is showing at that moment.
								if (key == Util.DELETE_ALL) {
									deleteCallLogAll(getScreen());
								} else {
									deleteCallLog(getScreen(),
											getListKill(getScreen()));
								}
								// The refresh mode matches the delete mode: clear-all empties the
								// lists, and a selection delete removes only the checked entries.
								resetAdapter(getScreen(), key == Util.DELETE_ALL);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap anywhere on the row toggles the row's checkbox, which feeds the adapter's checked
		// list used by getListKill.
		CheckBox check = (CheckBox) view.findViewById(R.id.cbselect_call);
		boolean ischeck = check.isChecked();
		check.setChecked(!ischeck);
	}

	// method Asynstask loading
	class LoadCallLog extends AsyncTask<Void, Void, Void> {
		/**
		 * Holds the list object passed in, so the photo and name filled in here show up in the
		 * adapter that displays it.
		 */
		private ArrayList<ContactDetail> contactDetail;

		public LoadCallLog(ArrayList<ContactDetail> contactDetail) {
			this.contactDetail = contactDetail;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (contactDetail != null) {
					for (ContactDetail d : contactDetail) {
						try {
							// A cached photo is reused; otherwise the contact helper loads it and
							// stores it only when one was found, so numbers without a photo are
							// looked up again each time.
							if (checkHashMapIcon(d)) {
								d.mPhoto = hashMapsIcon.get(d.mNumber);
							} else {
								d.mPhoto = mContactHelper.loadPhoto(
										getApplicationContext(), d.mNumber);
								if (d.mPhoto != null) {
									hashMapsIcon.put(d.mNumber, d.mPhoto);
								}
							}
							if (checkHashMapName(d)) {
								d.mName = hashMapsName.get(d.mNumber);
							} else {
								d.mName = Util.loadName(
										getApplicationContext(), d.mNumber);
								if (d.mName != null) {
									hashMapsName.put(d.mNumber, d.mName);
								}
							}
							// Posts an update after each entry so the visible list redraws as its
							// data fills in, not only once the whole list is done.
							publishProgress();
						} catch (Throwable e) {
						}
					}
				}
			} catch (Throwable e) {
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			// Redraws the page currently on screen, which may not be the list this task is
			// filling.
			notifidatachange(getScreen());
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The bar is a single view shared by all tasks, so any task that finishes hides it.
			hideProgress();
		}

	}

	private void showProgress() {
		mProgressView.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		mProgressView.setVisibility(View.GONE);
	}

	/**
	 * Reports whether a photo for this number is already cached; any exception counts as not
	 * cached.
	 */
	private boolean checkHashMapIcon(ContactDetail cd) {
		try {
			if (hashMapsIcon.containsKey(cd.mNumber)) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	private boolean checkHashMapName(ContactDetail cd) {
		try {
			if (hashMapsName.containsKey(cd.mNumber)) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
}
