/*
 * Lets the user browse three starting folders (the external storage root, its Android/data folder
 * and its download folder), each on its own workspace screen with its own list view, and erase
 * files from the screen currently shown. Each list holds a null back row at index 0, followed by
 * the folder's entries. Tapping a folder reloads the current screen's list and records that
 * folder's parent as the back target. The clear buttons ask for confirmation, then start
 * FileDeletionTask. That task deletes recursively on a background thread while running is true,
 * then reloads the affected folder.
 */
package com.belrolia.eraser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belrolia.eraser.adapter.FolderAdapter;
import com.belrolia.eraser.util.LocaleUtil;
import com.belrolia.eraser.util.Util;
import com.belrolia.eraser.view.Workspace;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Tab constants are workspace screen indices and must follow the screen order in the layout.
 */
public class FolderActivity extends Activity implements View.OnClickListener,
		Workspace.OnScreenChangeListener, AdapterView.OnItemClickListener {
	private Context context = this;
	private final int SDCARD_TAB = 0;
	private final int EXTERNAL_TAB = 1;
	private final int DOWNLOAD_TAB = 2;
	private View mExternalBtn, mDownloadBtn, mSdCard;
	private Workspace mWorkspaceFolder;
	public static final int SET_COLOR = 1;
	/**
	 * Parent of the folder each tab is showing; the back row loads it, and a null value means the
	 * tab has reached the filesystem root.
	 */
	private String mCurrentExternal;
	private String mCurrentDownload;
	private String mCurrentSdCard;
	private ListView listviewExternal, listviewDownload, listviewSDcard;
	private FolderAdapter adapter_External, adapter_Download, adapter_sdcard;
	/**
	 * Index 0 of each list is the null back row from getFolder, so a list view position indexes
	 * the list directly.
	 */
	ArrayList<File> list_external = new ArrayList<File>();
	ArrayList<File> list_download = new ArrayList<File>();
	ArrayList<File> list_sdcard = new ArrayList<File>();
	private FileDeletionTask deletionTask;
	/**
	 * Set true when a deletion is confirmed and false by the progress dialog's cancel button;
	 * delete and deleteFiles check it before each removal, so clearing it stops the work partway
	 * through.
	 */
	private boolean running;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		setContentView(R.layout.activity_folder);
		Util.setupAds(this);
		mWorkspaceFolder = (Workspace) findViewById(R.id.workspace_load_folder);
		mExternalBtn = findViewById(R.id.btn_external_data);
		mDownloadBtn = findViewById(R.id.btn_download_data);
		mSdCard = findViewById(R.id.btn_sdcard_data);
		mWorkspaceFolder.setOnScreenChangeListener(this);
		mExternalBtn.setOnClickListener(this);
		mDownloadBtn.setOnClickListener(this);
		mSdCard.setOnClickListener(this);
		findViewById(R.id.btn_Clear_all_folder).setOnClickListener(this);
		findViewById(R.id.btn_Clear_select_folder).setOnClickListener(this);
		listviewExternal = (ListView) findViewById(R.id.lv_external);
		listviewDownload = (ListView) findViewById(R.id.lv_download_data);
		listviewSDcard = (ListView) findViewById(R.id.lv_sdcard);
		setAdapter();
	}

	private void setAdapter() {
		// Must run before any list is built, so the back row on a fresh screen already points at
		// the parent of that screen's starting folder.
		getParentFirst();
		list_external = getFolder(getPath(EXTERNAL_TAB));
		list_download = getFolder(getPath(DOWNLOAD_TAB));
		list_sdcard = getFolder(getPath(SDCARD_TAB));
		adapter_External = new FolderAdapter(context, list_external,
				EXTERNAL_TAB);
		adapter_Download = new FolderAdapter(context, list_download,
				SDCARD_TAB);
		adapter_sdcard = new FolderAdapter(context, list_sdcard,
				SDCARD_TAB);
		setListViewNull();
		listviewExternal.setAdapter(adapter_External);
		listviewDownload.setAdapter(adapter_Download);
		listviewSDcard.setAdapter(adapter_sdcard);
		listviewExternal.setOnItemClickListener(this);
		listviewDownload.setOnItemClickListener(this);
		listviewSDcard.setOnItemClickListener(this);
	}

	private void setListViewNull() {
		listviewExternal.setEmptyView(findViewById(R.id.tvEmptyExternal));
		listviewDownload.setEmptyView(findViewById(R.id.tvEmpty_download_data));
		listviewSDcard.setEmptyView(findViewById(R.id.tvEmpty_sdcard));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_external_data) {
			mWorkspaceFolder.snapToScreen(EXTERNAL_TAB);
		} else if (v.getId() == R.id.btn_download_data) {
			mWorkspaceFolder.snapToScreen(DOWNLOAD_TAB);
		} else if (v.getId() == R.id.btn_sdcard_data) {
			mWorkspaceFolder.snapToScreen(SDCARD_TAB);
		} else if (v.getId() == R.id.btn_Clear_select_folder) {
			// While EraserApplication.hasAd reports true, both clear buttons open the purchase
			// flow instead of deleting anything.
			if (EraserApplication.hasAd(context)) {
				Util.buyPro(context);
			} else {
				switch (getScreen()) {
				case SDCARD_TAB:
					prepareDeleteSelectedFiles(adapter_sdcard.getListCheck()
							.isEmpty());
					break;
				case EXTERNAL_TAB:
					prepareDeleteSelectedFiles(adapter_External.getListCheck()
							.isEmpty());
					break;
				case DOWNLOAD_TAB:
					prepareDeleteSelectedFiles(adapter_Download.getListCheck()
							.isEmpty());
					break;

				default:
					break;
				}
			}
		} else if (v.getId() == R.id.btn_Clear_all_folder) {
			if (EraserApplication.hasAd(context)) {
				Util.buyPro(context);
			} else {
				switch (getScreen()) {
				case SDCARD_TAB:
					// A count of 1 means the adapter holds only the null back row, so the folder
					// has nothing to delete.
					prepareDeleteAllFiles(adapter_sdcard.getCount() == 1);
					break;
				case EXTERNAL_TAB:
					prepareDeleteAllFiles(adapter_External.getCount() == 1);
					break;
				case DOWNLOAD_TAB:
					prepareDeleteAllFiles(adapter_Download.getCount() == 1);
					break;

				default:
					break;
				}
			}
		}
	}

	private void prepareDeleteAllFiles(boolean isEmpty) {
		if (isEmpty)
			Toast.makeText(context, R.string.text_data_null, Toast.LENGTH_SHORT)
					.show();
		else {
			confirmDialogDelete(context, Util.DELETE_ALL);
		}
	}

	private void prepareDeleteSelectedFiles(boolean isEmpty) {
		if (isEmpty)
			Toast.makeText(context, R.string.select_null, Toast.LENGTH_SHORT)
					.show();
		else {
			confirmDialogDelete(context, Util.DELETE_SELECT);
		}
	}

	@Override
	public void onScreenChanged(View newScreen, int newScreenIndex) {
		// Keeps exactly one tab button highlighted, matching the screen the workspace settled on,
		// whether it got there by a swipe or a button.
		mSdCard.setSelected(newScreenIndex == SDCARD_TAB);
		mExternalBtn.setSelected(newScreenIndex == EXTERNAL_TAB);
		mDownloadBtn.setSelected(newScreenIndex == DOWNLOAD_TAB);
	}

	@Override
	public void onScreenChanging(View newScreen, int newScreenIndex) {

	}

	private int getScreen() {
		return mWorkspaceFolder.getCurrentScreen();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 is the back row, so it loads the parent folder instead of opening an entry.
		if (position == 0) {
			backFolder();
		} else {
			File file = null;
			if (parent.equals(listviewExternal)) {
				file = list_external.get(position);
			} else if (parent.equals(listviewDownload)) {
				file = list_download.get(position);
			} else if (parent.equals(listviewSDcard)) {
				file = list_sdcard.get(position);
			}
			if(file != null)
				openSelectedFile(file);
		}
	}

	private void openSelectedFile(File file) {
		// The MIME type comes from the file's extension, e.g. "a.pdf" gives "pdf" and then
		// "application/pdf"; if no app can handle the intent, startActivity throws and the toast
		// shows the path instead.
		if (file.isFile()) {
			try {
				Intent intent = new Intent();
				String extension = MimeTypeMap
						.getFileExtensionFromUrl(Uri.fromFile(file).toString());
				String mimetype = MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(extension);
				intent.setDataAndType(Uri.fromFile(file), mimetype);
				startActivity(intent);
			} catch (Throwable e) {
				Toast.makeText(
						context,
						getString(R.string.text_warning_open_file,
								file.getAbsolutePath()), Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			// Anything that is not a plain file is treated as a folder and listed in the current
			// screen.
			loadFolder(file.getPath());
		}
	}

	private void backFolder() {
		loadFolder(getCurrent());
	}

	private ArrayList<File> getFolder(String addPath) {
		ArrayList<File> listFolder = new ArrayList<File>();
		File fileOne = null;
		File[] files = new File(addPath).listFiles();
		if (files != null) {
			for (File f : files) {
				// Keeps readable folders and every plain file, so unreadable folders never appear
				// in the list.
				if (f.isDirectory() && f.canRead() || f.isFile()) {
					listFolder.add(f);
				}
			}
			// Sorting happens before the null back row is inserted, so the comparator only ever
			// sees real files; a folder that cannot be listed yields just the back row.
			Collections.sort(listFolder, new sortFolder());
			listFolder.add(0, fileOne);
		} else
			listFolder.add(0, fileOne);
		return listFolder;
	}

	private void loadFolder(String path) {
		// An empty path means the back row was tapped at the filesystem root, where getParent
		// returned null.
		if (TextUtils.isEmpty(path)) {
			Toast.makeText(context, R.string.text_back_null, Toast.LENGTH_SHORT)
					.show();
		} else {
			ArrayList<File> listDetail = getFolder(path);
			// The target list is picked by the workspace's current screen, not by which list view
			// was tapped.
			switch (getScreen()) {
			case SDCARD_TAB:
				// Opening /storage/emulated/0/Android stores /storage/emulated/0 here, so the next
				// tap on the back row climbs one level.
				mCurrentSdCard = new File(path).getParent();
				list_sdcard = listDetail;
				// The adapter is given EXTERNAL_TAB only when the folder is exactly the
				// Android/data path; every other folder is given SDCARD_TAB.
				if (path.equals(getPath(EXTERNAL_TAB)))
					adapter_sdcard.appPath(list_sdcard, EXTERNAL_TAB);
				else
					adapter_sdcard.appPath(list_sdcard, SDCARD_TAB);
				break;
			case EXTERNAL_TAB:
				mCurrentExternal = new File(path).getParent();
				list_external = listDetail;
				if (path.equals(getPath(EXTERNAL_TAB)))
					adapter_External.appPath(list_external, EXTERNAL_TAB);
				else
					adapter_External.appPath(list_external, SDCARD_TAB);
				break;
			case DOWNLOAD_TAB:
				mCurrentDownload = new File(path).getParent();
				list_download = listDetail;
				if (path.equals(getPath(EXTERNAL_TAB)))
					adapter_Download.appPath(list_download, EXTERNAL_TAB);
				else
					adapter_Download.appPath(list_download, SDCARD_TAB);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds each tab's starting folder from the external storage root; any throwable is logged
	 * and null is returned.
	 */
	private String getPath(int screen) {
		String path = null;
		try {
			switch (screen) {
			case EXTERNAL_TAB:
				path = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/Android/data";
				if (TextUtils.isEmpty(path))
					path = "/mnt/sdcard/Android/data";
				break;
			case DOWNLOAD_TAB:
				if (TextUtils.isEmpty(path))
					path = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/download";
				if (TextUtils.isEmpty(path))
					path = "/mnt/sdcard/download";
				break;
			case SDCARD_TAB:
				path = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				break;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return path;
	}

	private String getCurrent() {
		String current = null;
		switch (getScreen()) {
		case SDCARD_TAB:
			current = mCurrentSdCard;
			break;
		case EXTERNAL_TAB:
			current = mCurrentExternal;
			break;
		case DOWNLOAD_TAB:
			current = mCurrentDownload;
			break;
		default:
			break;
		}
		return current;
	}

	private FolderAdapter getAdapter() {
		FolderAdapter adapter = null;
		switch (getScreen()) {
		case SDCARD_TAB:
			adapter = adapter_sdcard;
			break;
		case EXTERNAL_TAB:
			adapter = adapter_External;
			break;
		case DOWNLOAD_TAB:
			adapter = adapter_Download;
			break;
		default:
			break;
		}
		return adapter;
	}

	private void resetAdapter(String path) {
		loadFolder(path);
	}

	/**
	 * Walks folders depth first, deleting children before the folder itself; returns true only
	 * when this file or folder was actually removed.
	 */
	private boolean delete(File file) throws IOException {
		boolean deleted = false;
		if (file.isDirectory()) {
			if (running == true) {
				// An empty folder is deleted at once; otherwise the folder itself is removed only
				// if every child deletion left it empty.
				if (file.list().length == 0) {
					deleted = file.delete();
				} else {
					String[] files = file.list();
					for (String temp : files) {
						File fileDelete = new File(file, temp);
						delete(fileDelete);
					}
					// Directory delete after delete all file
					if (file.list().length == 0) {
						deleted = file.delete();
					}
				}
			}
		} else {
			if (running == true)
				deleted = file.delete();
		}
		return deleted;
	}

	/**
	 * DELETE_ALL deletes every file the adapter holds; DELETE_SELECT only the checked files.
	 * parentFile is the folder to reload when the task finishes.
	 */
	class FileDeletionTask extends AsyncTask<Void, Void, String> {

		private ProgressDialog progressDialog;
		int key;
		String parentFile;

		public FileDeletionTask(Context context, int key) {
			this.key = key;
			progressDialog = createDialog();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null) {
				try {
					progressDialog.show();
				} catch (Exception e) {
				}
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// Reads whichever adapter belongs to the screen that is current when the task runs.
			FolderAdapter adapter = getAdapter();
			ArrayList<File> list = null;
			if (key == Util.DELETE_SELECT) {
				if (adapter != null && adapter.getCount() > 0) {
					// The folder to reload is taken from the first checked file's parent.
					this.parentFile = adapter.getListCheck().get(0).getParent();
					list = adapter.getListCheck();
				}
			} else {
				if (adapter != null) {
					this.parentFile = getAdapter().getPathParent();
					list = adapter.getFiles();
				}
			}
			String result;
			try {
				// Any exception during deletion is logged and reported as done instead of as a
				// failure list.
				result = deleteFiles(list);
			} catch (Exception e) {
				e.printStackTrace();
				result = getString(R.string.text_done);
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			if (!TextUtils.isEmpty(this.parentFile))
				resetAdapter(parentFile);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!TextUtils.isEmpty(result)) {
				Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_LONG).show();
			}
			// Reloading the folder afterwards drops deleted entries from the list.
			progressDialog.dismiss();
			if (!TextUtils.isEmpty(this.parentFile))
				resetAdapter(this.parentFile);
		}
	}

	/**
	 * Deletes each non-null entry and collects the name of every top-level entry that failed under
	 * a permission message; a null list counts as done.
	 */
	private String deleteFiles(ArrayList<File> listDelete) {
		if (listDelete != null) {
			StringBuffer buff = new StringBuffer(
					getString(R.string.text_dont_permission));
			boolean res = true;
			for (File f : listDelete) {
				// The null back row that getFolder puts at index 0 is skipped.
				if (running == true && f != null) {
					try {
						if (!delete(f)) {
							res = false;
							buff.append("\n").append(f.getName());
						}
					} catch (Throwable e) {
						res = false;
						buff.append("\n").append(f.getName());
					}
				}
			}
			// If the user cancelled, the result reads done even when some deletions failed.
			return res ? getString(R.string.text_done) : (running == false ? getString(R.string.text_done) : buff
					.toString());
		} else
			return getString(R.string.text_done);
	}

	private void confirmDialogDelete(final Context context, final int key) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_warning)
				.setTitle(
						key == Util.DELETE_ALL ? R.string.confirm_message_title
								: R.string.confirm_eraser_select_title)
				.setMessage(R.string.confirm_message)
				.setNeutralButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// running must be set before the task starts, or delete would skip
								// every file.
								running = true;
								deletionTask = new FileDeletionTask(context, key);
								deletionTask.execute();
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
	}

	/**
	 * For example, a starting folder of /storage/emulated/0 gives /storage/emulated as that tab's
	 * first back target.
	 */
	private void getParentFirst() {
		mCurrentExternal = new File(getPath(EXTERNAL_TAB)).getParent();
		mCurrentDownload = new File(getPath(DOWNLOAD_TAB)).getParent();
		mCurrentSdCard = new File(getPath(SDCARD_TAB)).getParent();
	}

	ProgressDialog createDialog() {
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.text_deleting_file));
		progressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Clearing running lets the background loop stop at its next check; the
						// task still finishes and reloads the folder.
						running = false;
						progressDialog.dismiss();
					}
				});
		progressDialog.setCancelable(true);
		return progressDialog;
	}

	/**
	 * Orders a null entry first, folders before files, and sorts within each group by absolute
	 * path, ignoring case.
	 */
	public class sortFolder implements Comparator<File> {
		@Override
		public int compare(File f1, File f2) {
			// Starting at -1 also covers the case where f1 is a folder and f2 is a file, which
			// places folders ahead of files.
			int res = -1;
			if (f1 != null) {
				if (f2 == null)
					res = 1;
				else if (f1.isDirectory() == true) {
					if (f2.isDirectory() == true) {
						res = f1.getAbsolutePath().compareToIgnoreCase(
								f2.getAbsolutePath());
					}
				} else {
					if (f2.isDirectory() == true) {
						res = 1;
					} else {
						res = f1.getAbsolutePath().compareToIgnoreCase(
								f2.getAbsolutePath());
					}
				}
			} else
				res = -1;
			return res;
		}
	}

}
