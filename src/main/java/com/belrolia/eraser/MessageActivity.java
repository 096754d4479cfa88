/*
 * Lists the phone's SMS and MMS messages in four swipeable tabs (received, sent, other and group)
 * and deletes checked messages or every message on a tab through the content resolver. onCreate
 * reads each list with Util.getDetailMessageLog, gives it to a MessageAdapter and starts a
 * LoadMessagesLog task on the same list object. Each task fills in contact photos and names in
 * place, caches them by number in two maps shared by all tasks, and refreshes the visible tab
 * after each item. The tab buttons, the Workspace screen index and the RECEIVER_TAB to GROUP_TAB
 * constants all use the same 0 to 3 numbering. Delete buttons act on the current screen, go
 * through a confirmation dialog when the setting asks for one, and then call resetAdapter to
 * update the touched adapters and restart loading for any list it rereads.
 */
package com.belrolia.eraser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belrolia.eraser.adapter.MessageAdapter;
import com.belrolia.eraser.model.MessageDetail;
import com.belrolia.eraser.util.ContactHelperSdk5;
import com.belrolia.eraser.util.LocaleUtil;
import com.belrolia.eraser.util.Util;
import com.belrolia.eraser.view.Workspace;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageActivity extends Activity implements View.OnClickListener,
		Workspace.OnScreenChangeListener, AdapterView.OnItemClickListener {

	private Context context = this;
	private Workspace mHelpWorkspace;
	private View mBtnReceived; // Incoming
	private View mBtnSend; // Outgoing
	private View mBtnOther; // Draft
	private View mBtnGroup; // group
	/**
	 * Read from the launching intent's flags; setTag snaps to screen key - 1, so flags 1 to 4 open
	 * the received, sent, other or group tab.
	 */
	private int key = 0;
	private MessageAdapter adapter_received;
	private MessageAdapter adapter_send;
	private MessageAdapter adapter_other;
	private MessageAdapter adapter_group;
	private ArrayList<MessageDetail> list_received;
	private ArrayList<MessageDetail> list_send;
	private ArrayList<MessageDetail> list_other;
	private ArrayList<MessageDetail> list_group;
	private ListView listviewReceived;
	private ListView listviewSend;
	private ListView listviewOther;
	private ListView listviewGroup;
	private ProgressBar mProgressView;
	LoadMessagesLog task_send, task_other, task_group, task_received;

	/**
	 * These values are compared directly with Workspace.getCurrentScreen(), so they must match the
	 * order of the screens in the layout.
	 */
	private final int RECEIVER_TAB = 0;
	private final int SEND_TAB = 1;
	private final int OTHER_TAB = 2;
	private final int GROUP_TAB = 3;
	/**
	 * Caches keyed by phone number and shared by every LoadMessagesLog task. Only non-null results
	 * are stored, so a number with no photo or name is looked up again for each of its messages.
	 */
	private HashMap<String, Bitmap> hashMapsIcon = new HashMap<String, Bitmap>();
	private HashMap<String, String> hashMapsName = new HashMap<String, String>();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is set before setContentView so that the inflated layout resolves its strings
		// in that locale.
		LocaleUtil.setLocale(this);
		setContentView(R.layout.activity_message);
		Util.setupAds(this);
		key = getIntent().getFlags();

		mHelpWorkspace = (Workspace) findViewById(R.id.workspace_message);
		mProgressView = (ProgressBar) findViewById(R.id.progress_loading_message);
		// Stays hidden until a loading task's onPreExecute shows it.
		mProgressView.setVisibility(View.GONE);
		mBtnReceived = findViewById(R.id.btn_receiver);
		mBtnSend = findViewById(R.id.btn_send);
		mBtnOther = findViewById(R.id.btn_other);
		mBtnGroup = findViewById(R.id.btn_group_sms);
		mHelpWorkspace.setOnScreenChangeListener(this);
		mBtnReceived.setOnClickListener(this);
		mBtnSend.setOnClickListener(this);
		mBtnOther.setOnClickListener(this);
		mBtnGroup.setOnClickListener(this);
		findViewById(R.id.btn_clear_select_message).setOnClickListener(this);
		findViewById(R.id.btn_clear_all_message).setOnClickListener(this);
		listviewReceived = (ListView) findViewById(R.id.received);
		listviewSend = (ListView) findViewById(R.id.send);
		listviewOther = (ListView) findViewById(R.id.other_message);
		listviewGroup = (ListView) findViewById(R.id.group_message);
		// Needs the four list views found above, because creatAdapter attaches the adapters to
		// them.
		creatAdapter();
		setTag();
	}

	/**
	 * Each task shows the shared progress bar when it starts and hides it when it finishes.
	 */
	private void setAsycntask() {
		task_received = new LoadMessagesLog(list_received);
		task_received.execute();
		task_send = new LoadMessagesLog(list_send);
		task_send.execute();
		task_other = new LoadMessagesLog(list_other);
		task_other.execute();
		task_group = new LoadMessagesLog(list_group);
		task_group.execute();
	}

	/**
	 * Called after a delete to bring the adapters in line with the providers. With clearallmessage
	 * true the tab's adapter is emptied (or reread for the other tab); with false removeListKill
	 * drops the checked items. For example, deleting two checked received messages removes them
	 * from adapter_received, then rereads the group list (type 4) and starts a new task to fill
	 * its photos and names.
	 */
	private void resetAdapter(int type, boolean clearallmessage) {
		try {
			// Pauses half a second on the calling thread before rereading the providers. Callers
			// are click handlers, so the UI is blocked for that time.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		switch (type) {
		case RECEIVER_TAB:
			// The group list is reread because removing received messages changes the
			// conversations it shows.
			list_group = Util.getDetailMessageLog(context, 4);
			if (clearallmessage) {
				adapter_received.clearList();
			} else {
				adapter_received.removeListKill();
			}
			adapter_group.resetList(list_group);
			task_group = new LoadMessagesLog(list_group);
			task_group.execute();
			break;
		case SEND_TAB:
			list_group = Util.getDetailMessageLog(context, 4);
			if (clearallmessage) {
				adapter_send.clearList();
			} else {
				adapter_send.removeListKill();
			}
			adapter_group.resetList(list_group);
			task_group = new LoadMessagesLog(list_group);
			task_group.execute();
			break;
		// Clear-all here reloads the other messages from the provider instead of emptying the
		// adapter.
		case OTHER_TAB:
			if (clearallmessage) {
				list_other = Util.getDetailMessageLog(context, Util.OTHER_MESSAGE);
				adapter_other.resetList(list_other);
			} else {
				adapter_other.removeListKill();
			}
			break;
		// Clear-all on the group tab deletes every SMS and MMS row, so the received, sent and
		// other adapters are emptied too. Deleting selected conversations reloads the received
		// and sent lists instead.
		case GROUP_TAB:
			if (clearallmessage) {
				adapter_group.clearList();
				adapter_send.clearList();
				adapter_received.clearList();
				adapter_other.clearList();
				break;
			} else {
				list_received = Util.getDetailMessageLog(context, Util.RECEIVER_MESSAGE);
				list_send = Util.getDetailMessageLog(context, Util.SEND_MESSAGE);
				adapter_group.removeListKill();
				adapter_send.resetList(list_send);
				adapter_received.resetList(list_received);
				// The reread lists hold new MessageDetail objects with no photo or name yet, so
				// each one needs its own loading task.
				task_send = new LoadMessagesLog(list_send);
				task_send.execute();
				task_received = new LoadMessagesLog(list_received);
				task_received.execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The four lists are loaded as received, sent, other and group (type 4). Each background
	 * task gets the same list object that was given to the matching adapter.
	 */
	private void creatAdapter() {
		list_received = Util.getDetailMessageLog(context, Util.RECEIVER_MESSAGE);
		list_send = Util.getDetailMessageLog(context, Util.SEND_MESSAGE);
		list_other = Util.getDetailMessageLog(context, Util.OTHER_MESSAGE);
		list_group = Util.getDetailMessageLog(context, 4);

		// Each adapter keeps the same list object that the matching task later fills in, which is
		// why refreshing the adapter shows the loaded photos and names.
		adapter_received = new MessageAdapter(MessageActivity.this,
				list_received, 1);
		adapter_send = new MessageAdapter(MessageActivity.this,list_send, 2);
		adapter_other = new MessageAdapter(MessageActivity.this,list_other, 3);
		adapter_group = new MessageAdapter(MessageActivity.this,list_group, 4);

		listviewReceived.setAdapter(adapter_received);
		listviewSend.setAdapter(adapter_send);
		listviewOther.setAdapter(adapter_other);
		listviewGroup.setAdapter(adapter_group);
		setAsycntask();
		// Empty views make each tab show its own text when its adapter has no rows.
		setListViewNull();
		listviewReceived.setOnItemClickListener(this);
		listviewSend.setOnItemClickListener(this);
		listviewOther.setOnItemClickListener(this);
		listviewGroup.setOnItemClickListener(this);

	}
	private void setListViewNull() {
		listviewReceived.setEmptyView(findViewById(R.id.tvEmptyReceived));
		listviewSend.setEmptyView(findViewById(R.id.tvEmptySend));
		listviewOther.setEmptyView(findViewById(R.id.tvEmptyOther));
		listviewGroup.setEmptyView(findViewById(R.id.tvEmptyGroupMes));
	}

	/**
	 * With the flags from the intent, key 1 opens screen 0 (received) and key 4 opens screen 3
	 * (group).
	 */
	private void setTag() {
		mHelpWorkspace.snapToScreen(key - 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_receiver) {
			mHelpWorkspace.snapToScreen(RECEIVER_TAB);
		} else if (v.getId() == R.id.btn_send) {
			mHelpWorkspace.snapToScreen(SEND_TAB);
		} else if (v.getId() == R.id.btn_other) {
			mHelpWorkspace.snapToScreen(OTHER_TAB);
		} else if (v.getId() == R.id.btn_group_sms) {
			mHelpWorkspace.snapToScreen(GROUP_TAB);
		} else if (v.getId() == R.id.btn_clear_select_message) {
			// Uses the checked items of the tab on screen. If none are checked, a toast is shown
			// and nothing is deleted.
			if (!getListKill(getScreen()).isEmpty()) {
				if (SettingActivity.getValueMessageConfirm(context)) {
					confirmDialogDeleteAll(context, Util.DELETE_SELECT);
				} else {
					deleteMessageList(getScreen(), getListKill(getScreen()));
					// false tells resetAdapter to drop only the checked rows instead of emptying
					// the tab.
					resetAdapter(getScreen(), false);
				}
			} else {
				Toast.makeText(context, R.string.select_null,
						Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.btn_clear_all_message) {
			// Each case first checks that its own tab's adapter has rows. An empty tab only shows
			// a toast.
			switch (getScreen()) {
			case RECEIVER_TAB:
				if (!adapter_received.isEmpty()) {
					if (SettingActivity.getValueMessageConfirm(context)) {
						confirmDialogDeleteAll(context, Util.DELETE_ALL);
						break;
					} else {
						deleteMessageAll(getScreen());
						resetAdapter(getScreen(), true);
						break;
					}
				} else {
					Toast.makeText(context, R.string.message_null,
							Toast.LENGTH_SHORT).show();
					break;
				}
			case SEND_TAB:
				if (!adapter_send.isEmpty()) {
					if (SettingActivity.getValueMessageConfirm(context)) {
						confirmDialogDeleteAll(context, Util.DELETE_ALL);
						break;
					} else {
						deleteMessageAll(getScreen());
						resetAdapter(getScreen(), true);
						break;
					}
				} else {
					Toast.makeText(context, R.string.message_null,
							Toast.LENGTH_SHORT).show();
					break;
				}
			case OTHER_TAB:
				if (!adapter_other.isEmpty()) {
					if (SettingActivity.getValueMessageConfirm(context)) {
						confirmDialogDeleteAll(context, Util.DELETE_ALL);
						break;
					} else {
						deleteMessageAll(getScreen());
						resetAdapter(getScreen(), true);
						break;
					}
				} else {
					Toast.makeText(context, R.string.message_null,
							Toast.LENGTH_SHORT).show();
					break;
				}
			case GROUP_TAB:
				if (!adapter_group.isEmpty()) {
					if (SettingActivity.getValueMessageConfirm(context)) {
						confirmDialogDeleteAll(context, Util.DELETE_ALL);
						break;
					} else {
						deleteMessageAll(getScreen());
						resetAdapter(getScreen(), true);
						break;
					}
				} else {
					Toast.makeText(context, R.string.message_null,
							Toast.LENGTH_SHORT).show();
					break;
				}
			default:
				break;
			}
		}
	}

	/**
	 * Maps the current screen to a provider delete. The group tab removes every SMS and MMS row,
	 * not just one box.
	 */
	private void deleteMessageAll(int screen) {
		switch (screen) {
		case RECEIVER_TAB:
			deleteMessageReceiverOrSend(Util.RECEIVER_MESSAGE);
			break;
		case SEND_TAB:
			deleteMessageReceiverOrSend(Util.SEND_MESSAGE);
			break;
		case OTHER_TAB:
			Util.deleteMessageOtherAndDraft(context);
			break;
		case GROUP_TAB:
			deleteGroup();
			break;
		default:
			break;
		}
	}

	/**
	 * A null selection deletes every row of the SMS and MMS providers.
	 */
	private void deleteGroup() {
		context.getContentResolver().delete(Uri.parse(Util.URI_SMS), null,
				null);
		context.getContentResolver().delete(Uri.parse(Util.URI_MMS), null,
				null);
	}

	/**
	 * The same number filters the SMS type column and the MMS msg_box column.
	 */
	private void deleteMessageReceiverOrSend(int type) {
		// For example, Util.RECEIVER_MESSAGE passed as type becomes the string argument for both
		// the "type = ?" and "msg_box = ?" filters.
		context.getContentResolver().delete(Uri.parse(Util.URI_SMS),
				"type = ? ", new String[] { Integer.toString(type) });
		context.getContentResolver().delete(Uri.parse(Util.URI_MMS),
				"msg_box = ? ", new String[] { Integer.toString(type) });
	}

	/**
	 * Adds one to turn the 0-based screen index into the cases 1 to 4. Any other screen returns
	 * null.
	 */
	private ArrayList<MessageDetail> getListKill(int position) {
		ArrayList<MessageDetail> kill = null;
		switch (position+1) {
		case 1:
			kill = adapter_received.getListCheck();
			break;
		case 2:
			kill = adapter_send.getListCheck();
			break;
		case 3:
			kill = adapter_other.getListCheck();
			break;
		case 4:
			kill = adapter_group.getListCheck();
			break;
		default:
			break;
		}
		return kill;
	}

	@Override
	public void onScreenChanged(View newScreen, int newScreenIndex) {
		// Exactly one tab button is selected, matching the new screen.
		mBtnReceived.setSelected(newScreenIndex == RECEIVER_TAB);
		mBtnSend.setSelected(newScreenIndex == SEND_TAB);
		mBtnOther.setSelected(newScreenIndex == OTHER_TAB);
		mBtnGroup.setSelected(newScreenIndex == GROUP_TAB);
		// Refreshes the newly shown tab so photos and names loaded while it was hidden appear.
		notifidatachange(newScreenIndex);
	}

	@Override
	public void onScreenChanging(View newScreen, int newScreenIndex) {

	}

	private int getScreen() {
		return mHelpWorkspace.getCurrentScreen();
	}

	/**
	 * On GROUP_TAB each selected item stands for a conversation and is deleted by number. Other
	 * tabs delete single messages by id.
	 */
	private void deleteMessageList(int screen,
			ArrayList<MessageDetail> item) {
		if (screen == GROUP_TAB) {
			for (MessageDetail messageDetail : item) {
				deleteMessageGroup(messageDetail);
			}
			return;
		}
		for (MessageDetail messageDetail : item) {
			deleteMessage(messageDetail);
		}
	}

	/**
	 * mUri is compared by reference, so it must hold the Util constant object itself for either
	 * branch to run. Errors during a delete are swallowed and the rest of the deletion continues.
	 */
	private void deleteMessageGroup(MessageDetail ms) {
		if (ms.mUri == Util.URI_SMS) {
			try {
				ArrayList<String> listIdMessage = getIDGroupSMS(ms.mNumber);
				// The where clause is built from the ids of every SMS whose address matches this
				// conversation's number.
				String WHERE = Util.getWhere(listIdMessage);
				context.getContentResolver().delete(
						Uri.parse(Util.URI_SMS), WHERE, null);
			} catch (Exception e) {

			}

		} else if (ms.mUri == Util.URI_MMS) {
			ArrayList<MessageDetail> mmsList = Util
					.getIdMms(context, ms.mNumber, null);
			for (MessageDetail messageDetail : mmsList) {
				try {
					// Each MMS of the conversation is deleted on its own, using the id returned by
					// Util.getIdMms.
					context.getContentResolver().delete(
							Uri.parse(Util.URI_MMS),
							"_id LIKE " + messageDetail.mId, null);
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Scans every SMS row. A row matches when its address equals the number, when
	 * PhoneNumberUtils.compare treats the two as the same number, or when Util.checkNumberSpecial
	 * accepts the pair.
	 */
	private ArrayList<String> getIDGroupSMS(String number) {
		ArrayList<String> listIdMessage = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(
				Uri.parse(Util.URI_SMS), null, null, null,
				"date DESC");
		if (cursor.moveToFirst()) {
			do {
				String mId = cursor.getString(cursor.getColumnIndex("_id"));
				String mNumber = cursor.getString(cursor.getColumnIndex("address"));
				if (number.equals(mNumber) || (PhoneNumberUtils.compare(number, mNumber) || (Util.checkNumberSpecial(mNumber, number)))
					) {
					listIdMessage.add(mId);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return listIdMessage;
	}

	/**
	 * Draft SMS live in the same provider, so both SMS kinds are deleted from URI_SMS by id.
	 */
	private void deleteMessage(MessageDetail ms) {
		if (ms.mUri == Util.URI_SMS || ms.mUri == Util.URI_SMS_DRAFT) {
			try {
				context.getContentResolver().delete(
						Uri.parse(Util.URI_SMS), "_id = " + ms.mId, null);
			} catch (Exception e) {

			}

		} else if (ms.mUri == Util.URI_MMS) {
			try {
				context.getContentResolver().delete(
						Uri.parse(Util.URI_MMS), "_id = " + ms.mId, null);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * DELETE_ALL deletes all on the current tab. Any other key deletes the checked items. The
	 * screen is read when the button is pressed, not when the dialog opens.
	 */
	private void confirmDialogDeleteAll(Context context, final int key) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog alert = builder
				.setIcon(R.drawable.ic_warning)
				.setTitle(
						(key == Util.DELETE_ALL ? R.string.confirm_message_title
								: R.string.confirm_eraser_select_title))
				.setMessage(Util.messageDoneRefersh(context))
				.setNeutralButton(R.string.eraser_wg,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (key == Util.DELETE_ALL) {
									deleteMessageAll(getScreen());
								} else {
									deleteMessageList(getScreen(),
											getListKill(getScreen()));
								}
								// true empties the tab after a delete-all; false drops only the
								// checked rows.
								resetAdapter(getScreen(), key == Util.DELETE_ALL);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		alert.show();
	}

	/**
	 * Tapping anywhere on a row toggles that row's checkbox, so the row click acts like a tap on
	 * the box.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CheckBox check = (CheckBox) view.findViewById(R.id.cbselect_message);
		final boolean ischeck = check.isChecked();
		check.setChecked(!ischeck);
	}

	/**
	 * Shows the loading progress bar
	 */
	private void showProgress() {
		mProgressView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the loading progress bar
	 */
	private void hideProgress() {
		mProgressView.setVisibility(View.GONE);
	}

	/**
	 * Refreshes the adapter of the given tab
	 */
	public void notifidatachange(int tab) {
		switch (tab) {
		case RECEIVER_TAB:
			if (adapter_received != null) {
				adapter_received.notifyDataSetChanged();
			}
			break;
		case SEND_TAB:
			if (adapter_send != null) {
				adapter_send.notifyDataSetChanged();
			}
			break;
		case OTHER_TAB:
			if (adapter_other != null) {
				adapter_other.notifyDataSetChanged();
			}
			break;
		case GROUP_TAB:
			if (adapter_group != null) {
				adapter_group.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when a photo has already been cached for this item's number.
	 */
	private boolean checkHashMapIcon(MessageDetail cd) {
		boolean containsKey = false;
		try {
			if (hashMapsIcon.containsKey(cd.mNumber)) {
				containsKey = true;
			}
		} catch (Exception e) {
		}
		return containsKey;
	}

	/**
	 * Returns true only when a name has already been cached for this item's number.
	 */
	private boolean checkHashMapName(MessageDetail cd) {
		boolean containsKey = false;
		try {
			if (hashMapsName.containsKey(cd.mNumber)) {
				containsKey = true;
			}
		} catch (Exception e) {
		}
		return containsKey;
	}

	/**
	 * Fills mPhoto and mName on the MessageDetail objects of one list in place. The adapter holds
	 * the same objects, so a refresh is enough to show them.
	 */
	class LoadMessagesLog extends AsyncTask<Void, Void, Void> {
		private ArrayList<MessageDetail> messageDetails;
		private ContactHelperSdk5 mContactHelper;

		public LoadMessagesLog(ArrayList<MessageDetail> messageDetails) {
			this.messageDetails = messageDetails;
			// The contact helper is built on the application context, not the activity.
			mContactHelper = new ContactHelperSdk5(getApplicationContext());
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A null list ends the task at once. onPostExecute still runs and hides the progress
			// bar.
			if (messageDetails == null) {
				return null;
			}
			try {
				int size = messageDetails.size();
				for (int i = 0; i < size; i++) {
					MessageDetail d = messageDetails.get(i);
					// Each item has its own catch, so one contact that fails to load does not stop
					// the rest of the list.
					try {
						if (checkHashMapIcon(d)) {
							d.mPhoto = hashMapsIcon.get(d.mNumber);
						} else {
							d.mPhoto = mContactHelper.loadPhoto(
									getApplicationContext(), d.mNumber);
							if (d.mPhoto != null) {
								hashMapsIcon.put(d.mNumber, d.mPhoto);
							}
						}

						if (checkHashMapName(d)) {
							d.mName = hashMapsName.get(d.mNumber);
						} else {
							d.mName = Util.loadName(getApplicationContext(),
									d.mNumber);
							if (d.mName != null) {
								hashMapsName.put(d.mNumber, d.mName);
							}
						}
						// Sends one progress update per item, so a list of 30 messages can cause
						// up to 30 adapter refreshes.
						publishProgress();
					} catch (Throwable e) {
					}
				}
				return null;
			} catch (Throwable e) {
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			// Refreshes the tab that is on screen, which may not be the tab whose list this task
			// is filling.
			notifidatachange(getScreen());
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Hides the shared progress bar when this task ends, whether or not the other loading
			// tasks are still running.
			hideProgress();
		}
	}

}
