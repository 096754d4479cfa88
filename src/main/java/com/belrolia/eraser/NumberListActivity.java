/*
 * Shows a stored list of phone numbers, picked by the intent's flags as TYPE_FDN, Util.BLACK_LIST
 * or another list, and lets the user add and remove entries. Adding goes through
 * ContactPickerActivity: its result is checked against DbHelper for duplicates, then stored and
 * appended to confirmItems. ConfirmAdapter renders that same list instance, so each add or delete
 * only has to change confirmItems and call notifyDataSetChanged. The delete icon of every row
 * sends its click to this activity's onClick, carrying the row's ContactDetail as its tag.
 */
package com.belrolia.eraser;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.anttek.common.pref.MCBooleanPreference;
import com.belrolia.eraser.db.DbHelper;
import com.belrolia.eraser.model.ContactDetail;
import com.belrolia.eraser.util.Config;
import com.belrolia.eraser.util.ContactHelperSdk5;
import com.belrolia.eraser.util.LocaleUtil;
import com.belrolia.eraser.util.Util;

import java.util.ArrayList;

/**
 * Row taps do nothing; the only row action is the delete icon.
 */
public class NumberListActivity extends ListActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	public static final int TYPE_SPECIAL = 0;
	public static final int TYPE_FDN = 1;
	public static final String EXTRA_TYPE = "t";

	private static final int CONTACT_PICKER_ACTIVITY = 0;
	private ConfirmAdapter adapter;
	private ArrayList<ContactDetail> confirmItems;
	private int key;
	private CheckBox mCheckPhonebook;
	private ContactHelperSdk5 mContactHelper;
	
	SharedPreferences preferences;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		setContentView(R.layout.activity_numberlist);
		Util.setupAds(this);
		// The list kind comes from the intent flags, not from EXTRA_TYPE, and it keys every
		// DbHelper read, add and delete here.
		key = getIntent().getFlags();
		
		TextView title = (TextView) findViewById(R.id.textName);
		title.setText(getTitle(key));
		
		mContactHelper = new ContactHelperSdk5(this);
		// confirmItems is handed to the adapter below, and later adds and removes act on this same
		// list.
		confirmItems = DbHelper.getInstance(this).showListNunber(key);

		ListView view = getListView();
		view.setOnItemClickListener(this);

		TextView emptyView = (TextView) findViewById(R.id.empty);
		view.setEmptyView(emptyView);

		adapter = new ConfirmAdapter(this, confirmItems);
		getListView().setEmptyView(findViewById(R.id.emptyCall));
		setListAdapter(adapter);
		findViewById(R.id.action_add).setOnClickListener(this);
		mCheckPhonebook = (CheckBox) findViewById(R.id.check_phonebook);
		mCheckPhonebook.setOnClickListener(this);
		// The saved state is applied before the change listener is attached, so this initial
		// setChecked writes no preference.
		mCheckPhonebook.setChecked(Config.getInstance(this).isPhonebookAsSpecialNumbers());
		mCheckPhonebook.setText(R.string.numbers_in_phonebook);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		mCheckPhonebook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				new MCBooleanPreference(getApplicationContext(), Config.PHONE_NUMBER).setValue(isChecked);
			}
		});
		
		// Only the TYPE_FDN list shows the phonebook checkbox.
		if(key == TYPE_FDN){
			mCheckPhonebook.setVisibility(View.VISIBLE);
		} else if(key == Util.BLACK_LIST){
			mCheckPhonebook.setVisibility(View.GONE);
		} else {
			mCheckPhonebook.setVisibility(View.GONE);
		}
		
	}

	private String getTitle(int key) {
		// TYPE_FDN gives the whitelist title, Util.BLACK_LIST the black-list title, and any other
		// key the call-log title.
		return key == TYPE_FDN ? getString(R.string.whitelist_numbers) : (key == Util.BLACK_LIST ? getString(R.string.black_list_call_message) : getString(R.string.Call_log_on_the_fly_title));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case CONTACT_PICKER_ACTIVITY:
			if (resultCode == RESULT_OK)
			{
				String name = data.getStringExtra("name");
				String number = data.getStringExtra("number");
				// A missing "match" extra counts as 0.
				int match = data.getIntExtra("match",0);
				boolean isHave = DbHelper.getInstance(this).isNumber(number, true, key);
				// A number already stored for this key is skipped, so no duplicate row appears.
				if (!isHave) {
					long id = DbHelper.getInstance(this).addNumbers(number,
							name, match, true, key);
					// The new database row id is narrowed to int so it fits ContactDetail's id,
					// which deleteItem later sends back to the database.
					confirmItems.add(new ContactDetail((int) id, number, name,match));
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

	}

	private void deleteItem(ContactDetail item) {

		// If the database delete throws, the remove below is skipped, so the row stays on screen
		// and nothing is reported.
		try {
			DbHelper.getInstance(this).deleteNumbers(
					String.valueOf(item.mId), true, key);
			confirmItems.remove(item);
			adapter.notifyDataSetChanged();
		} catch (Throwable e) {
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.action_add){
			Intent contactPickerIntent = new Intent(this, ContactPickerActivity.class );
			startActivityForResult(contactPickerIntent, CONTACT_PICKER_ACTIVITY);
		} else if(id == R.id.check_phonebook){
			// A click on the checkbox stores its state through Config, and the change listener in
			// onCreate also writes Config.PHONE_NUMBER.
			Config.getInstance(this).setPhonebookAsSpecialNumbers(mCheckPhonebook.isChecked());
		} else if(id == R.id.image_delete){
			// The tag is the ContactDetail that getView bound to this row's delete icon.
			deleteItem((ContactDetail)v.getTag());
		}
	}

	class ConfirmAdapter extends ArrayAdapter<ContactDetail> {
		LayoutInflater inflate;
		ViewHolder holder;
		ArrayList<ContactDetail> confirmItems;

		public ConfirmAdapter(Context context, ArrayList<ContactDetail> data) {
			super(context, R.layout.item_numberlist,
					data);
			inflate = LayoutInflater.from(context);
			// The adapter keeps the activity's own list, so getView reads whatever the activity
			// added or removed.
			this.confirmItems = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row gets its ViewHolder once and keeps it as its tag; a recycled row reuses
			// that holder.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.item_numberlist,
						parent, false);

				holder = new ViewHolder();
				holder.mImage = (ImageView) convertView
						.findViewById(R.id.image);
				holder.mDelete = (ImageView) convertView.findViewById(R.id.image_delete);
				holder.mNumber = (TextView) convertView.findViewById(R.id.txt_number);
				holder.mName = (TextView) convertView.findViewById(R.id.txt_name);
				holder.mDelete.setOnClickListener(NumberListActivity.this);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Everything below is rebound on every call, because a recycled view may still show
			// another item.
			ContactDetail item = confirmItems.get(position);

			// The photo is looked up by number on each bind; with no photo the default contact
			// icon is shown.
			Bitmap bitmap = mContactHelper.loadPhoto(NumberListActivity.this, item.mNumber);
			if (bitmap != null) {
				holder.mImage.setImageBitmap(bitmap);
			} else {
				holder.mImage.setImageResource(R.drawable.ic_contact);
			}
			
			// The tag must be reset each time so a click on a recycled delete icon removes the
			// item shown now.
			holder.mDelete.setTag(item);

			// With no name the number becomes the title and the second line holds only the match
			// label; for name "Ann" and number "123" the lines are "Ann" and "123 / " plus the
			// label.
			if (TextUtils.isEmpty(item.mName)) {
				holder.mName.setText(item.mNumber);
				holder.mNumber.setText(getMatchString(item.mMatch));
			} else {
				holder.mName.setText(item.mName);
				holder.mNumber.setText(item.mNumber + " / " + getMatchString(item.mMatch));
			}

			return convertView;

		}
		
		/**
		 * Any code other than the Config.MATCH_ ones yields an empty label.
		 */
		private String getMatchString(int match){
			String result = "";
			switch (match) {
			case Config.MATCH_EXACT:
				result = getString(R.string.exactly);
				break;
			case Config.MATCH_START_WITH:
				result = getString(R.string.starts_with);
				break;
			case Config.MATCH_END_WITH:
				result = getString(R.string.ends_with);
				break;
			case Config.MATCH_CONTAIN:
				result = getString(R.string.contains);
				break;
			case Config.MATCH_NOT_CONTAIN:
				result = getString(R.string.not_contains);
				break;
			}
			return result;
		}

		class ViewHolder {

			ImageView mImage,mDelete;
			TextView mNumber, mName;
		}
	}
	
}
