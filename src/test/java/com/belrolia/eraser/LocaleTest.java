package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LocaleTest extends EraserTestCase {

	@Test
	public void theChosenLanguageReachesTheNextScreen() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		SettingActivityTest.choose(settings, "display_language", "fr");
		assertEquals("fr", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());
		CallLogActivity next = Robolectric.buildActivity(CallLogActivity.class).setup().get();
		assertEquals("fr", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
	}
}
