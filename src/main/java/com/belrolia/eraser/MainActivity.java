/*
 * Shows the launcher screen as an expandable list of four localized groups and their child rows.
 * Expanded groups are restored from Config and stored back on every expand or collapse. Two
 * background jobs start on open: LoadData counts each category, and TaskRunner measures app
 * caches, whose results are copied into fields and Config for the cache screen. Clear all saves
 * the checked codes to Config and opens ConfirmationActivity; on RESULT_OK, LoadData erases
 * exactly the codes read back from Config. Tapping a child opens its category screen.
 */
package com.belrolia.eraser;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.belrolia.eraser.adapter.ExpAdapter;
import com.belrolia.eraser.util.Config;
import com.belrolia.eraser.util.LocaleUtil;
import com.belrolia.eraser.util.TaskRunner;
import com.belrolia.eraser.util.Util;

import java.util.ArrayList;

/**
 * Launcher screen: the categories with their counts, checked rows erased after confirmation.
 * Group and child positions follow the tables of ExpAdapter.
 */
public class MainActivity extends Activity implements View.OnClickListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnGroupCollapseListener {

	/**
	 * Request code that onActivityResult matches to recognize the confirmation result.
	 */
	private static final int CONFIRM_ACTIVITY = 1;
	private ExpandableListView mList;
	private ExpAdapter mAdapter;
	private View mProgressView;
	private TaskRunner mCacheSizeThread;
	/**
	 * Both this field and mPkgs stay null until the cache measurement finishes. Until then,
	 * onChildClick opens ClearCacheActivity without the size extras.
	 */
	private long[] mCacheSizes;
	private ArrayList<String> mPkgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		setContentView(R.layout.activity_main);
		Util.setupAds(this);
		mProgressView = findViewById(R.id.progress_main);
		mList = (ExpandableListView) findViewById(R.id.list);
		// onChildClick compares positions with Util's GROUP_ and CHILD_ constants, so reordering
		// these arrays changes which screen a tap opens.
		String[] groups = new String[] { getString(R.string.txt_call_log_group_main),
				getString(R.string.txt_sms_mms_group_main), getString(R.string.txt_history_group_main),
				getString(R.string.txt_other_group_main) };
		String[][] children = new String[][] {
				{ getString(R.string.txt_incom_main), getString(R.string.txt_out_main),
						getString(R.string.txt_miss_main) },
				{ getString(R.string.txt_revicer_main), getString(R.string.txt_send_main),
						getString(R.string.txt_other_main) },
				{ getString(R.string.txt_browser_main), getString(R.string.txt_google_play_main),
						getString(R.string.txt_google_map_main), getString(R.string.txt_gmail_main) },
				{ getString(R.string.txt_cache_main), getString(R.string.txt_picture_main),
						getString(R.string.txt_folder_main), getString(R.string.txt_google_search_main),
						getString(R.string.txt_youtube_main) } };
		mAdapter = new ExpAdapter(this, children, groups);
		mList.setAdapter(mAdapter);
		// The stored value is a concatenation of group keys. A group is expanded when its key
		// appears anywhere in that string.
		String expand = Config.getInstance(this).getGroupExpand();
		for (int group = 0; group < groups.length; group++) {
			if (expand.contains(Util.getKeyGroup(group))) {
				mList.expandGroup(group);
			}
		}
		// Attached after the restore loop, so restoring expansion does not write the same keys
		// back to Config.
		mList.setOnGroupExpandListener(this);
		mList.setOnGroupCollapseListener(this);
		mList.setOnChildClickListener(this);
		findViewById(R.id.select_all).setOnClickListener(this);
		findViewById(R.id.clearAll).setOnClickListener(this);
		findViewById(R.id.setting).setOnClickListener(this);
		findViewById(R.id.btn_dialog).setOnClickListener(this);

