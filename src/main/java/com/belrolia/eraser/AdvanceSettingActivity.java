/*
 * Shows an advanced settings screen that loads three values from the shared Config into a spinner
 * and two checkboxes. It writes them back only when OK is pressed, while Cancel closes the screen
 * without saving.
 */
package com.belrolia.eraser;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.belrolia.eraser.util.Config;

public class AdvanceSettingActivity extends Activity implements View.OnClickListener {

	private CheckBox mCheckIgnore;
	private CheckBox mCheckRemember;
	private Spinner mSpinnerTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_advanced_setting);

		mCheckIgnore = (CheckBox) findViewById(R.id.cbIngore);
		mCheckRemember = (CheckBox) findViewById(R.id.cbRemember);
		mSpinnerTime = (Spinner) findViewById(R.id.spinner_time);

		mConfig = Config.getInstance(context);

		mSpinnerTime.setSelection(mConfig.getTimeDelItem());
		// The checkbox is the inverse of the stored include flag, so checked means false is
		// stored; saving inverts it again so an unchanged box round-trips the same value.
		mCheckIgnore.setChecked(!mConfig.getIncludeWLBL());
		mCheckRemember.setChecked(mConfig.getRememberAsDefault());

		findViewById(R.id.btn_ok_AdvancedSetting).setOnClickListener(this);
		findViewById(R.id.btn_cancel_AdvancedSetting).setOnClickListener(this);
	}

	/**
	 * The field initializer runs during construction, before onCreate, so it is already set when
	 * it is passed to Config.getInstance.
	 */
	private Context context = this;
	private Config mConfig;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok_AdvancedSetting) {
			// The spinner's position index, not its label, is what gets stored, so the stored
			// value depends on the order of the spinner's entries.
			mConfig.setTimeDelItem(mSpinnerTime.getSelectedItemPosition());
			mConfig.setRememberAsDefault(mCheckRemember.isChecked());
			mConfig.setIncludeWLBL(!mCheckIgnore.isChecked());
			finish();

		} else if (v.getId() == R.id.btn_cancel_AdvancedSetting) {
			finish();
		}

	}

}
