/*
 * Shows the device's browser history on two pages of a Workspace: page 0 is a URL list and page 1
 * is a domain list. Each page uses a ListBrowserAdapter filled by Util.showBrowserListView with
 * key 1 or 2, which is the tab index plus one. The two clear buttons delete either the checked
 * entries of the visible page or all history. When the SettingActivity setting asks for it, they
 * first show a confirmation dialog, and afterwards resetAdapter reloads both lists. A
 * LoadWebDetail task shows a progress bar while it asks both adapters to redraw.
 */
package com.belrolia.eraser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Browser;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belrolia.eraser.adapter.ListBrowserAdapter;
import com.belrolia.eraser.model.WebDetail;
import com.belrolia.eraser.util.LocaleUtil;
import com.belrolia.eraser.util.Util;
import com.belrolia.eraser.view.Workspace;

import java.util.ArrayList;

public class ShowBrowserActivity extends Activity implements
		View.OnClickListener, Workspace.OnScreenChangeListener, AdapterView.OnItemClickListener {
	Context context = ShowBrowserActivity.this;
	private Workspace mBrowserWorkspace;
	private ListBrowserAdapter adapterUrl;
	private ListBrowserAdapter adapterDomain;
	private ProgressBar mProgressView;
	private ListView lvBrowserUrl;
	private ListView lvBrowserDomain;
	private Button btnClear_select;
	private Button btnClear_all;
	private View mUrlBtn;
	private View mDomainBtn;
	/**
	 * Tab constants equal the Workspace screen indices. Queries and dialog keys use the index plus
	 * one: 1 for URL and 2 for domain.
	 */
	private final int TAB_URL = 0;
	private final int TAB_DOMAIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		setContentView(R.layout.activity_show_browser);
		Util.setupAds(this);
		lvBrowserUrl = (ListView) findViewById(R.id.listBrowserUrl);
		lvBrowserDomain = (ListView) findViewById(R.id.listBrowserDomain);
		mProgressView = (ProgressBar) findViewById(R.id.progress_loading_browser);
		mProgressView.setVisibility(View.GONE);
		btnClear_select = (Button) findViewById(R.id.clear_select_browser);
		btnClear_all = (Button) findViewById(R.id.clear_all_browser);
		mUrlBtn = findViewById(R.id.btn_show_url);
		mDomainBtn = findViewById(R.id.btn_show_domain);
		mBrowserWorkspace = (Workspace) findViewById(R.id.workspace_showbrowser);
		mBrowserWorkspace.setOnScreenChangeListener(this);
		mUrlBtn.setOnClickListener(this);
		mDomainBtn.setOnClickListener(this);
		btnClear_select.setOnClickListener(this);
		btnClear_all.setOnClickListener(this);
		setAdapter();
		setTag();
	}

	private void setTag() {
		mBrowserWorkspace.snapToScreen(TAB_URL);
	}

	private void setAdapter() {
		// The URL list object is kept so the same instance can be handed to LoadWebDetail below.
		// The domain list is queried separately with key 2.
		ArrayList<WebDetail> webDetailListUrl = Util.showBrowserListView(this,
				TAB_URL + 1);
		adapterUrl = new ListBrowserAdapter(this, webDetailListUrl, TAB_URL + 1,
				TAB_DOMAIN + 1);
		adapterDomain = new ListBrowserAdapter(this, Util.showBrowserListView(
				this, TAB_DOMAIN + 1), TAB_DOMAIN + 1, TAB_DOMAIN + 1);
		lvBrowserUrl.setEmptyView(findViewById(R.id.tvEmptyUrl));
		lvBrowserDomain.setEmptyView(findViewById(R.id.tvEmptyDomain));
		lvBrowserUrl.setAdapter(adapterUrl);
		lvBrowserDomain.setAdapter(adapterDomain);
		// The task only triggers a redraw of adapters that are already attached. The lists
		// themselves were filled synchronously above.
		LoadWebDetail task = new LoadWebDetail(webDetailListUrl);
		task.execute();
		lvBrowserUrl.setOnItemClickListener(this);
		lvBrowserDomain.setOnItemClickListener(this);
	}

	/**
	 * Re-queries both lists, so both pages reflect a deletion even when only one page changed.
	 */
	private void resetAdapter() {
		adapterUrl.resetList(getList(TAB_URL));
		adapterDomain.resetList(getList(TAB_DOMAIN));
	}

	/**
	 * Maps a screen index to its query key, for example TAB_DOMAIN (1) gives key 2. Any other
	 * index returns null.
	 */
	private ArrayList<WebDetail> getList(int screen) {
		ArrayList<WebDetail> list = null;
		switch (screen) {
		case TAB_URL:
			list = Util.showBrowserListView(this, TAB_URL + 1);
			break;
		case TAB_DOMAIN:
			list = Util.showBrowserListView(this, TAB_DOMAIN + 1);
			break;
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		// With confirmation on, clear-selected opens the dialog with key 2, whose erase action
		// calls deleteSelect for whichever page is showing.
		if (v.getId() == R.id.clear_select_browser) {
			if (SettingActivity.getValueMessageConfirm(context)) {
				confirmDialogDeleteAll(context, TAB_DOMAIN + 1);
			} else {
				deleteSelect();
				resetAdapter();
			}
		} else if (v.getId() == R.id.clear_all_browser) {
			// Clearing everything requires the URL list to be non-empty; if it is empty, a toast
			// is shown and nothing is deleted.
			if (!adapterUrl.isEmpty()) {
				if (SettingActivity.getValueMessageConfirm(context)) {
					confirmDialogDeleteAll(context, TAB_URL + 1);
				} else {
					Util.deleteAllHistoryBrowserByBt(context);
					resetAdapter();
				}
			} else {
				Toast.makeText(context, R.string.message_null,
						Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.btn_show_url) {
			mBrowserWorkspace.snapToScreen(TAB_URL);
		} else if (v.getId() == R.id.btn_show_domain) {
			mBrowserWorkspace.snapToScreen(TAB_DOMAIN);
		}
	}

	/**
	 * The visible page decides how deletion works: the URL page deletes its checked rows through
	 * Util, and the domain page deletes by URL prefix through deleteBrowser. Both lists are
	 * reloaded afterwards, even for an unknown screen index, which deletes nothing.
	 */
	private void deleteSelect() {
		switch (getScreen()) {
		case TAB_URL:
			Util.deteleHistoryBrowserById(context, adapterUrl.getListCheck());
			break;
		case TAB_DOMAIN:
			deleteBrowser(context, adapterDomain.getListCheck());
			break;
		}
		resetAdapter();
	}

	@Override
	public void onScreenChanged(View newScreen, int newScreenIndex) {
		// For index 0 or 1, exactly one tab button ends up selected.
		mUrlBtn.setSelected(newScreenIndex == TAB_URL);
		mDomainBtn.setSelected(newScreenIndex == TAB_DOMAIN);
	}

	@Override
	public void onScreenChanging(View newScreen, int newScreenIndex) {

	}

	private int getScreen() {
		return mBrowserWorkspace.getCurrentScreen();
	}

	/**
	 * Builds one "url LIKE ?" clause per selected item, joined with " or ". For example, three
	 * items give "url LIKE ? or url LIKE ? or url LIKE ?". An empty list still yields one clause,
	 * but deleteBrowser returns early before using it.
	 */
	private String browserByDomainWhere(ArrayList<WebDetail> listSelect) {
		String where;
		String text = "url LIKE ?";
		where = text;
		for (int i = 1; i < listSelect.size(); i++) {
			where = where + " or " + text;
		}
		return where;
	}

	private String[] browserByDomainSelection(ArrayList<WebDetail> listSelect) {
		String[] selectionArgs = new String[listSelect.size()];
		for (int i = 0; i < listSelect.size(); i++) {
			selectionArgs[i] = listSelect.get(i).mUri + "%";
		}
		return selectionArgs;
	}

	/**
	 * Deletes from the platform Browser provider every row whose url starts with any selected
	 * entry. An empty selection only shows the select_null toast.
	 */
	private void deleteBrowser(Context context, ArrayList<WebDetail> listSelect) {
		if (listSelect.isEmpty()) {
			Toast.makeText(context, R.string.select_null, Toast.LENGTH_SHORT)
					.show();
		} else
			context.getContentResolver().delete(Browser.BOOKMARKS_URI,
					browserByDomainWhere(listSelect),
					browserByDomainSelection(listSelect));
	}

	/**
	 * Key 1 (TAB_URL + 1) picks the delete-all title and action, and any other key deletes the
	 * current selection. The neutral button performs the erase and then reloads both lists, while
	 * cancel does nothing.
	 */
	private void confirmDialogDeleteAll(final Context context, final int key) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setIcon(R.drawable.ic_warning)
				.setTitle(
						key == TAB_URL + 1 ? R.string.confirm_message_title
								: R.string.confirm_eraser_select_title)
				.setMessage(Util.messageDoneRefersh(context))
				.setNeutralButton(R.string.eraser_wg,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (key == TAB_URL + 1) {
									Util.deleteAllHistoryBrowserByBt(context);
								} else {
									deleteSelect();
								}
								resetAdapter();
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only URL-list rows toggle their checkbox when tapped; taps on the domain list are
		// ignored here.
		if (parent.getId() == R.id.listBrowserUrl) {
			final CheckBox check = (CheckBox) view
					.findViewById(R.id.cbSelectBrowser);
			boolean ischeck = check.isChecked();
			check.setChecked(!ischeck);
		}
	}

	private void showProgress() {
		mProgressView.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		mProgressView.setVisibility(View.GONE);
	}

	class LoadWebDetail extends AsyncTask<Void, Void, Void> {
		private ArrayList<WebDetail> webdetail;

		public LoadWebDetail(ArrayList<WebDetail> webdetail) {
			this.webdetail = webdetail;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// publishProgress posts onProgressUpdate to the UI thread, where the adapters are
			// redrawn. Any Throwable is swallowed, and onPostExecute then hides the progress bar.
			if (webdetail != null) {
				try {
					publishProgress();
				} catch (Throwable e) {

				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			adapterUrl.notifyDataSetChanged();
			adapterDomain.notifyDataSetChanged();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			hideProgress();
		}
	}
}