		// A null code list means count only, so opening the screen never erases anything.
		new LoadData(null).execute();
		mCacheSizeThread = new TaskRunner(this);
		mCacheSizeThread.setOnTaskFinish(new TaskRunner.OnTaskFinish() {
			@Override
			public void onFinish() {
				// The result is posted to the UI thread because it touches the adapter and the
				// fields that onChildClick reads.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Config.getInstance(MainActivity.this).setCacheSize(mCacheSizeThread.getTotalSize());
						mPkgs = mCacheSizeThread.getPkgs();
						ArrayList<Long> sizes = mCacheSizeThread.getCacheSize();
						// The boxed sizes are unboxed into a long[] because ClearCacheActivity
						// receives them as a long array extra.
						mCacheSizes = new long[sizes.size()];
						for (int i = 0; i < mCacheSizes.length; i++) {
							mCacheSizes[i] = sizes.get(i);
						}
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		});
		// Started only after the finish listener is set, so a quick finish still reaches it.
		mCacheSizeThread.start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.select_all) {
			// By the time onClick runs, the click has already flipped the box, so isChecked gives
			// the new state.
			if (((CheckBox) v).isChecked()) {
				mAdapter.checkAll();
			} else {
				mAdapter.uncheckAll();
			}
		} else if (id == R.id.clearAll) {
			// The checked codes are joined with no separator into one string. With nothing
			// checked, the string is empty and the confirmation still opens.
			Config.getInstance(this).setListClear(TextUtils.join("", mAdapter.getlistCheck()));
			// FLAG_DIALOG_MAIN tells ConfirmationActivity it was opened from this screen rather
			// than from the widget.
			startActivityForResult(new Intent(this, ConfirmationActivity.class).addFlags(Util.FLAG_DIALOG_MAIN),
					CONFIRM_ACTIVITY);
		} else if (id == R.id.setting) {
			startActivity(new Intent(this, SettingActivity.class));
		} else if (id == R.id.btn_dialog) {
			startActivity(new Intent(this, AdvanceSettingActivity.class));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CONFIRM_ACTIVITY && resultCode == RESULT_OK) {
			// Reads the codes from Config rather than from the adapter, so exactly the selection
			// saved before confirming is erased.
			new LoadData(Config.getInstance(this).getListClear()).execute();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		switch (groupPosition) {
		case Util.GROUP_CALL_LOG:
			// childPosition + 1 travels as intent flags: the first child sends 1, the second 2,
			// the third 3.
			startActivity(new Intent(this, CallLogActivity.class).addFlags(childPosition + 1));
			break;
		case Util.GROUP_SMS_MMS:
			startActivity(new Intent(this, MessageActivity.class).addFlags(childPosition + 1));
			break;
		case Util.GROUP_HISTOTY:
			if (childPosition == Util.CHILD_BROWSER) {
				startActivity(new Intent(this, ShowBrowserActivity.class));
			} else {
				// The search histories have no screen of their own.
				((CompoundButton) v.findViewById(R.id.cbSelectChild)).toggle();
			}
			break;
		case Util.GROUP_OTHER:
			if (childPosition == Util.CHILD_CLEAR_CACHE) {
				Intent intent = new Intent(this, ClearCacheActivity.class);
				// If the measurement has not finished, the cache screen opens with none of these
				// extras.
				if (mPkgs != null) {
					intent.putExtra(ClearCacheActivity.EXTRA_TOTAL_CACHE_SIZES, Config.getInstance(this).getCacheSize());
					intent.putExtra(ClearCacheActivity.EXTRA_CACHE_SIZES, mCacheSizes);
					intent.putStringArrayListExtra(ClearCacheActivity.EXTRA_PKGS, mPkgs);
				}
				startActivity(intent);
			} else if (childPosition == Util.CHILD_PICTURE) {
				startActivity(new Intent(this, PictureActivity.class));
			} else if (childPosition == Util.CHILD_FOLDER) {
				startActivity(new Intent(this, FolderActivity.class));
			} else if (childPosition == Util.CHILD_GOOGLE_SEARCH) {
				Util.startSettingGoogleSearch(this);
			} else if (childPosition == Util.CHILD_YOUTOBE) {
				Util.startYoutube(this);
			}
			break;
		}
		// Returning true marks every child click as handled.
		return true;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		Config config = Config.getInstance(this);
		String key = Util.getKeyGroup(groupPosition);
		// Skips a key that is already present, so the same key is never appended twice.
		if (!config.getGroupExpand().contains(key)) {
			config.setGroupExpand(config.getGroupExpand() + key);
		}
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		Config config = Config.getInstance(this);
		// Removes every occurrence of the group's key; a group that was never stored leaves the
		// string unchanged.
		config.setGroupExpand(config.getGroupExpand().replace(Util.getKeyGroup(groupPosition), ""));
	}

	/**
	 * Erases the given codes, or with none only counts again, then shows the counts.
	 */
	class LoadData extends AsyncTask<Void, Void, Void> {
		/**
		 * Null means recount only; otherwise it holds the joined codes to erase.
		 */
		private String listClear;

		LoadData(String listClear) {
			this.listClear = listClear;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground starts, so the spinner is visible for
			// the whole job.
			mProgressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (listClear == null) {
				Util.updateDataAll(MainActivity.this);
			} else {
				Util.clear(listClear, MainActivity.this, true);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressView.setVisibility(View.GONE);
			// Redraws the rows so they show the counts just computed.
			mAdapter.notifyDataSetChanged();
		}
	}
}
