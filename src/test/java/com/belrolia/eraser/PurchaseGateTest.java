/*
 * Seeds media rows and files, opens the picture and folder screens, and checks what they list. It
 * then presses delete-all and checks that a pro offer dialog appears instead of a delete. The
 * positive answer opens the store page, and the negative answer leaves the list as it was.
 */
package com.belrolia.eraser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/**
 * The free build lists pictures and folders; their delete buttons offer the pro version.
 */
public class PurchaseGateTest extends EraserTestCase {

	@Test
	public void picturesAreListedByAlbumAndDeleteOffersPro() {
		// Three images in two buckets, two of them in Camera, so the grid shows two albums.
		insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/DCIM/a.jpg",
				"bucket_id", 1, "bucket_display_name", "Camera", "date_added", 1);
		insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/DCIM/b.jpg",
				"bucket_id", 1, "bucket_display_name", "Camera", "date_added", 2);
		insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/Pics/c.jpg",
				"bucket_id", 2, "bucket_display_name", "Pics", "date_added", 3);
		PictureActivity screen = Robolectric.buildActivity(PictureActivity.class).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.gv_picture);
		assertEquals(2, grid.getAdapter().getCount());
		// The album label starts with the bucket name. Only the first word is compared, because
		// more text follows after a space.
		assertEquals("Camera", ((TextView) row(grid, 0).findViewById(R.id.tv_album)).getText().toString().split(" ")[0]);

		screen.findViewById(R.id.btn_Clear_all_picture).performClick();
		assertEquals(app.getString(R.string.buy_pro), latestDialogTitle());
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals("market://details?id=com.belrolia.eraserpro", market.getDataString());
	}

	@Test
	public void foldersAreListedAndDeleteOffersPro() throws Exception {
		// A folder and a file are created in the external storage root. The list shows three rows,
		// with Music in row 1.
		File root = Environment.getExternalStorageDirectory();
		new File(root, "Music").mkdirs();
		new File(root, "notes.txt").createNewFile();
		FolderActivity screen = Robolectric.buildActivity(FolderActivity.class).setup().get();
		ListView sdcard = (ListView) screen.findViewById(R.id.lv_sdcard);
		assertEquals(3, sdcard.getAdapter().getCount());
		assertEquals("Music", ((TextView) row(sdcard, 1).findViewById(R.id.txt_name_folder)).getText().toString());

		screen.findViewById(R.id.btn_Clear_all_folder).performClick();
		assertEquals(app.getString(R.string.buy_pro), latestDialogTitle());
		// Declining keeps all three rows, so nothing was deleted.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, sdcard.getAdapter().getCount());
	}
}
