/*
 * Checks the history screen's two lists, pages by URL and pages by domain, and its three delete
 * paths: checked URLs, a checked domain's pages, and Delete all. Each delete is confirmed through
 * the dialog's neutral button, and then the url column of the browser provider is read back.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.provider.Browser;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShowBrowserActivityTest extends EraserTestCase {

	@Test
	public void listsUrlsAndDomainsAndDeletes() throws Exception {
		page("A1", "http://a.com/1", 3);
		page("A2", "https://a.com/2", 2);
		page("B1", "http://b.com/1", 1);
		ShowBrowserActivity screen = Robolectric.buildActivity(ShowBrowserActivity.class).setup().get();
		ListView urls = (ListView) screen.findViewById(R.id.listBrowserUrl);
		ListView domains = (ListView) screen.findViewById(R.id.listBrowserDomain);
		assertEquals(3, urls.getAdapter().getCount());
		// B1 is expected first in both lists; the three pages collapse to two domain rows.
		assertEquals("B1", ((TextView) row(urls, 0).findViewById(R.id.title_browser)).getText().toString());
		assertEquals(2, domains.getAdapter().getCount());
		assertEquals("http://b.com", ((TextView) row(domains, 0).findViewById(R.id.title_browser)).getText().toString());

		// Row 2 is A1: after this delete only A2 and B1 remain.
		check(urls, 2, R.id.cbSelectBrowser);
		screen.findViewById(R.id.clear_select_browser).performClick();
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("https://a.com/2,http://b.com/1", column(Browser.BOOKMARKS_URI, "url", null));

		screen.findViewById(R.id.btn_show_domain).performClick();
		check(domains, 0, R.id.cbSelectBrowser);
		screen.findViewById(R.id.clear_select_browser).performClick();
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("https://a.com/2", column(Browser.BOOKMARKS_URI, "url", null));
		// only an https page is left: it has no domain row, and Delete all still erases it
		assertEquals(0, domains.getAdapter().getCount());

		screen.findViewById(R.id.clear_all_browser).performClick();
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("", column(Browser.BOOKMARKS_URI, "url", null));
		// Delete all also empties the URL list on screen, not only the provider.
		assertEquals(0, urls.getAdapter().getCount());
	}
}
