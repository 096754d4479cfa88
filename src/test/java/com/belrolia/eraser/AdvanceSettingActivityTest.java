/*
 * Drives the advanced setting screen through choose, which sets the age spinner, flips both check
 * boxes and presses OK or Cancel. It then reads the outcome from the Config singleton, and from
 * the text that a confirmation screen builds out of the saved values.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrolia.eraser.util.Config;
import com.belrolia.eraser.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdvanceSettingActivityTest extends EraserTestCase {

	private AdvanceSettingActivity choose(int age, int button) {
		AdvanceSettingActivity screen = Robolectric.buildActivity(AdvanceSettingActivity.class).setup().get();
		((Spinner) screen.findViewById(R.id.spinner_time)).setSelection(age);
		// Each click flips the box from its starting state. After OK, both options are expected to
		// end false.
		screen.findViewById(R.id.cbIngore).performClick();
		screen.findViewById(R.id.cbRemember).performClick();
		screen.findViewById(button).performClick();
		return screen;
	}

	@Test
	public void okSavesTheOptionsCancelDoesNotAndTheConfirmationShowsThem() {
		choose(3, R.id.btn_ok_AdvancedSetting);
		Config config = Config.getInstance(app);
		assertEquals(3, config.getTimeDelItem());
		assertFalse(config.getIncludeWLBL());
		assertFalse(config.getRememberAsDefault());

		// Cancel with a different age must leave the values saved by the OK run unchanged, so the
		// age stays 3.
		choose(5, R.id.btn_cancel_AdvancedSetting);
		assertEquals(3, config.getTimeDelItem());
		assertFalse(config.getIncludeWLBL());

		Intent intent = new Intent(app, ConfirmationActivity.class).addFlags(Util.FLAG_DIALOG_MAIN);
		ConfirmationActivity confirm = Robolectric.buildActivity(ConfirmationActivity.class, intent).setup().get();
		// The ignore line appears because the saved include flag is false. The age line comes from
		// spinner position 3.
		assertEquals("Ignore the white and black lists\nDelete items older than: a week\n",
				((TextView) confirm.findViewById(R.id.txtAdvance)).getText().toString());
	}
}
