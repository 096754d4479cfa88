/*
 * Lists device images as albums from MediaStore, opens an album's pictures, and deletes the marked
 * or all pictures. index_main is the shared mode that every handler reads, and the back key, item
 * clicks and the end of a deletion all reset it. A delete button checks that something exists to
 * delete, confirmDialogDelete asks the user, and then PictureDeletionTask resolves the paths for
 * the current mode and deletes them off the UI thread. The running flag, set on confirm and
 * cleared by the progress dialog's cancel button, stops files from being deleted partway through
 * the loop.
 */
package com.belrolia.eraser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.anttek.common.pref.MCBooleanPreference;
import com.belrolia.eraser.adapter.PictureAdapter;
import com.belrolia.eraser.adapter.PictureAlbumAdapter;
import com.belrolia.eraser.model.PictureDetail;
import com.belrolia.eraser.util.Util;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid mode is kept in index_main: Util.ALBUM is the album grid, ALBUM_DETAIL the pictures of one
 * album, and ALBUM_SELECT the album grid after a long-press selection.
 */
public class PictureActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	PictureAdapter mAdapterPicture;
	PictureAlbumAdapter mAdapterPictureAlbum;
	Context context = this;
	private GridView mGridView;
	private int index_main;
	/**
	 * Set false while the grid is scrolled or flung and true once it settles.
	 */
	public static boolean mCheckLoadPic = true;
	private PictureDeletionTask deletionTask;
	/**
	 * deletePicture checks this flag before each file; confirmDialogDelete sets it and the
	 * progress dialog's cancel button clears it.
	 */
	private boolean running;
	private static final int DIALOG_TIPS = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// super is not called in either sub-mode, so back returns to the album grid rather
			// than leaving the activity.
			if(index_main == Util.ALBUM_DETAIL){
				 index_main = Util.ALBUM;
				 resetAdapterAlbum();
			}else if(index_main == Util.ALBUM_SELECT){
				 index_main = Util.ALBUM;
				 resetAdapterAlbum();
			}else{
			 result = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture);
		Util.setupAds(this);
		mGridView = (GridView) findViewById(R.id.gv_picture);
		findViewById(R.id.btn_Clear_select_picture).setOnClickListener(this);
		findViewById(R.id.btn_Clear_all_picture).setOnClickListener(this);
		mGridView.setEmptyView(findViewById(R.id.tvEmptyPicture));
		index_main = Util.ALBUM;
		
		setAdapter();
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mCheckLoadPic = false;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mCheckLoadPic = true;
					// On idle the grid currently shown is redrawn. ALBUM and ALBUM_SELECT both show
					// the album adapter.
					if (index_main == Util.ALBUM_DETAIL) {
						mAdapterPicture.notifyDataSetChanged();
					} else {
						mAdapterPictureAlbum.notifyDataSetChanged();
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mCheckLoadPic = false;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
		
			}
		});
		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemLongClickListener(this);
		MCBooleanPreference showTip = new MCBooleanPreference(this, "picture_show_tip");
		// The flag is cleared before the dialog is shown, so the tip appears only while the
		// preference still holds its default true.
		if(showTip.getValue(true)){
			showTip.setValue(false);
			showDialog(DIALOG_TIPS);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		if(id == DIALOG_TIPS){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.tips);
			builder.setMessage(R.string.picture_tips);
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			result = builder.create();
		} else {
			result = super.onCreateDialog(id);
		}
		return result;
	}

	private void setAdapter() {
			// The selection text closes the parenthesis the provider puts around it and appends
			// GROUP BY, so each row is one album with bucket_id as _ID and its picture count in
			// nitem.
			Cursor mCursorAlbum = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] {
							"bucket_id AS _ID",
							"bucket_display_name" ,
							"COUNT(*) as \"nitem\"",
							MediaStore.Images.ImageColumns.DATA}, " _ID IS NOT NULL ) GROUP BY ( bucket_id",
					null, "date_added");
			// A null cursor leaves no album adapter attached.
			if (mCursorAlbum != null) {
				mCursorAlbum.moveToFirst();
				mAdapterPictureAlbum = new PictureAlbumAdapter(context,
						mCursorAlbum);
				mGridView.setAdapter(mAdapterPictureAlbum);
			}
	}

	private void setAdapterDetail(int id_bucket) {
		// The bucket id is written into the selection text; all columns come back, ordered by date
		// added.
		Cursor mCursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Images.ImageColumns.BUCKET_ID + " = " + id_bucket,
				null, MediaStore.Images.ImageColumns.DATE_ADDED);
		if (mCursor != null) {
			mCursor.moveToFirst();
			// The album opened before gives up its cursor.
			if (mAdapterPicture != null) {
				mAdapterPicture.changeCursor(null);
			}
			mAdapterPicture = new PictureAdapter(context, mCursor);
			mGridView.setAdapter(mAdapterPicture);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_Clear_select_picture) {
			// Builds for which EraserApplication.hasAd is true are sent to Util.buyPro instead of
			// deleting.
			if(EraserApplication.hasAd(context)){
				Util.buyPro(context);
			}else if (index_main == Util.ALBUM_DETAIL) {
				if (mAdapterPicture.getListCheck().size() > 0) {
					confirmDialogDelete(context, Util.DELETE_SELECT);
				} else {
					Toast.makeText(context, R.string.text_data_null,
							Toast.LENGTH_SHORT).show();
				}
			} else if (index_main == Util.ALBUM_SELECT) {
				if (mAdapterPictureAlbum.getListCheck().size() > 0) {
					confirmDialogDelete(context, Util.DELETE_SELECT);
				} else {
					Toast.makeText(context, R.string.text_data_null,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, R.string.text_data_null,
						Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.btn_Clear_all_picture) {
			if(EraserApplication.hasAd(context)){
				Util.buyPro(context);
			}else if (index_main == Util.ALBUM_DETAIL) {
				if (mAdapterPicture.getCount() > 0) {
					confirmDialogDelete(context, Util.DELETE_ALL);
				} else {
					Toast.makeText(context, R.string.text_data_null,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Outside the album detail, "clear all" counts through the album adapter's
				// getAllPath.
				if (mAdapterPictureAlbum.getAllPath().size() > 0) {
					confirmDialogDelete(context, Util.DELETE_ALL);
				} else {
					Toast.makeText(context, R.string.text_data_null,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (index_main == Util.ALBUM) {
			// In album mode, a tap opens the album. In the other modes, it toggles the item's
			// checkbox and overlay.
			index_main = Util.ALBUM_DETAIL;
			// The tapped album's bucket id selects the pictures that the detail grid shows.
			setAdapterDetail(mAdapterPictureAlbum.get_bucket_id(position));
		} else {
			CheckBox cbPicture = (CheckBox) view
					.findViewById(R.id.cbselect_picture);
			ImageView layoutPicture = (ImageView) view
					.findViewById(R.id.layout_picture);
			boolean ischeck = cbPicture.isChecked();
			// The checkbox and overlay are shown only while the item is marked: a marked item is
			// hidden and unchecked, an unmarked one shown and checked.
			if (ischeck) {
				cbPicture.setVisibility(View.GONE);
				layoutPicture.setVisibility(View.GONE);
			} else {
				layoutPicture.setVisibility(View.VISIBLE);
				cbPicture.setVisibility(View.VISIBLE);
			}
		    cbPicture.setChecked(!ischeck);
		} 
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		    // A long press in album mode enters ALBUM_SELECT, while ALBUM_DETAIL stays as it is.
		    // Returning true consumes the press, so no item click follows.
		    if(index_main != Util.ALBUM_DETAIL) index_main = Util.ALBUM_SELECT;
		    // The mark toggles exactly as a tap does in the selection modes.
		    CheckBox cbPicture = (CheckBox) view
					.findViewById(R.id.cbselect_picture);
			ImageView layoutPicture = (ImageView) view
					.findViewById(R.id.layout_picture);
			boolean ischeck = cbPicture.isChecked();
			if (ischeck) {
				cbPicture.setVisibility(View.GONE);
				layoutPicture.setVisibility(View.GONE);
			} else {
				layoutPicture.setVisibility(View.VISIBLE);
				cbPicture.setVisibility(View.VISIBLE);
			}
		    cbPicture.setChecked(!ischeck);
		return true;
	}

	class PictureDeletionTask extends AsyncTask<Void, Void, String> {
		String parentFile;
		/**
		 * The progress dialog is built when the task is built, which happens in the confirm
		 * dialog's click on the UI thread.
		 */
		private ProgressDialog progressDialog = createDialog();
		/**
		 * Util.DELETE_SELECT deletes only marked items; any other value deletes everything in the
		 * current view.
		 */
		int key = 0;

		public PictureDeletionTask(Context context, int key) {
			this.key = key;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!progressDialog.isShowing())
				progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			ArrayList<PictureDetail> list = null;
			String result = null;
			// The mode is read when the task runs; in the album modes the marked or all bucket ids
			// are expanded into their pictures.
			if (key == Util.DELETE_SELECT) {
				if (index_main == Util.ALBUM_DETAIL) {
					list = mAdapterPicture.getListCheck();
				} else if(index_main == Util.ALBUM_SELECT || index_main == Util.ALBUM) {
					list = getListPicture(mAdapterPictureAlbum
							.getListCheck());
				} 
			} else {
				if (index_main == Util.ALBUM_DETAIL) {
					list = mAdapterPicture.getAllPath();
				} else if(index_main == Util.ALBUM_SELECT || index_main == Util.ALBUM) {
					list = getListPicture(mAdapterPictureAlbum.getAllPath());
				}
			}
			try {
				result = deletePicture(list);
			} catch (Exception e) {
				e.printStackTrace();
				result = getString(R.string.text_done);
			}
			return result;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			// A null or empty result means every file was deleted, so no toast appears.
			if(!TextUtils.isEmpty(result)){
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
			}
		
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// ALBUM_DETAIL reloads the album's pictures. Every other mode returns to the album grid.
			if (index_main == Util.ALBUM_DETAIL) {
				resetAdapterDetail();
			} else {
				resetAdapterAlbum();
			}
		}

	}

	private String getWhereOneByOne(String id) {
		// Yields a selection such as "_id = 42" for a single MediaStore row.
		return MediaStore.MediaColumns._ID + " = " + id;

	}

	private String deletePicture(ArrayList<PictureDetail> listCheck) {
		String result = null;
		// A null list gives a null result, so no toast is shown.
		if (listCheck != null) {
			StringBuffer buff = new StringBuffer(getString(R.string.text_dont_permission));
			boolean err = false;
			for (PictureDetail pd : listCheck) {
				// Once running is false, every remaining item is skipped without being deleted.
				if (running == true) {
					File file = new File(pd.mFilePath);
					try {
						// A missing file still has its MediaStore row removed; a file that exists
						// but can't be deleted keeps its row and its path is listed.
						if (file.exists()) {
							if (!file.delete()) {
								buff.append("\n").append(file.getAbsolutePath());
								err = true;
								continue;
							}
						}
						getContentResolver().delete(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								getWhereOneByOne(pd.mId), null);
					} catch (Exception e) {
						buff.append("\n").append(file.getAbsolutePath());
						err = true;
						e.printStackTrace();
					}
				}
			}
			// The message is the permission text followed by one failed path per line, and it is
			// returned only if some deletion failed.
			if(err) result = buff.toString();
			return result;
		}
		return result;
	}

	ProgressDialog createDialog() {
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog
				.setMessage(getString(R.string.text_deleting_file));
		progressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Clearing running stops the loop at the next file; files already deleted
						// stay deleted.
						running = false;
						progressDialog.dismiss();
					}
				});
		// Dismissing the dialog with back does not clear running, so the deletion carries on.
		progressDialog.setCancelable(true);
		return progressDialog;
	}

	private void resetAdapterDetail() {
		// The cursor is queried again so the deleted pictures drop out of the detail grid.
		mAdapterPicture.getCursor().requery();
		mAdapterPicture.notifyDataSetChanged();
		mAdapterPicture.resetAdapter();
	}

	private void resetAdapterAlbum() {
		// The album adapter is attached again because the detail view may have replaced it on the
		// grid.
		mGridView.setAdapter(mAdapterPictureAlbum);
		mAdapterPictureAlbum.getCursor().requery();
		mAdapterPictureAlbum.notifyDataSetChanged();
		mAdapterPictureAlbum.resetAdapter();
		index_main = Util.ALBUM;
	}

	private ArrayList<PictureDetail> getListPicture(
			ArrayList<String> listCheck) {

		ArrayList<PictureDetail> listDele = new ArrayList<PictureDetail>();
		for (String mId : listCheck) {
			// One query per bucket id; each picture's _ID and file path are collected for
			// deletePicture.
			Cursor mCursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					null,
					MediaStore.Images.ImageColumns.BUCKET_ID + " = " + mId,
					null, null);
			if (mCursor.moveToFirst()) {
				// An exception stops reading this bucket but keeps the pictures gathered so far,
				// and finally closes the cursor.
				try {
					do {
						PictureDetail pd = new PictureDetail();
						pd.mId = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
						pd.mFilePath = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
						listDele.add(pd);
					} while (mCursor.moveToNext());

				} catch (Exception e) {
				} finally {
					mCursor.close();
				}
			} else {
				// An empty bucket contributes nothing, but its cursor must still be closed.
				mCursor.close();
			}
		}
		return listDele;
	}

	private void confirmDialogDelete(final Context context, final int key) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The title tells "delete all" from "delete selected"; the message is the same for both.
		builder.setIcon(R.drawable.ic_warning)
				.setTitle(
						key == Util.DELETE_ALL ? R.string.confirm_message_title
								: R.string.confirm_eraser_select_title)
				.setMessage(R.string.confirm_message)
				.setNeutralButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// running must be set before the task starts, because a cancel on
								// an earlier run left it false.
								running = true;
								deletionTask = new PictureDeletionTask(context,
										key);
								deletionTask.execute();
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
	}
}
