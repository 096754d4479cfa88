/*
 * Lets the user choose one phone number and returns it to the caller through setResult. Two tabs
 * share one TabHost. The contact tab lists phone rows from ContactHelperSdk5's cursor, and a tap
 * returns that row's name and number with match 0. The custom tab is a form where a typed number,
 * helped by filtered suggestions, is returned with no name and the spinner's position as its
 * match. Both paths end in updateAndFinish, which fills the result Intent and closes the activity.
 * Each tab's content is built by its TabContentFactory when the TabHost first needs it.
 */
package com.belrolia.eraser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.belrolia.eraser.util.ContactHelperSdk5;
import com.belrolia.eraser.util.LocaleUtil;
import com.belrolia.eraser.util.Util;

/**
 * Picks a number for NumberListActivity: a contact (exact match) or a typed number with a match
 * rule 0..4. The result extras are name, number and match.
 */
public class ContactPickerActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * FROM and TO pair up by index: the display name goes to text1 and the number to text2 of the
	 * two-line row. Both the contact list and the suggestion adapter use them.
	 */
	private static final String[] FROM = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER };
	private static final int[] TO = new int[] { android.R.id.text1, android.R.id.text2 };
	/**
	 * Created before the tabs are added, because the tab factories call loadContacts and
	 * loadOther, which both use it.
	 */
	private ContactHelperSdk5 mContactHelper;
	private ListView mContactListView;
	/**
	 * Stays null until the custom tab's factory runs loadOther.
	 */
	private View mOtherView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView and the getString calls, so the layout and the tab labels
		// resolve in the chosen language.
		LocaleUtil.setLocale(this);
		mContactHelper = new ContactHelperSdk5(this);
		// The contact tab returns this same instance, built in code rather than taken from the
		// layout.
		mContactListView = new ListView(this);
		setContentView(R.layout.activity_contact_picker);
		Util.setupAds(this);
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before addTab when the TabHost is found by id rather than hosted by a
		// TabActivity.
		tabHost.setup();

		TabHost.TabSpec tabSpec = tabHost.newTabSpec(getString(R.string.txt_contact));
		tabSpec.setIndicator(createTabView(this, getString(R.string.txt_contact)));
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				loadContacts();
				return mContactListView;
			}
		});
		tabHost.addTab(tabSpec);

		tabSpec = tabHost.newTabSpec(getString(R.string.txt_custom));
		tabSpec.setIndicator(createTabView(this, getString(R.string.txt_custom)));
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				loadOther();
				return mOtherView;
			}
		});
		tabHost.addTab(tabSpec);
	}

	/**
	 * Each tab indicator is a tabs_bg view whose tabsText shows the localized label.
	 */
	private static View createTabView(Context context, String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		((TextView) view.findViewById(R.id.tabsText)).setText(text);
		return view;
	}

	private void loadContacts() {
		// Flags 0 means the adapter never requeries on its own; it keeps the cursor from
		// getContactCursor while the list is shown.
		mContactListView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2,
				mContactHelper.getContactCursor(), FROM, TO, 0));
		mContactListView.setOnItemClickListener(this);
	}

	private void loadOther() {
		mOtherView = LayoutInflater.from(this).inflate(R.layout.customnumber, null);
		final AutoCompleteTextView number = (AutoCompleteTextView) mOtherView.findViewById(R.id.txtNumber);
		final Spinner match = (Spinner) mOtherView.findViewById(R.id.spn_match_option);
		// The adapter starts with no cursor. Each text typed into the field fetches a fresh one
		// through the FilterQueryProvider below.
		SimpleCursorAdapter suggestions = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
				FROM, TO, 0);
		suggestions.setFilterQueryProvider(new FilterQueryProvider() {
			@Override
			public Cursor runQuery(CharSequence constraint) {
				// The adapter's filter calls this off the UI thread, and the returned cursor
				// replaces the adapter's cursor.
				return mContactHelper.queryFilter(constraint);
			}
		});
		suggestions.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
			@Override
			public CharSequence convertToString(Cursor cursor) {
				// When a suggestion is chosen, the field receives the row's number rather than the
				// name shown on the first line.
				return cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
			}
		});
		number.setAdapter(suggestions);
		mOtherView.findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes text of spaces alone count as empty, so "   " only shows the hint
				// toast and returns nothing.
				String text = number.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					Toast.makeText(getApplicationContext(), R.string.custom_contact_hints, Toast.LENGTH_SHORT).show();
				} else {
					// A null name marks a typed entry; the spinner position 0..4 becomes the match
					// rule.
					updateAndFinish(null, text, match.getSelectedItemPosition());
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is the adapter's cursor moved to the tapped row, so the column reads below
		// return that row.
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		updateAndFinish(cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)),
				cursor.getString(cursor.getColumnIndex(Phone.NUMBER)), 0);
	}

	/**
	 * The caller reads the extras "name", "number" and "match" in onActivityResult once finish()
	 * returns RESULT_OK.
	 */
	private void updateAndFinish(String name, String number, int match) {
		Intent data = new Intent();
		data.putExtra("name", name);
		data.putExtra("number", number);
		data.putExtra("match", match);
		setResult(RESULT_OK, data);
		finish();
	}
}
