/*
 * Edits one stored list of websites, chosen by the flags of the launching intent: white, black or
 * shady according to Util's constants. Entries come from DataHelper.showData(flag) and are shown
 * by ConfirmAdapter with a favicon, the name or URL, and a delete icon. The add button starts
 * BrowserPickerActivity with the same flag. Its result is turned into a WebDetail, stored only if
 * CheckData reports no match, and appended to the shown list. The delete icon removes the entry
 * from the database first and then from the list.
 */
package com.belrolia.eraser;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolia.eraser.db.DataHelper;
import com.belrolia.eraser.model.WebDetail;
import com.belrolia.eraser.util.LocaleUtil;
import com.belrolia.eraser.util.Util;

import java.util.ArrayList;

public class WhiteListBrowserActivity extends ListActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Request code that onActivityResult uses to recognise the picker's reply.
	 */
	private static final int BROWSER_PICKER_ACTIVITY = 1;
	public static final int TYPE_SPECIAL = 0;
	public static final int TYPE_FDN = 1;
	public static final String EXTRA_TYPE = "t";
	private DataHelper mDbBrowser;
	SharedPreferences preferences;
	private ArrayList<WebDetail> confirmItems;
	private ConfirmAdapter adapter;
	private int flag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		setContentView(R.layout.activity_whitelist_browser);
		Util.setupAds(this);

		TextView titleView = (TextView) findViewById(R.id.textName_browser);
		mDbBrowser = DataHelper.getInstance(this);
		// The intent's flags carry the list kind rather than ordinary launch options. The same
		// value picks the title and the stored rows, and is forwarded to the picker in onClick.
		flag = getIntent().getFlags();
		titleView.setText(getTitle(flag));
		confirmItems = mDbBrowser.showData(flag);
		ListView list = getListView();
		list.setOnItemClickListener(this);
		TextView emptyView = (TextView) findViewById(R.id.empty);
		list.setEmptyView(emptyView);
		// The adapter holds the same confirmItems list, so adding to or removing from it and then
		// calling notifyDataSetChanged updates the screen.
		adapter = new ConfirmAdapter(this, confirmItems);
		// This replaces the empty view set just above, so tvEmptyWhiteList is the one shown when
		// the list is empty.
		getListView().setEmptyView(findViewById(R.id.tvEmptyWhiteList));
		setListAdapter(adapter);
		findViewById(R.id.action_add_browser).setOnClickListener(this);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	private String getTitle(int flag) {
		// Any other flag yields a null title.
		return flag == Util.WHITE_LIST ? getString(R.string.white_list_browser) : flag == Util.BLACK_LIST ? getString(R.string.black_list_browser)
				: flag == Util.SHADY_LIST ? getString(R.string.browser_on_the_fly_title) : null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == BROWSER_PICKER_ACTIVITY) {
			if (resultCode == RESULT_OK) {
				String url = data.getStringExtra(BrowserPickerActivity.URL);
				String name = data.getStringExtra(BrowserPickerActivity.TITLE_BROWSER);
				// Type and key default to 1 when the picker leaves them out.
				int type = data.getIntExtra(BrowserPickerActivity.TYPE, 1);
				int key = data.getIntExtra(BrowserPickerActivity.KEY, 1);
				byte[] favicon = data.getByteArrayExtra(BrowserPickerActivity.FAVICON);
				WebDetail webDetail = new WebDetail();
				webDetail.mUri = url;
				webDetail.mName = name;
				webDetail.mType = type;
				webDetail.mKey = key;
				webDetail.mFavicon = favicon;
				// A duplicate, as judged by CheckData, is silently ignored: nothing is inserted or
				// displayed.
				boolean isHave = mDbBrowser.CheckData(webDetail);
				if (!isHave) {
					mDbBrowser.CreateData(webDetail);
					confirmItems.add(webDetail);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
	}

	class ConfirmAdapter extends ArrayAdapter<WebDetail> {

		LayoutInflater inflate;
		ArrayList<WebDetail> confirmItems;
		/**
		 * Shared by all getView calls and reassigned on each one, from either a new row or the
		 * recycled row's tag.
		 */
		ViewHolder holder;

		public ConfirmAdapter(Context context, ArrayList<WebDetail> data) {
			super(context, R.layout.item_whitelist_browser, data);
			inflate = LayoutInflater.from(context);
			confirmItems = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.item_whitelist_browser,
						parent, false);
				holder = new ViewHolder();
				holder.mImage = (ImageView) convertView
						.findViewById(R.id.image_browser_wl);
				holder.mDelete = (ImageView) convertView
						.findViewById(R.id.image_delete_browser);
				holder.mName = (TextView) convertView
						.findViewById(R.id.txt_name_browser);
				holder.mDetail = (TextView) convertView
						.findViewById(R.id.txt_detail_browser);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final WebDetail item = confirmItems.get(position);
			// Rebound on every call because a recycled row may now show a different item.
			holder.mDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteItem(item);
				}
			});

			// Falls back to the default browser icon when convertBitmap returns null.
			Bitmap bitmap = Util.convertBitmap(item.mFavicon);
			if (bitmap != null)
				holder.mImage.setImageBitmap(bitmap);
			else
				holder.mImage.setImageResource(R.drawable.app_web_browser_sm);
			holder.mDelete.setTag(item);
			// TYPE_URL shows the name with its URL below on one line each; other types show only the
			// URL, wrapping to two lines.
			if (item.mType == Util.TYPE_URL) {
				holder.mName.setText(item.mName);
				holder.mDetail.setVisibility(View.VISIBLE);
				holder.mDetail.setText(item.mUri);
				holder.mName.setMaxLines(1);
			}else {
				holder.mName.setMaxLines(2);
				holder.mDetail.setVisibility(View.GONE);
				holder.mName.setText(item.mUri);
			}
			return convertView;
		}

		class ViewHolder {
			TextView mName;
			TextView mDetail;
			ImageView mImage;
			ImageView mDelete;
		}

		private String getMatchString(int match) {
			// Any other value gives an empty string.
			String result = "";
			switch (match) {
			case Util.TYPE_URL:
				result = getString(R.string.url);
				break;
			case Util.TYPE_DOMAIN:
				result = getString(R.string.domain);
				break;
			}
			return result;
		}
	}

	private void deleteItem(WebDetail item) {
		try {
			// The database row is removed first; if that throws, the in-memory list is left
			// unchanged and the error is printed.
			mDbBrowser.DeleteData(item);
			confirmItems.remove(item);
			adapter.notifyDataSetChanged();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_add_browser:
			Intent intent = new Intent(this, BrowserPickerActivity.class);
			// Forwards the list-kind flag to the picker launched for a result.
			intent.addFlags(flag);
			startActivityForResult(intent, BROWSER_PICKER_ACTIVITY);
			break;
		}
	}
}
