package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belrolia.eraser.view.Workspace;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HelpActivityTest extends EraserTestCase {

	@Test
	public void buttonsMoveThePagesAndSelectTheirButton() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		Workspace pages = (Workspace) help.findViewById(R.id.workspace_help);
		help.findViewById(R.id.btn_changelog).performClick();
		assertEquals(2, pages.getCurrentScreen());
		assertEquals(View.VISIBLE, help.findViewById(R.id.web_changelog).getVisibility());
		assertEquals(View.GONE, help.findViewById(R.id.web_faq).getVisibility());
		assertTrue(help.findViewById(R.id.btn_changelog).isSelected());
		help.findViewById(R.id.btn_contact).performClick();
		assertEquals(1, pages.getCurrentScreen());
		assertTrue(help.findViewById(R.id.btn_contact).isSelected());
		assertFalse(help.findViewById(R.id.btn_changelog).isSelected());
	}
}
