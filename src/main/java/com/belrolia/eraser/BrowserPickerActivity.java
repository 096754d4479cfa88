/*
 * Lets the user pick a browser entry from one of three tabs (a list by title, a list by URL, or
 * typed text) and returns it to the caller as a result Intent. Each tab's content is built by a
 * TabContentFactory when the tab needs it. A list click calls Util.showBrowserListView again with
 * the tab's type and takes the item at the clicked position, so that call must return the list in
 * the same order the adapter shows. Every path ends in updateAndFinish, which packs the WebDetail,
 * its type and the launch key into the result.
 */
package com.belrolia.eraser;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.belrolia.eraser.adapter.ListBrowserAdapter;
import com.belrolia.eraser.model.WebDetail;
import com.belrolia.eraser.util.LocaleUtil;
import com.belrolia.eraser.util.Util;

public class BrowserPickerActivity extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * TITLE and URI are passed both to Util.showBrowserListView and to the adapter, and the one
	 * that was used comes back to the caller under TYPE.
	 */
	private static final int TITLE = 1;
	private static final int URI = 2;
	private ListView mWebListView;
	private ListView mUrlListView;
	private Button mButtonAdd;
	private AutoCompleteTextView mEditNumber;
	public static final String TITLE_BROWSER = "Title";
	public static final String URL = "Url";
	public static final String FAVICON = "favicon";
	public static final String TYPE = "type";
	public static final String KEY = "Key_list";
	private static final int FLAG_EXACTLY=1;
	private static final int FLAG_DOMAIN=2;
	ListBrowserAdapter mBrowserAdapter;
	private View mOtherView;
	/**
	 * Holds the launch Intent's flags, which are copied unchanged into the result under KEY.
	 */
	private int key ;
	private Spinner mMatch;
	private TabHost myTabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(BrowserPickerActivity.this);
		mWebListView=new ListView(this);
		mUrlListView=new ListView(this);
		mWebListView.setCacheColorHint(getResources().getColor(R.color.bg_main));
		mWebListView.setBackgroundColor(getResources().getColor(R.color.bg_main));
		mWebListView.setDivider(getResources().getDrawable(R.drawable.divider));

		mUrlListView.setCacheColorHint(getResources().getColor(R.color.bg_main));
		mUrlListView.setBackgroundColor(getResources().getColor(R.color.bg_main));
		mUrlListView.setDivider(getResources().getDrawable(R.drawable.divider));

		// Read before any tab is built, so every path that finishes the screen has it.
		key=getIntent().getFlags();
		
		setContentView(R.layout.activity_browser_picker);
		Util.setupAds(this);
		myTabHost = (TabHost) findViewById(android.R.id.tabhost);
		myTabHost.setup();
		TabHost.TabSpec myTabSpec;
		 
		// The tab labelled url is filled by loadUrlBrowser with the TITLE type, and the domain tab
		// below by loadWebList with URI.
		myTabSpec = myTabHost.newTabSpec(getString(R.string.url));
		myTabSpec.setIndicator(createTabView(this,getString(R.string.url)));
		myTabSpec.setContent(new TabHost.TabContentFactory() {
	        public View createTabContent(String tag) {
        	  loadUrlBrowser();
        	  return mUrlListView;
	        }
		});
		myTabHost.addTab(myTabSpec);
		
		myTabSpec = myTabHost.newTabSpec(getString(R.string.domain));
		myTabSpec.setIndicator(createTabView(this,getString(R.string.domain)));
		myTabSpec.setContent(new TabHost.TabContentFactory() {
		    @Override
			public View createTabContent(String tag) {
	    	 loadWebList();
			  return mWebListView;
		  }
		});
		myTabHost.addTab(myTabSpec);
 
		myTabSpec = myTabHost.newTabSpec(getString(R.string.txt_custom));
		myTabSpec.setIndicator(createTabView(this,getString(R.string.txt_custom)));
		myTabSpec.setContent(new TabHost.TabContentFactory() {
		    @Override
			public View createTabContent(String tag) {
			 loadOther();
	    	 return mOtherView;
		  }
		});
		myTabHost.addTab(myTabSpec);
		
	}
	/**
	 * Inflates the tabs_bg layout with no parent and puts the label into its tabsText view, giving
	 * each tab the same look.
	 */
	private static View createTabView(final Context context, final String text) {
	      View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
	      TextView tv = (TextView) view.findViewById(R.id.tabsText);
	      tv.setText(text);
	      return view;
	  }

	/**
	 * Queries the browser bookmarks provider for id, title, url and date, newest date first. The
	 * caller owns the returned cursor and must close it, and ContentResolver.query may return
	 * null.
	 */
	public static Cursor getCursorBrowser(Context context) {
		Cursor mCur = null;
		String[] mCols;

		mCols = new String[] { "_id", "title",
				"url", "date" };
		mCur = context.getContentResolver().query(Browser.BOOKMARKS_URI, mCols,
				null, null, "date DESC");
		return mCur;
	}

	protected void loadUrlBrowser() {
		ListBrowserAdapter adapter = new ListBrowserAdapter(BrowserPickerActivity.this,
				Util.showBrowserListView(BrowserPickerActivity.this, TITLE),TITLE,
				FLAG_EXACTLY);
		mUrlListView.setAdapter(adapter);
		mUrlListView.setOnItemClickListener(this);
	}

	private void loadWebList() {
		ListBrowserAdapter adapter = new ListBrowserAdapter(BrowserPickerActivity.this,
				Util.showBrowserListView(BrowserPickerActivity.this, URI),URI,
				FLAG_EXACTLY);
		mWebListView.setAdapter(adapter);
		mWebListView.setOnItemClickListener(this);
	}

	/**
	 * Inflates a fresh custom_browser view on each call and replaces mOtherView and the three
	 * widget fields with the new ones.
	 */
	protected void loadOther() {
		
		
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mOtherView = factory.inflate(R.layout.custom_browser, null);
		mButtonAdd = (Button) mOtherView.findViewById(R.id.btnAdd_browser);
		mEditNumber = (AutoCompleteTextView) mOtherView
				.findViewById(R.id.txtNumber_browser);
		mMatch = (Spinner) mOtherView.findViewById(R.id.spn_match_option);

		mButtonAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = mEditNumber.getText().toString();
				// Empty text and text starting with a space are rejected with a hint toast instead
				// of returning a result.
				if (!TextUtils.isEmpty(number) && !number.startsWith(" ")) {
					int type = TITLE;
					// Spinner position 0 selects URI and any other position keeps TITLE; for
					// example, choosing the second option (position 1) returns type TITLE.
					if (mMatch.getSelectedItemPosition() == 0) {
						type = URI;
					} 

					// Only the type and the typed text are set, so the favicon and title extras
					// carry whatever WebDetail holds by default.
					WebDetail wb = new WebDetail();
					wb.mType = type;
					wb.mUri = number;
					updateAndFinish(wb,type,key);
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.text_hint_browser, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Checks which list was clicked to decide whether to reload with URI or TITLE before
		// indexing by position.
		if (position >= 0) {
			if (mWebListView.equals(parent)) {
				ArrayList<WebDetail> browserDetailItems = Util
						.showBrowserListView(BrowserPickerActivity.this, URI);
				WebDetail detail = browserDetailItems.get(position);
				updateAndFinish(detail,URI,key);

			} else if (mUrlListView.equals(parent)) {
				ArrayList<WebDetail> browserDetailItems = Util
						.showBrowserListView(BrowserPickerActivity.this, TITLE);
				WebDetail detail = browserDetailItems.get(position);
				updateAndFinish(detail,TITLE,key);

			}
		}

	}

	/**
	 * Uses the parameter key, which shadows the field. RESULT_OK is set before finish so the
	 * caller receives the Intent.
	 */
	protected void updateAndFinish(WebDetail detail, int type,int key) {
		Intent data = new Intent();
		data.putExtra(FAVICON, detail.mFavicon);
		data.putExtra(URL, detail.mUri);
		data.putExtra(TITLE_BROWSER, detail.mName);
		data.putExtra(TYPE, type);
		data.putExtra(KEY,key);
		setResult(RESULT_OK, data);
		finish();

	}

}
