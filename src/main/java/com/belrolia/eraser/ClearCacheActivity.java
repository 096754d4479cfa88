/*
 * Shows installed apps' cache sizes in a list, largest first, and lets the user open an app's
 * system details screen or clear every cache at once. Sizes come either from parallel package and
 * size arrays in the launching intent or, when those are missing or mismatched, from a background
 * TaskRunner; both paths end in bindDataToView. bindDataToView rebuilds the shared mData list,
 * attaches a new adapter and starts LoadIconLabel to fill in labels and icons. While the activity
 * lives, a receiver drops packages whose data was cleared, and returning from a details screen
 * reloads everything.
 */
package com.belrolia.eraser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belrolia.eraser.adapter.ArrayAdapter;
import com.belrolia.eraser.util.LocaleUtil;
import com.belrolia.eraser.util.TaskRunner;
import com.belrolia.eraser.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClearCacheActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Request code that onActivityResult uses to recognise a return from the app details screen.
	 */
	private static final int ACTIVITY_APP_DETAIL = 100;
	public static final String EXTRA_TOTAL_CACHE_SIZES = "tcs";
	/**
	 * This array and the EXTRA_PKGS list are parallel: the size at index i belongs to the package
	 * at index i.
	 */
	public static final String EXTRA_CACHE_SIZES = "cs";
	public static final String EXTRA_PKGS = "pkgs";

	/**
	 * Built from mPkgs and mCacheSize and shared by the adapter, LoadIconLabel and
	 * ClearDataReceiver, which all read or change the same CacheData objects.
	 */
	private ArrayList<CacheData> mData;
	private ArrayList<Long> mCacheSize;
	private ArrayList<String> mPkgs;
	private ListView mListView;
	private ClearCacheAdapter mAdapter;
	private long mTotalSize;
	private Button mClearAllCache;
	private ClearDataReceiver mClearDataReceiver;
	private TaskRunner mCacheSizeThread;
	private ProgressBar mProgressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		setContentView(R.layout.activity_clear_cache);
		Util.setupAds(this);
		mProgressView = (ProgressBar) findViewById(R.id.progress_loading);
		hideProgress();
		mListView = (ListView) findViewById(android.R.id.list);
		mListView.setOnItemClickListener(this);
		mListView.setEmptyView(findViewById(R.id.empty));
		mClearAllCache = (Button) findViewById(R.id.action_clear_all);
		findViewById(R.id.action_refresh).setOnClickListener(this);
		mClearAllCache.setOnClickListener(this);

		mData = new ArrayList<CacheData>();
		Intent data = getIntent();
		if (data != null) {
			// -1 stands for a missing total; it is formatted into the clear-all button text
			// unchanged.
			mTotalSize = data.getLongExtra(EXTRA_TOTAL_CACHE_SIZES, -1L);
			long[] arrData = data.getLongArrayExtra(EXTRA_CACHE_SIZES);
			// An empty array leaves mCacheSize null, which sends onCreate down the reload path.
			if (arrData != null && arrData.length > 0) {
				mCacheSize = new ArrayList<Long>();
				for (long i : arrData) {
					mCacheSize.add(i);
				}
			}
			mPkgs = data.getStringArrayListExtra(EXTRA_PKGS);
		}

		// Intent data is used only when both lists exist and have equal length; for example, 3
		// packages with 2 sizes triggers a reload.
		if (!(mPkgs != null && mCacheSize != null && mPkgs.size() == mCacheSize
				.size())) {
			reloadApps();
		} else {
			bindDataToView();
		}

		mClearDataReceiver = new ClearDataReceiver();
		IntentFilter filters = new IntentFilter(
				Intent.ACTION_PACKAGE_DATA_CLEARED);
		registerReceiver(mClearDataReceiver, filters);

	}

	private void reloadApps() {
		// A new runner is made on every reload, and onFinish reads its results back from that same
		// instance.
		mCacheSizeThread = new TaskRunner(this);
		mCacheSizeThread.setOnTaskFinish(new TaskRunner.OnTaskFinish() {

			@Override
			public void onFinish() {
				// The fields are assigned here, and the view work is posted through runOnUiThread.
				mTotalSize = mCacheSizeThread.getTotalSize();
				mPkgs = mCacheSizeThread.getPkgs();
				mCacheSize = mCacheSizeThread.getCacheSize();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideProgress();
						bindDataToView();
					}
				});
			}
		});
		showProgress();
		mCacheSizeThread.start();
	}

	private void showProgress() {
		mProgressView.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		mProgressView.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Any failure from unregistering is swallowed so that super.onDestroy always runs.
		try {
			unregisterReceiver(mClearDataReceiver);
		} catch (Throwable e) {
			// Do nothing
		}
		super.onDestroy();
	}

	private void bindDataToView() {
		mClearAllCache.setText(getString(R.string.clear_cache_,
				Formatter.formatFileSize(this, mTotalSize)));

		mData.clear();
		if (mPkgs != null && mCacheSize != null) {
			// Taking the shorter length keeps mismatched lists from overrunning, e.g. 5 packages
			// and 4 sizes give 4 rows.
			int size = Math.min(mPkgs.size(), mCacheSize.size());
			for (int i = 0; i < size; i++) {
				CacheData c = new CacheData();
				c.size = mCacheSize.get(i);
				c.pkg = mPkgs.get(i);
				mData.add(c);
			}

			// Largest cache first
			Collections.sort(mData, new Comparator<CacheData>() {

				@Override
				public int compare(CacheData lhs, CacheData rhs) {
					// Descending order: with lhs 500 and rhs 200 this returns -1, so the 500-byte
					// entry comes first.
					return rhs.size < lhs.size ? -1
							: (rhs.size == lhs.size ? 0 : 1);
				}
			});
		}
		// A new adapter is made on each bind so the list reflects the rebuilt mData.
		mAdapter = new ClearCacheAdapter(this, mData);
		mListView.setAdapter(mAdapter);

		// The task writes into the same CacheData objects the adapter holds, so
		// notifyDataSetChanged is enough to show labels and icons.
		LoadIconLabel task = new LoadIconLabel(mData);
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Reloads whatever the resultCode, since the user may have cleared the cache from the
		// settings screen.
		if (requestCode == ACTIVITY_APP_DETAIL) {
			reloadApps();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Resolves each entry's label and icon through PackageManager off the UI thread, refreshing
	 * the list after each one.
	 */
	class LoadIconLabel extends AsyncTask<Void, Void, Void> {

		private ArrayList<CacheData> data;
		private PackageManager mPm;

		public LoadIconLabel(ArrayList<CacheData> data) {
			this.data = data;
			mPm = getPackageManager();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (data != null) {
					int size = data.size();
					for (int i = 0; i < size; i++) {
						CacheData d = data.get(i);
						try {
							ApplicationInfo info = mPm.getApplicationInfo(
									d.pkg, 0);
							// Concatenating with "" turns the CharSequence label into a String.
							d.label = "" + info.loadLabel(mPm);
							d.icon = info.loadIcon(mPm);
							// Sends one update per resolved package; a package that fails to
							// resolve is skipped and keeps its package name and the default icon.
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
			mAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			hideProgress();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position != -1) {
			CacheData data = mAdapter.getItem(position);
			if (data != null) {
				handleManage(data.pkg);
			}
		}
	}

	/**
	 * Tries the standard application-details action first; if starting it throws, it falls back to
	 * the explicit settings component with a "pkg" extra.
	 */
	private void handleManage(String pkg) {
		boolean launched = false;
		try {
			Intent intent = new Intent(
					android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + pkg));
			startActivityForResult(intent, ACTIVITY_APP_DETAIL);
			launched = true;
		} catch (Throwable e) {
			launched = false;
		}

		if (!launched) {
			try {
				Intent intent = new Intent();
				intent.setClassName("com.android.settings",
						"com.android.settings.InstalledAppDetails");
				intent.putExtra("pkg", pkg);
				startActivityForResult(intent, ACTIVITY_APP_DETAIL);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holds a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView icon;
		TextView title;
		TextView size;
	}

	class CacheData {
		Drawable icon;
		String label;
		long size;
		String pkg;

		@Override
		public String toString() {
			return pkg;
		}

		// Two entries of the same package are equal, so ClearDataReceiver removes by package.
		@Override
		public boolean equals(Object o) {
			return o instanceof CacheData && String.valueOf(pkg).equals(((CacheData) o).pkg);
		}

		@Override
		public int hashCode() {
			return String.valueOf(pkg).hashCode();
		}
	}

	class ClearCacheAdapter extends ArrayAdapter<CacheData> {

		private LayoutInflater mInflater;
		private Drawable mDefaultIcon;

		public ClearCacheAdapter(Context context, List<CacheData> objects) {
			super(context, objects);
			mInflater = LayoutInflater.from(context);
			mDefaultIcon = context.getPackageManager()
					.getDefaultActivityIcon();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Inflation runs only for new rows; recycled rows reuse the ViewHolder stored in
				// their tag.
				convertView = mInflater.inflate(R.layout.item_clear_cache, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(android.R.id.icon);
				holder.title = (TextView) convertView
						.findViewById(android.R.id.title);
				holder.size = (TextView) convertView
						.findViewById(android.R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CacheData data = getItem(position);
			if (data != null) {
				if (data.icon != null) {
					holder.icon.setImageDrawable(data.icon);
				} else {
					holder.icon.setImageDrawable(mDefaultIcon);
				}

				// Shows the package name until LoadIconLabel has filled in the label.
				if (TextUtils.isEmpty(data.label))
					holder.title.setText(data.pkg);
				else
					holder.title.setText(data.label);

				holder.size
						.setText(Formatter.formatFileSize(getContext(), data.size));

			}

			return convertView;
		}
	}

	class ClearDataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (Intent.ACTION_PACKAGE_DATA_CLEARED.equals(action)) {
					// A missing uid gives -1; getPackagesForUid can return null, which is checked,
					// or several packages sharing the uid, each of which is removed.
					int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
					PackageManager pm = getPackageManager();
					String[] pkgs = pm.getPackagesForUid(uid);
					if (pkgs != null) {
						for (String pkg : pkgs) {
							CacheData d = new CacheData();
							d.pkg = pkg;
							// Removal relies on CacheData.equals comparing package names, so a
							// fresh object with only pkg set finds the listed entry.
							mData.remove(d);
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.action_refresh) {
			reloadApps();
		} else if (id == R.id.action_clear_all) {
			try {
				Util.clearAllCache(this);
				Toast.makeText(this, R.string.cache_cleared, Toast.LENGTH_LONG)
						.show();
				finish();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

}
