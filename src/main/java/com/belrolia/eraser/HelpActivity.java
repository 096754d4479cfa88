/*
 * Shows three help pages (FAQ, contact and changelog) as HTML read from raw resources into web
 * views placed on the screens of a swipeable workspace. The tab buttons snap to screens 0, 1 and
 * 2, and every screen change highlights the matching button, so both stay in step whether the user
 * taps or swipes.
 */
package com.belrolia.eraser;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.belrolia.eraser.util.LocaleUtil;
import com.belrolia.eraser.view.Workspace;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class HelpActivity extends Activity implements View.OnClickListener, Workspace.OnScreenChangeListener {

	private Workspace mHelpWorkspace;
	private View mFAQBtn, mChangelogBtn, mContactBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtil.setLocale(this);
		setContentView(R.layout.activity_help);
		mHelpWorkspace = (Workspace) findViewById(R.id.workspace_help);
		mFAQBtn = findViewById(R.id.btn_faq);
		mChangelogBtn = findViewById(R.id.btn_changelog);
		mContactBtn = findViewById(R.id.btn_contact);
		mHelpWorkspace.setOnScreenChangeListener(this);
		mFAQBtn.setOnClickListener(this);
		mChangelogBtn.setOnClickListener(this);
		mContactBtn.setOnClickListener(this);
		// Each page is read and loaded once here; the workspace screen order must match the
		// indices used in onClick.
		bindPage(R.id.web_faq, R.raw.faqs);
		bindPage(R.id.web_contact, R.raw.contact);
		bindPage(R.id.web_changelog, R.raw.changelogs);
	}

	private void bindPage(int viewId, int pageId) {
		WebView webView = (WebView) findViewById(viewId);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.loadDataWithBaseURL("fake://not/needed", readRawFile(pageId), "text/html",
				"utf-8", "");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_faq) {
			mHelpWorkspace.snapToScreen(0);
		} else if (v.getId() == R.id.btn_contact) {
			mHelpWorkspace.snapToScreen(1);
		} else if (v.getId() == R.id.btn_changelog) {
			mHelpWorkspace.snapToScreen(2);
		}
	}

	@Override
	public void onScreenChanged(View newScreen, int newScreenIndex) {
		mFAQBtn.setSelected(newScreenIndex == 0);
		mContactBtn.setSelected(newScreenIndex == 1);
		mChangelogBtn.setSelected(newScreenIndex == 2);
	}

	@Override
	public void onScreenChanging(View newScreen, int newScreenIndex) {

	}

	private String readRawFile(int resId) {
		// Lines are appended without their line breaks, which does not matter for HTML rendering
		// but would matter inside pre blocks.
		StringBuffer buff = new StringBuffer("");
		try {
			InputStream inputStream = getResources().openRawResource(resId);
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charset
					.forName("UTF-8")));
			String line;
			while ((line = reader.readLine()) != null) {
				buff.append(line);
			}
			reader.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return buff.toString();
	}
}
