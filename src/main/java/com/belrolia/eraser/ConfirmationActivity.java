/*
 * Asks the user to confirm an erase before it runs, in one of two modes picked from the launching
 * intent's flags. The message lists the items to be cleared, with an optional note about the
 * whitelist setting and a time string. In the FLAG_DIALOG_MAIN mode, confirming returns RESULT_OK
 * to the caller; otherwise the widget's active list is cleared here.
 */
package com.belrolia.eraser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.anttek.common.pref.MCBooleanPreference;
import com.belrolia.eraser.util.Config;
import com.belrolia.eraser.util.LocaleUtil;
import com.belrolia.eraser.util.Util;

public class ConfirmationActivity extends Activity implements View.OnClickListener {
	private int flag;
	private TextView mTextListEraser;
	private TextView mTextAdvance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_confirmation_wg);
		Intent intent = getIntent();
		// The intent flags act as a mode. FLAG_DIALOG_MAIN confirms Config's clear list and returns
		// the result. Any other value confirms the widget's active list and clears it here.
		flag = intent.getFlags();

		findViewById(R.id.btEraserWg).setOnClickListener(this);
		findViewById(R.id.btCancelwg).setOnClickListener(this);
		mTextListEraser = (TextView) findViewById(R.id.txtlistEraserWg);
		mTextAdvance = (TextView) findViewById(R.id.txtAdvance);

		String confirmAdvancedSetting = getTextConfirm();

		// An empty note hides the advanced text view entirely.
		if (TextUtils.isEmpty(confirmAdvancedSetting)) {
			mTextAdvance.setVisibility(View.GONE);
		} else {
			mTextAdvance.setVisibility(View.VISIBLE);
			mTextAdvance.setText(confirmAdvancedSetting);
		}

		if (flag == Util.FLAG_DIALOG_MAIN) {
			mTextListEraser.setText(Util.messageConfirm(this, Config
					.getInstance(this).getListClear()));
		} else {
			mTextListEraser.setText(Util.messageConfirm(this,
					Util.getListActiveWg(this)));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btEraserWg) {
			// The main screen does the clearing itself on RESULT_OK
			if (flag == Util.FLAG_DIALOG_MAIN) {
				setResult(RESULT_OK);
			} else {
				Context context = ConfirmationActivity.this;
				Util.clear(Util.getListActiveWg(context), context, false);
			}
			finish();
		} else if (v.getId() == R.id.btCancelwg) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Builds the note: when INCLUDE_WHITELIST is false (it defaults to true), the ignore-lists
	 * text comes first, then the time line if there is one; otherwise only the time line, or an
	 * empty string.
	 */
	private String getTextConfirm() {
		String result = "";

		boolean keepWhitelist = new MCBooleanPreference(this,
				SettingActivity.INCLUDE_WHITELIST).getValue(true);
		if (!keepWhitelist) {
			result = getString(R.string.text_ignore_white_back_list);

			String time = Util.getStringTimeDef(this);
			// With no time string, the ignore text still gets a trailing newline.
			if (TextUtils.isEmpty(time)) {
				result += "\n";
			} else {
				result += "\n" + time + "\n";
			}
		} else {
			String time = Util.getStringTimeDef(this);
			if (TextUtils.isEmpty(time)) {
				result = "";
			} else {
				result += time + "\n";
			}
		}

		return result;
	}
}
