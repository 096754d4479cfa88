/*
 * Static helpers for an eraser app that count, list and delete call-log, SMS/MMS and
 * browser-history rows through the content resolver. They also clear search-suggestion stores and
 * app caches, and build the confirmation text shown before a run. clear() is the main path: it
 * takes a string of one-letter action codes, sends each code to a delete routine, then refreshes
 * the widget and the counts cached in Config. Most delete routines build SQL where clauses from
 * lists loaded through DbHelper or DataHelper and from MCBooleanPreference flags; getSQLDate puts
 * a date cutoff, taken from Config's time option, in front of many of these clauses. Number
 * matching is shared through checkNumber, checkNumberOptimate and checkNumberSpecial.
 */
package com.belrolia.eraser.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Browser;
import android.provider.Browser.BookmarkColumns;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.SearchRecentSuggestions;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.anttek.common.pref.MCBooleanPreference;
import com.belrolia.eraser.R;
import com.belrolia.eraser.SettingActivity;
import com.belrolia.eraser.db.DataHelper;
import com.belrolia.eraser.db.DbHelper;
import com.belrolia.eraser.model.ContactDetail;
import com.belrolia.eraser.model.MessageDetail;
import com.belrolia.eraser.model.WebDetail;
import com.belrolia.eraser.service.ProviderWidget;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.baole.ad.AdUtil;

/**
 * Holds only static members. Every value kept between calls lives in Config or in preferences, not
 * in this class.
 */
public class Util {
	/**
	 * call log: 
	 */
	private static final String[] CALL_LOGS = new String[] {			
			"_id",
			"name",
			"number",
			"type",
			"date"
		};
	/**
	 * messages
	 * */
	private static final String[] SMS = new String[] {
		"_id",
		"person",
		"address",
		"body",
		"type"
	};
	/**
	 *count broser bookmark = 0
	 * */	
	private static int getCountBrowser (Context context) {
		// Stays 0 when the query throws; a null cursor also ends here, because getCount then
		// throws and the catch swallows it.
		int count =0;
		try {			
			String[] projection = { BookmarkColumns._ID };
			// In the Browser provider, bookmark = 0 marks plain history rows, so saved bookmarks
			// are neither counted nor deleted by the browser routines here.
			String selection =BookmarkColumns.BOOKMARK + " = "+"0";
	        Cursor cur = context.getContentResolver().query(Browser.BOOKMARKS_URI ,projection,   selection, null,null);
	        count = cur.getCount();      
	        cur.close(); 
		} catch (Throwable e) {

		}
		return count;
	}
	
	/**
	 * In black-list mode (NON_Wl_KEY), an empty list deletes nothing while the include preference
	 * is on. In white-list mode, the delete runs even when the list is empty, and the where builder
	 * then falls back to the plain date and history clause. If showData throws, the list stays
	 * empty. When the include preference is off, the lists are ignored and only the date and
	 * bookmark = 0 test applies.
	 */
	private static void deleteHistoryBrowser (Context context) {
		ContentResolver cr = context.getContentResolver();
		ArrayList<WebDetail> webDetail = new ArrayList<WebDetail>();
		
		try {	
			// The current list mode from getKeyBrowser is passed through, so DataHelper returns
			// the entries stored for that mode.
			webDetail = DataHelper.getInstance(context).showData(getKeyBrowser(context));
		} catch (Exception e) {
		}
		
		if (getKeyBrowser(context) == NON_Wl_KEY) {
			if (!webDetail.isEmpty() || !getKeyInclude(context))	{
				try {
					// With include on, the where clause has one ? per list entry and
					// getSelectionBrowser gives one argument per entry in the same order. With
					// include off the clause has no placeholders, so the arguments are null.
					cr.delete(Browser.BOOKMARKS_URI,
							getKeyInclude(context) ? getStringWhereBrowser(webDetail, getKeyBrowser(context), context) : getSQLDate(context) + BookmarkColumns.BOOKMARK + " = " + "0",
							getKeyInclude(context) ? getSelectionBrowser(webDetail) : null);
				} catch (Throwable e) {
				}
			}	
		} else {
			try {
				cr.delete(Browser.BOOKMARKS_URI,
				getKeyInclude(context) ? getStringWhereBrowser(webDetail, getKeyBrowser(context), context) : getSQLDate(context) + BookmarkColumns.BOOKMARK + " = " + "0",
				getKeyInclude(context)?getSelectionBrowser(webDetail) : null);	
			} catch (Throwable e) {
			}
		}
	}
	
	/**
	 * delete history browser by shady list
	 * 
	 */
	public static void deleteHistoryBrowserShady (Context context) {
		ContentResolver cr = context.getContentResolver();
		// Loaded outside the try, so a failure here reaches the caller, while a failing delete is
		// swallowed.
		ArrayList<WebDetail> webDetail = DataHelper.getInstance(context).showData(SHADY_LIST);
		if (!webDetail.isEmpty()) {
			try {
				// The shady clause has no date prefix, so matching history rows of any age are
				// removed.
				cr.delete(Browser.BOOKMARKS_URI, getStringWhereBrowserShady(webDetail), getSelectionBrowserShady(webDetail));		
			} catch (Exception e) {
			}
		}
	}
	
	public static void deleteAllHistoryBrowserByBt (Context context) {
		ContentResolver cr = context.getContentResolver();
		
		try {
			// Deletes every history row whatever its date and whatever the lists hold; saved
			// bookmarks stay.
			cr.delete(Browser.BOOKMARKS_URI, BookmarkColumns.BOOKMARK + " = " + "0", null);
		} catch (Throwable e) {
		}
	}
	
	public static void deteleHistoryBrowserById(Context context, ArrayList<WebDetail> webList) {
		ContentResolver cr = context.getContentResolver();
		
		// Builds an id list straight into the SQL. Example: ids 3, 7 and 9 give "_id IN (3,7,9)".
		String WHERE ="_id IN (";
		if (!webList.isEmpty()) {
			boolean first = true;
			for (WebDetail wd : webList) {
				if (first) {
					first = false;
				} else {
					WHERE += ",";
				}
				WHERE += wd.mId;
			}
			WHERE +=")";
			
			try {
				cr.delete(Browser.BOOKMARKS_URI, WHERE , null);
			} catch (Throwable e) {
			}
			
		} else {
			// An empty selection deletes nothing and only tells the user that nothing was chosen.
			Toast.makeText(context, context.getString(R.string.select_null), Toast.LENGTH_SHORT).show();
		}
		
		
	}
	
	/**
	 * TYPE_URL yields one entry per history row with id, title, URL and favicon. Any other type
	 * yields one entry per distinct scheme and host of http URLs, without id or title.
	 */
	public static ArrayList<WebDetail> showBrowserListView (Context context,int type) {
		
		String[]projection = {BookmarkColumns._ID,BookmarkColumns.TITLE , BookmarkColumns.URL,BookmarkColumns.FAVICON};
		String selection =BookmarkColumns.BOOKMARK + " = "+"0";
        // Rows come newest first, so later de-duplication keeps the newest visit for each host.
        Cursor cur = context.getContentResolver().query(Browser.BOOKMARKS_URI ,projection,   selection, null,Browser.BookmarkColumns.DATE +" DESC");
        ArrayList<WebDetail> listBrowser = new ArrayList<WebDetail>();
        WebDetail detail = new WebDetail();

        if (cur != null) {
        	
            if (cur.moveToFirst()) {
            	do {
            		detail = new WebDetail() ;
            		
            		if (type == TYPE_URL) {
                		detail.mId = cur.getInt(0);
                		detail.mName = cur.getString(cur.getColumnIndex(Browser.BookmarkColumns.TITLE));
                		detail.mUri = cur.getString(cur.getColumnIndex(Browser.BookmarkColumns.URL));
                		detail.mFavicon = cur.getBlob(cur.getColumnIndex(Browser.BookmarkColumns.FAVICON));
                		listBrowser.add(detail);
                	} else {
                		detail.mUri = cur.getString(cur.getColumnIndex(Browser.BookmarkColumns.URL));
                		detail.mFavicon = cur.getBlob(cur.getColumnIndex(Browser.BookmarkColumns.FAVICON));	
                		
                		// keep only scheme and host of http:// urls
                		if (!TextUtils.isEmpty(detail.mUri) && detail.mUri.contains("http://")) {
                			String[]nameWeb = detail.mUri.split("/");
                			detail.mUri = nameWeb[0] + "//" +nameWeb[2];
                		    // A host already added is skipped, and because the order is newest
                		    // first, the favicon kept is the one from its newest row.
                		    if (!checkByDomain(listBrowser, detail.mUri)) {
                		    	listBrowser.add(detail);
                		    }
                		}
                	}
            		
            	} while (cur.moveToNext());          			
            }
            cur.close();
        }	
        return listBrowser;
	}
	
	/**
	 * A linear scan with exact string equality, run once per row, so building the domain list
	 * grows with rows times distinct hosts.
	 */
	private static boolean checkByDomain (ArrayList<WebDetail> listAdd, String stringCheck) {
		boolean result = false;
		
		for (WebDetail webDetail : listAdd) {
			if (webDetail.mUri.equals(stringCheck)) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Only the size of the list matters here; each entry adds one placeholder, and the values are
	 * bound later through getSelectionBrowser.
	 */
	private static String getStringWhereBrowser (ArrayList<WebDetail> webDetail, int key, Context context) {	
			
		String text ="";
		String andOr =" and ";

		// WHITE_LIST and Wl_KEY are both 1, so the key from getKeyBrowser is tested here.
		// White-list mode spares the listed URLs with NOT LIKE joined by and.
		if (key ==WHITE_LIST) {		
			andOr=" and ";
			text= "url NOT LIKE ?";
			if (webDetail.isEmpty()) 
				return getSQLDate(context) + BookmarkColumns.BOOKMARK + " = " + "0" ;		
		} else if (key ==NON_Wl_KEY) {	
			// Black-list mode deletes only the listed URLs, with LIKE joined by or. An empty list
			// returns a fixed url equality that has no placeholders.
			text= "url LIKE ?";
			andOr=" or ";
			if (webDetail.isEmpty())
				return "url" + " = "+"com.anttek.1taperaser.abc.akakakakakakakak";
		}
		// Example with two white-list entries: "date < T AND bookmark = 0 and (url NOT LIKE ? and
		// url NOT LIKE ?)". With two black-list entries: "... and (url LIKE ? or url LIKE ?)".
		String WHERE = getSQLDate(context) + BookmarkColumns.BOOKMARK + " = " + "0"+ " and " + "(" + text ;
		boolean first = true;
		// The loop variable is unused; the loop only adds one more placeholder for each entry
		// after the first.
		for (WebDetail wd : webDetail) {
			if (first) {
				first = false;
			} else {
				WHERE += andOr + text;
			}
			
		}
		WHERE +=")";
		return WHERE;
	}
	
	private static String getStringWhereBrowserShady (ArrayList<WebDetail> webDetail) {
		String text ="url LIKE ?";
		String andOr =" or ";
		
		if (!webDetail.isEmpty()) {	
			// Same shape as the black-list clause but with no date prefix. Example for two
			// entries: "bookmark = 0 and (url LIKE ? or url LIKE ?)".
			String WHERE = BookmarkColumns.BOOKMARK + " = " + "0"+ " and " + "(" + text ;
			boolean first = true;
			for (WebDetail wd : webDetail) {
				if (first) {
					first = false;
				} else {
					WHERE += andOr + text;
				}
				
			}
			WHERE +=")";
			return WHERE;		
		} 
		// Reached only for an empty list; its caller deletes only when the list is non-empty, so
		// it never gets this clause.
		return "url" + " = "+"com.anttek.1taperaser.abc.akakakakakakakak";	
	}
	
	/**
	 * Must return exactly one argument per placeholder of getStringWhereBrowserShady and in the
	 * same order. An empty list gives null, which fits the placeholder-free fallback.
	 */
	private static String[] getSelectionBrowserShady(ArrayList<WebDetail> webDetail) {
		String []selectionArgs = null;

		if (!webDetail.isEmpty()) {
			selectionArgs= new String[webDetail.size()];
			for (int i = 0; i < webDetail.size(); i++) {
				if (webDetail.get(i).mType ==TYPE_URL) {
					// A TYPE_URL entry binds as given, so LIKE compares against the whole URL.
					selectionArgs[i]=webDetail.get(i).mUri;
				} else if (webDetail.get(i).mType ==TYPE_DOMAIN) {
					// A TYPE_DOMAIN entry is wrapped in %, so "example.com" becomes
					// "%example.com%" and matches any URL that contains it.
					selectionArgs[i]="%" +webDetail.get(i).mUri + "%";
				}		
			}
		} 	
		return selectionArgs;	
	}

	/**
	 * Gives the arguments for getStringWhereBrowser, one per entry in list order, using the same
	 * URL and domain rules as getSelectionBrowserShady; an empty list gives null.
	 */
	private static String[] getSelectionBrowser (ArrayList<WebDetail> webDetail) {
		String []selectionArgs = null;	
		if (!webDetail.isEmpty()) {
			selectionArgs= new String[webDetail.size()];
			for (int i = 0; i < webDetail.size(); i++) {
				if (webDetail.get(i).mType ==TYPE_URL) {
					selectionArgs[i]=webDetail.get(i).mUri;
				} else if (webDetail.get(i).mType ==TYPE_DOMAIN) {
					selectionArgs[i]="%" +webDetail.get(i).mUri + "%";
				}
					
			}
		} 	
		return selectionArgs;	
	}
	/**get id call*/
	private static ArrayList<String> getIdcall(Context context,int type) {		
		// Collects call-log ids of the given type that match the stored number list; getWhereCall
		// then turns them into an IN or NOT IN clause.
		ArrayList<String>listID = new ArrayList<String>();	
		// The list mode from getListCallMessage decides which stored number list DbHelper returns.
		ArrayList<ContactDetail> listCt =DbHelper.getInstance(context).showListNunber(getListCallMessage(context));
		String mId, mNumber;
		
		for (ContactDetail contactDetail : listCt) {
			// The call log is queried again for each list entry, so n entries cost n full scans of
			// that call type. The contains check keeps an id once even when several entries match
			// it.
			Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI, CALL_LOGS,
					"type = " + type, null, "date DESC");
			if (cursor.moveToFirst()) {
				do {
					mId = cursor.getString(cursor.getColumnIndex("_id"));
					mNumber = cursor.getString(cursor.getColumnIndex("number"));
					if (checkNumber(mNumber, contactDetail)) {
						if (!listID.contains(mId)) {
							listID.add(mId);
						}					
					}	

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		// With list mode and the phone-book option both on, every row whose number belongs to a
		// saved contact is added as well. isCheck remembers numbers already found in contacts, so
		// repeats skip the contact lookup.
		if (getKeyCallMessage(context) && getIsPhoneBook(context)) {	
			ArrayList<String> isCheck = new ArrayList<String>();
			Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI, new String[]{"_id", "number"},
					"type =" + type, null, null);
			if (cursor.moveToFirst()) {
				do {
					mId = cursor.getString(0);
					mNumber = cursor.getString(1);
					if (checkNumberOptimate(mNumber, isCheck)) {
						listID.add(mId);
					} else if (contactExists(context, mNumber)) {
						isCheck.add(mNumber);
						listID.add(mId);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		return listID;
	}
	
	private static ArrayList<String> getIdMessageSMS(Context context,int type) {
		// Same two passes as getIdcall, but over SMS rows of the given type, matching on the
		// address column.
		ArrayList<String> listID = new ArrayList<String>();
		
		ArrayList<ContactDetail> listCt = DbHelper.getInstance(context).showListNunber(getListCallMessage(context));
		for (ContactDetail contactDetail : listCt) {
			Cursor cursor = context.getContentResolver().query(Uri.parse(URI_SMS), SMS, "type = " + type, null, "date DESC");
			if (cursor.moveToFirst()) {
				do {
					String mId = cursor.getString(cursor.getColumnIndex("_id"));
					String mNumber = cursor.getString(cursor.getColumnIndex("address"));
					if (checkNumber(mNumber, contactDetail)) {
						if (!listID.contains(mId)) {
							listID.add(mId);
						}										
					}
				} while (cursor.moveToNext());
			}		
			cursor.close();
		}
		
		if (getKeyCallMessage(context) && getIsPhoneBook(context)) {
			ArrayList<String> isCheck = new ArrayList<String>();
			Cursor cursor = context.getContentResolver().query(Uri.parse(URI_SMS), new String[] {"_id", "address" }, "type = " + type, null, null);
			if (cursor.moveToFirst()) {
				do {
					String mId = cursor.getString(0);
					String mNumber = cursor.getString(1);
					if (checkNumberOptimate(mNumber, isCheck)) {
						listID.add(mId);
					} else if (contactExists(context, mNumber)) {
						isCheck.add(mNumber);
						listID.add(mId);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		

		return listID;
	}
	
	private static ArrayList<String> getIdMessageSMSOther(Context context) {
		// Same two passes as getIdMessageSMS, but reading the draft URI and filtering on type 3.
		ArrayList<String> listID = new ArrayList<String>();
		ArrayList<ContactDetail> listCt = DbHelper.getInstance(context).showListNunber(getListCallMessage(context));
		
		for (ContactDetail contactDetail : listCt) {
			Cursor cursor = context.getContentResolver().query(Uri.parse(URI_SMS_DRAFT), null, "type = 3", null, "date DESC");
			if (cursor.moveToFirst()) {
				do {
					String mId = cursor.getString(cursor.getColumnIndex("_id"));
					String mNumber = cursor.getString(cursor.getColumnIndex("address"));		
					if (checkNumber(mNumber, contactDetail)) {				
						if (!listID.contains(mId)) {
							listID.add(mId);
						}										
					}
				} while (cursor.moveToNext());
			}	
			cursor.close();
		}
		
		if (getKeyCallMessage(context) && getIsPhoneBook(context)) {
			ArrayList<String> isCheck = new ArrayList<String>();
			Cursor cursor = context.getContentResolver().query(Uri.parse(URI_SMS_DRAFT), new String[] {"_id", "address" }, "type = 3", null, null);
			if (cursor.moveToFirst()) {
				do {
					String mId = cursor.getString(0);
					String mNumber = cursor.getString(1);		
					if (checkNumberOptimate(mNumber, isCheck)) {
						listID.add(mId);
					} else if (contactExists(context, mNumber)) {
						isCheck.add(mNumber);
						listID.add(mId);
					}			
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		return listID;
	}
	
	private static ArrayList<String> getIdMeesageMMS(Context context,int type) {
		// Same two passes, over MMS rows filtered by msg_box. MMS rows carry no address here, so
		// each number comes from getAddressNumber, one extra query per message per pass.
		ArrayList<String> listID = new ArrayList<String>();
		ArrayList<ContactDetail> listCt = DbHelper.getInstance(context).showListNunber(getListCallMessage(context));
		String mNumber;
		for (ContactDetail contactDetail : listCt) {	
			Cursor cursor = context.getContentResolver().query(Uri.parse(URI_MMS), null, "msg_box = " + type, null,
					"date DESC");
			if (cursor.moveToFirst()) {
				do {
					String mId = cursor.getString(cursor.getColumnIndex("_id"));
					// The id string is parsed as an int to build the addr lookup for this message.
					mNumber = getAddressNumber(context, Integer.parseInt(mId));
					if (checkNumber(mNumber, contactDetail)) {
						if (!listID.contains(mId)) {
							listID.add(mId);
						}										
					}
				} while (cursor.moveToNext());
			}			
			cursor.close();
		}
		
		if (getKeyCallMessage(context) && getIsPhoneBook(context)) {
			ArrayList<String> isCheck = new ArrayList<String>();
			Cursor cursor = context.getContentResolver().query(Uri.parse(URI_MMS), new String[] {"_id" }, "msg_box =" + type, null, null);
			if (cursor.moveToFirst()) {
				do {
					int mId = cursor.getInt(0);
					mNumber = getAddressNumber(context, mId);
					if (checkNumberOptimate(mNumber, isCheck)) {
						listID.add(mId + "");
					} else if (contactExists(context, mNumber)) {
						isCheck.add(mNumber);
						listID.add(mId + "");
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return listID;
	}
	
	/**
	 * Config.CALL_ALL applies no type filter and returns the whole call log.
	 */
	public static ArrayList<ContactDetail> getDetailCallLog(Context context, int type) {
		// A type other than Config.CALL_ALL is bound as a string argument to "type= ?".
		ArrayList<ContactDetail> confirmItems = new ArrayList<ContactDetail>();
		Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI, CALL_LOGS, 
				type != Config.CALL_ALL ? "type= ?" : null, type != Config.CALL_ALL ? new String[] { type + "" } : null, "date DESC");
		ContactDetail detail;
		if (cursor.moveToFirst()) {
			do {
				detail = new ContactDetail();	
				// Columns are read by position, which depends on CALL_LOGS keeping the order _id,
				// name, number, type, date.
				detail.mId = cursor.getInt(0);
				detail.mName = cursor.getString(1);
				detail.mNumber = cursor.getString(2);
				detail.mType = cursor.getInt(3);
				detail.mTimeCall = cursor.getLong(4);
				confirmItems.add(detail);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return confirmItems;
	}
	
	/**
	 * Gives one entry per distinct number across the whole call log. Because rows are newest
	 * first, each entry holds that number's newest call time; id and type are not filled in.
	 */
	public static ArrayList<ContactDetail> getCallLogGroup(Context context) {
		ArrayList<ContactDetail> confirmItems = new ArrayList<ContactDetail>();
		Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI, CALL_LOGS, null, null, "date DESC");
		ContactDetail detail;
		if (cursor.moveToFirst()) {
			do {
				detail = new ContactDetail();
				detail.mName = cursor.getString(1);
				detail.mNumber = cursor.getString(2);
				detail.mTimeCall = cursor.getLong(4);
				
				if (!checkNumberCall(detail.mNumber, confirmItems)) {
					confirmItems.add(detail);
				}
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return confirmItems;
	}
	
	/**
	 * Numbers count as equal on exact match, on PhoneNumberUtils.compare, or when one equals the
	 * other with a leading + removed. Example: "+84901" and "84901" match through
	 * checkNumberSpecial.
	 */
	private static boolean checkNumberCall(String number, ArrayList<ContactDetail> confirmItems) {
		boolean result = false;
		for (ContactDetail cd : confirmItems) {
			if (cd.mNumber.equals(number) || PhoneNumberUtils.compare(cd.mNumber, number) || checkNumberSpecial(cd.mNumber, number)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Same test as checkNumberCall without the plus rule, used for the contact cache in the
	 * phone-book passes.
	 */
	private static boolean checkNumberOptimate(String current, ArrayList<String> listCheck) {
		boolean result = false;
		for (String n : listCheck) {
			if (n.equals(current) || PhoneNumberUtils.compare(n, current)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * With the list preference on, listed ids are spared. Example, type 3 and ids 12 and 15: "date
	 * < T AND type = 3 AND _id NOT IN (12,15)". With it off, only listed ids are deleted, through
	 * IN.
	 */
	private static String getWhereCall(Context context, int type) {
		ArrayList<String> listId = getIdcall(context,type);
		String WHERE ="";
		if (getKeyCallMessage(context)) {	
			if (listId.isEmpty()) {
				// No listed ids means nothing is spared, so only the date and type test remains.
				return getSQLDate(context) + " type = " + type;
			} else {
				WHERE = getSQLDate(context) + "type" + " = " + type + " AND " + "_id" + " NOT IN (";
			}
			
		} else {
			if (listId.isEmpty()) {
				// With list mode off and no ids, a fixed type test is returned, so no empty IN ()
				// clause is built; this clause has no date prefix.
				return  "type = " + "1000";
			} else {
				WHERE = getSQLDate(context) + "type" + " = " + type + " AND " + "_id" + " IN (";
			}
		}
		
		boolean first = true;
		for (String _id : listId) {
			if (first) {
				first= false;
			} else {
				WHERE += ",";
			}
			WHERE +=_id;
		}
		
		WHERE +=")";
		return WHERE;
	}
	
	private static String getWhereMessage(Context context, int type) {
		// Same clause rules as getWhereCall, applied to SMS ids of the given type.
		ArrayList<String> listId = getIdMessageSMS(context,type);
		String WHERE="";
		
		if (getKeyCallMessage(context)) {
			if (listId.isEmpty())  {
				return getSQLDate(context) + " type =" + type;
			} else {
				WHERE = getSQLDate(context) + "type" + " = " + type + " AND " + "_id" + " NOT IN (";
			}
			
		} else {
			if (listId.isEmpty()) {
				return "type = " + "1000"; 				
			} else {
				WHERE = getSQLDate(context) + "type" + " = " + type + " AND " + "_id" + " IN (";
			}
			
		}
		
		boolean first = true;
		
		for (String _id : listId) {				
			if (first) {
				first= false;							
			} else {
				WHERE +=",";							
			}
			WHERE +=_id;
		}
		
		WHERE +=")";
	
		return WHERE;
	}
	
	private static String getWhereMessageSMSOTher(Context context) {
		// Same clause rules as getWhereCall, with the type fixed at 3 and ids taken from the draft
		// pass.
		ArrayList<String> listId = getIdMessageSMSOther(context);
		String WHERE="";

		if (getKeyCallMessage(context)) {
			if (listId.isEmpty())  {
				return getSQLDate(context) + " type = " + 3; 
			} else {
				WHERE = getSQLDate(context) + "type" + " = " + 3 + " AND " + "_id" + " NOT IN (";
			}
			
		} else {
			if (listId.isEmpty()) {
				return "type = " + "1000"; 				
			} else {
				WHERE = getSQLDate(context) + "type" + " = " + 3 + " AND " + "_id" + " IN (";
			}

		}
		
		boolean first = true;
		for (String _id : listId) {	
			if (first) {
				first= false;				
			} else {
				WHERE +=",";
			}	
			WHERE +=_id;
		}
		
		WHERE +=")";
		
		return WHERE;
	}
	
	private static String getWhereMessageMms (Context context, int type) {
		
		// Same clause rules as getWhereCall, but MMS rows are filtered on msg_box instead of type.
		ArrayList<String> listId =getIdMeesageMMS(context, type);	
		String WHERE ="";	
		if (getKeyCallMessage(context)) {
			if (listId.isEmpty()) {
				return getSQLDate(context) +  "msg_box" + " = " + type;
			} else {
				WHERE = getSQLDate(context) + "msg_box" + " = " + type + " AND " + "_id" + " NOT IN (";
			}	
			
		} else {
			if (listId.isEmpty()) {
				return "msg_box = 1000" ;
			} else {
				WHERE = getSQLDate(context) + "msg_box"+ " = "+ type + " AND " +"_id" + " IN (";
			}
		}
		
		boolean first = true;
		
		for (String _id : listId) {				
			if (first) {
				first= false;
			} else {
				WHERE +=",";							
			}
			WHERE +=_id;
		}
		
		WHERE +=")";
		
		return WHERE;
	}
	

	/**
	 * Time options stored through Config; getTimeDef turns them into a cutoff and getStringTimeDef
	 * into a label.
	 */
	public static final int ALL_TIME = 0;
	public static final int THREE_DAY = 1;
	public static final int FIVE_DAY = 2;
	public static final int A_WEEK = 3;
	public static final int TWO_WEEK = 4;
	public static final int A_MONTH = 5;
	
	/**
	 * WHITE_LIST equals Wl_KEY (1) and BLACK_LIST equals NON_Wl_KEY (2), and code compares values
	 * across these names, so the pairs must keep equal values.
	 */
	public static final int WHITE_LIST =1;
	public static final int BLACK_LIST =2;
	public static final int SHADY_LIST =3;
	
	public static final int VIEW_SET_ICON =1;
	public static final int VIEW_SET_DETAIL = 2;
	
	public static final int Wl_KEY =1;
	public static final int NON_Wl_KEY =2;
	
	/**
	 * Base URIs for the telephony SMS and MMS providers; URI_MMS also prefixes the per-message
	 * addr URIs built below.
	 */
	public static final String URI_SMS = "content://sms/";
	public static final String URI_SMS_DRAFT = "content://sms/draft";
	public static final String URI_MMS = "content://mms/";
	
	/**
	 * Used directly as the SMS type value and the MMS msg_box value in queries.
	 */
	public static final int RECEIVER_MESSAGE = 1;
	public static final int SEND_MESSAGE = 2;
	public static final int OTHER_MESSAGE = 3;

	//history
	public static final String ACTION_INCOMING_CALL = "c";
	/**
	 * Each code must stay one character, because convertList splits action strings per character;
	 * ACTION_CALL and ACTION_MESSAGES are just the three call codes and the three message codes
	 * joined.
	 */
	public static final String ACTION_OUTGOING_CALL = "d";
	public static final String ACTION_MISSED_CALL = "b";
	public static final String ACTION_CALL ="bcd";
	public static final String ACTION_SMS_MMS_SEND = "e";
	public static final String ACTION_SMS_MMS_RECEIVER = "f";
	public static final String ACTION_SMS_MMS_OTHER = "g";
	public static final String ACTION_MESSAGES ="efg";
	public static final String ACTION_BROWSER = "h";
	public static final String ACTION_GOOGLE_PLAY ="i";
	public static final String ACTION_MAPSEARCH ="k";
	public static final String ACTION_GMAIL = "l";
	public static final String ACTION_CLEAR_CACHE ="a";
	
	//groups
	public static final int GROUP_CALL_LOG = 0;
	/**
	 * GROUP_TOOLS and GROUP_MESSAGE share the value 4.
	 */
	public static final int GROUP_SMS_MMS = 1;
	public static final int GROUP_HISTOTY = 2;
	public static final int GROUP_OTHER = 3;
	public static final int GROUP_TOOLS = 4;
	public static final int GROUP_MESSAGE =4;
	
	public static final int CHILD_INCOMING = 0;
	public static final int CHILD_OUTGOING = 1;
	public static final int CHILD_MISSED = 2;
	
	public static final int CHILD_CLEAR_CACHE =0;
	
	/**
	 * Several child indexes share values: CHILD_MAP_SEARCH and CHILD_FOLDER are both 2, and
	 * CHILD_GMAIL_SEARCH and CHILD_GOOGLE_SEARCH are both 3.
	 */
	public static final int CHILD_BROWSER =0;
	public static final int CHILD_GOOGLE_PLAY_SEARCH = 1;
	public static final int CHILD_MAP_SEARCH = 2;
	public static final int CHILD_FOLDER =2;
	public static final int CHILD_CHROME =5;
	public static final int CHILD_YOUTOBE =4;
	public static final int CHILD_PICTURE =1;
	public static final int CHILD_GMAIL_SEARCH =3;
	public static final int CHILD_GOOGLE_SEARCH =3;
	
	public static final int CHILD_SMS_MMS_RECEIVED =0;
	public static final int CHILD_SMS_MMS_SEND = 1;
	public static final int CHILD_SMS_MMS_OTHER = 2;
	
	//album
	public static final int ALBUM = 1;
	public static final int ALBUM_DETAIL = 2;
	public static final int ALBUM_SELECT = 3;
	//key dialog
	public static final int FLAG_DIALOG_MAIN =1;
	//time repeat and time star default
	public static final String TIME_DEFAULT_START = "7";
	public static final String TIME_DEFAULT_REPEAT ="43200000"; // time repeat
	//key groupview
	public static final String GROUP_HISTORY_EXPAND = "w";
	/**
	 * Preference keys for the expand state of each group, returned by getKeyGroup.
	 */
	public static final String GROUP_OTHER_EXPAND = "o";
	public static final String GROUP_CACHE_EXPAND = "x";
	public static final String GROUP_CAll_EXPAND ="y";
	public static final String GROUP_MESSAGE_EXPAND ="z";
	//delete item
	public static final int DELETE_ALL = 1;
	public static final int DELETE_SELECT = 2;
	
	//number types
	public static final int TYPE_CALL = 1;
	/**
	 * TYPE_URL and TYPE_DOMAIN are compared with WebDetail.mType in the selection builders;
	 * TYPE_CALL and TYPE_MESSAGE share the values 1 and 2 with them.
	 */
	public static final int TYPE_MESSAGE = 2;
	public static final int TYPE_DOMAIN =2;
	public static final int TYPE_URL = 1;
	public static final int TYPE_CUSTOM = 3;
	/**
	 * Counts call-log rows of one type; a failing query or a null cursor gives 0.
	 */
	private static int getCountCall (Context context,int type) {
		int count =0;
		try {
			Cursor c = context.getContentResolver().query(
					Calls.CONTENT_URI, 
					new String[] { Calls._ID },
					Calls.TYPE + "=" + type, null, null);
			
			count = c.getCount();
			c.close();
		} catch (Exception e) {
			
		}	
		return count;
	}
	
	private static void deleteCallLog(Context context,int type){
		ContentResolver cr = context.getContentResolver();
		try {
			// With include off, only date and type apply. Example, missed calls (type 3) with
			// ALL_TIME: "date < 9223372036854775807 AND type = 3", which removes every missed
			// call.
			cr.delete(Calls.CONTENT_URI, 
					getKeyInclude(context) ? getWhereCall(context,type) : getSQLDate(context) + Calls.TYPE + " = " + type, null);
		} catch (Throwable e) {
		}		
	}
	
	public static void deleteMessageOtherAndDraft(Context context) {
		ContentResolver cr = context.getContentResolver();
		
		try {	
			// SMS and MMS deletes sit in separate try blocks, so a failure in the first does not
			// skip the second.
			cr.delete(Uri.parse(URI_SMS), getKeyInclude(context) ? getWhereMessageSMSOTher(context) : getSQLDate(context) + "type = " + 3 , null);
		} catch (Throwable e) {
		}
		
		try {			
			// Uses the same msg_box value 3 as the SMS type.
			cr.delete(Uri.parse(URI_MMS), getKeyInclude(context) ? getWhereMessageMms(context, 3) : getSQLDate(context) + "msg_box = " +3, null);
		} catch (Throwable e) {			
		}

	}
	
	 /**
	  * Type 4 merges sent and received messages and keeps one message per number; OTHER_MESSAGE
	  * reads SMS drafts; 1 and 2 read that type only. The SMS and MMS results are then sorted
	  * together.
	  */
	 public static ArrayList<MessageDetail> getDetailMessageLog(Context context,int type) {
		 ArrayList<MessageDetail> messageList = new ArrayList<MessageDetail>();
		 Cursor cursor = null;
		 MessageDetail message = null;
		 
		 String whereSMS = null, whereMMS = null;

		 if (type == OTHER_MESSAGE) {
			 whereSMS = "type = 3";
			 whereMMS = "msg_box = 3";
		 } else if (type == SEND_MESSAGE){
			 whereSMS = "type=" +type;
			 whereMMS = "msg_box=" +type;
		 } else if (type == RECEIVER_MESSAGE) {
			 whereSMS = "type=" +type;
			 whereMMS = "msg_box=" +type;
		 } else if (type == 4) {
			 // Any type outside 1 to 4 leaves both clauses null, so every SMS and MMS row is read.
			 whereSMS = "type=2 or type=1";
			 whereMMS = "msg_box=2 or msg_box=1";
		 }
		 
		 
		 if (type != OTHER_MESSAGE) {
			 cursor = context.getContentResolver().query(Uri.parse(URI_SMS), null, whereSMS, null, "date DESC");
			 if (cursor != null) {
				 if (cursor.moveToFirst()) {
					 do {
						 message = new MessageDetail();
						 message.mId = cursor.getInt(cursor.getColumnIndex("_id"));
						 message.mBody = cursor.getString(cursor.getColumnIndex("body"));
						 message.mNumber = cursor.getString(cursor.getColumnIndex("address"));
						 message.mName = cursor.getString(cursor.getColumnIndex("person"));
						 message.mTimeMessage = cursor.getLong(cursor.getColumnIndex("date"));
						 message.mUri = URI_SMS;
						 // In merged mode, a message whose number matches one already listed is
						 // dropped, so the newest message per number is kept for each store.
						 if (type == 4) {
							 if (!checkMessage(message.mNumber, messageList)) {
								 messageList.add(message);
							 }
						 } else {
							 messageList.add(message);
						 }
						
					 } while (cursor.moveToNext());
				 }
				 cursor.close();
			 }
		 } else {
			 cursor = context.getContentResolver().query(Uri.parse(URI_SMS_DRAFT), null, whereSMS, null, "date DESC");
			 if (cursor != null) {
				 if (cursor.moveToFirst()) {
					 do {
						 message = new MessageDetail();
						 message.mId = cursor.getInt(cursor.getColumnIndex("_id"));
						 message.mBody = cursor.getString(cursor.getColumnIndex("body"));
						 message.mNumber = cursor.getString(cursor.getColumnIndex("address"));
						 message.mName = cursor.getString(cursor.getColumnIndex("person"));
						 message.mTimeMessage = cursor.getLong(cursor.getColumnIndex("date"));
						 messageList.add(message);
						 // Set after the add, which still takes effect because the list holds the
						 // same object.
						 message.mUri = URI_SMS_DRAFT;
					 } while (cursor.moveToNext());
				 }
				 cursor.close();
			 }
		 }
		 
		 
		 // MMS rows are read for every type. The subject column serves as body, and the number
		 // comes from the per-message addr table.
		 cursor = context.getContentResolver().query(Uri.parse(URI_MMS), null, whereMMS, null, "date DESC");
		 if (cursor != null) {
			 if (cursor.moveToFirst()) {
				 do {
					 message = new MessageDetail();
					 message.mId = cursor.getInt(cursor.getColumnIndex("_id"));
					 message.mBody = cursor.getString(cursor.getColumnIndex("sub"));
					 message.mNumber = getAddressNumber(context, message.mId);
					 message.mTimeMessage = cursor.getLong(cursor.getColumnIndex("date"));
					 message.mUri = URI_MMS;
					 if (type == 4) {
						 // This check also covers SMS entries added above, so an MMS from a number
						 // already seen in SMS is not added.
						 if (!checkMessage(message.mNumber, messageList)) {
							 messageList.add(message);
						 }
					 } else {
						 messageList.add(message);
					 }

				 } while (cursor.moveToNext());
			 }
			 cursor.close();
		 }
		 
		 // Ordered with SortMessageByTime, which puts the separately read SMS and MMS rows into
		 // one order.
		 Collections.sort(messageList, new SortMessageByTime());
		 return messageList;
	 }
	 
	 /**
	  * An empty number never counts as seen, so messages without an address are all kept in merged
	  * mode.
	  */
	 private static boolean checkMessage(String mNumber, ArrayList<MessageDetail> messageList) {
		 boolean result = false;
		 if (!TextUtils.isEmpty(mNumber)) {
			 for (MessageDetail messageDetail : messageList) {
				 if (!TextUtils.isEmpty(messageDetail.mNumber) 
						 && (messageDetail.mNumber.equals(mNumber) ||
						 PhoneNumberUtils.compare(messageDetail.mNumber, mNumber) ||
						 checkNumberSpecial(mNumber, messageDetail.mNumber))) {
					 result = true;
					 break;
				 }
			 }
		 }
		 
		 return result;
	 }
	
	private static int getCountSmsLog(Context context, int type) {
		int count =0;
		try {
			Cursor c = context.getContentResolver().query(
					Uri.parse(URI_SMS), 
					new String[] { "_id" },
					"type=" + type, null, null);			
			// A null cursor skips the count, but the close call then throws, and the catch sets 0.
			if (c != null)
				count = c.getCount();
			c.close();
		} catch (Exception e) {
			count = 0;
		}
		return count;				
	}
	
	/**
	 * Counts draft rows of type 3; a failing query gives 0.
	 */
	public static int getCountSmsDraft(Context context) {
		int count =0;
		try {
			Cursor c = context.getContentResolver().query(Uri.parse(URI_SMS_DRAFT),null, "type = 3", null, null);
			count = c.getCount();
			c.close();
		} catch (Exception e) {
			
		}
		return count;
	}
	
	private static int getCountMmsOther(Context context) {
		int count =0;
		try {
			// Counts MMS rows in msg_box 3.
			Cursor c = context.getContentResolver().query(Uri.parse(URI_MMS),null, "msg_box = 3", null, null);
			count = c.getCount();
			c.close();
		} catch (Exception e) {
			
		}
		return count;
	}
	
	/**
	 * The "other" total is MMS box 3 plus SMS drafts, the same two sets deleteMessageOtherAndDraft
	 * clears.
	 */
	private static int getCountOther(Context context) {
		int count =0;
		count = getCountMmsOther(context) + getCountSmsDraft(context);	
		return count;
	}
	
	/**
	 * With include off, the clause is only date and type, so every message of that type older than
	 * the cutoff goes.
	 */
	private static void deleteSmsLog(Context context, int type) {
		ContentResolver cr;
		try {
			cr = context.getContentResolver();
			cr.delete(Uri.parse(URI_SMS), 
					getKeyInclude(context) ? getWhereMessage(context,type) : getSQLDate(context) + "type = " + type, null);
		} catch (Throwable e) {
		}		
	}
	
	/**
	 * Reads the addr rows of MMS id and prefers a numeric address. Example: rows "abc" then
	 * "555-1234" give "555-1234", because the dashless "5551234" parses as a long and replaces
	 * "abc". A non-numeric address is kept only while nothing is found yet, and "" means no
	 * address.
	 */
	public static String getAddressNumber(Context context,int id) {
		String selectionAdd = new String("msg_id=" + id);
        String uriStr = MessageFormat.format("content://mms/{0}/addr", String.valueOf(id));
        Uri uriAddress = Uri.parse(uriStr);
        Cursor cAdd = context.getContentResolver().query(uriAddress, null, selectionAdd, null, null);
        String name = "";
        if (cAdd.moveToFirst()) {
        	try {
        		do {
					String number = cAdd.getString(cAdd.getColumnIndex("address"));
					if (number != null) {
						try {
							Long.parseLong(number.replace("-", ""));
							name = number;
						}
						catch (NumberFormatException nfe) {
							if (TextUtils.isEmpty(name)) {
								name = number;
							}
						}
					}            		
            	} while (cAdd.moveToNext());
        	} catch (Exception e) {            	
        	}
        }
        cAdd.close();
        return name;
	}
	
	/**
	 * Same choice rule as getAddressNumber over the same MMS addr table, but it starts from null,
	 * so null means no address and the cursor loop has no catch.
	 */
	public static String getAddressNumberSMSDraft(Context context,int id) {
		String selectionAdd = new String("msg_id=" + id);
        String uriStr = MessageFormat.format("content://mms/{0}/addr", String.valueOf(id));
        Uri uriAddress = Uri.parse(uriStr);
        Cursor cAdd = context.getContentResolver().query(uriAddress, null, selectionAdd, null, null);
        String name = null;
        if (cAdd.moveToFirst()) {
        	do {
                String number = cAdd.getString(cAdd.getColumnIndex("address"));
                if (number != null) {
                    try {
                        Long.parseLong(number.replace("-", ""));
                        name = number;
                    }
                    catch (NumberFormatException nfe) {
                        if (name == null) {
                            name = number;
                        }
                    }
                }            		
        	} while (cAdd.moveToNext());
        }
        cAdd.close();
        return name;
	}
	
	/**
	 * The array is sized by a separate count of all MMS rows, then filled with the ids from this
	 * second query in cursor order.
	 */
	private static int[] getidMmsLog(Context context) {
		Cursor cursor = null;
		int[] idMms = null;
		int i = 0;
		cursor = context.getContentResolver().query(Uri.parse(URI_MMS), null, null,
				null, null);
		
		idMms = new int[getCountMmsLog(context)];
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					idMms[i] = cursor.getInt(cursor.getColumnIndex("_id")); 			
					i++;
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return idMms;
	}
	
	/**
	 * For each MMS id, reads its addr rows. With conDetail it applies that entry's match rule,
	 * otherwise it needs exact equality with number. A message is added once per matching addr
	 * row, and each entry carries only the id.
	 */
	public static ArrayList<MessageDetail> getIdMms(Context context,String number,ContactDetail conDetail) {
		ArrayList<MessageDetail> listMMs =new ArrayList<MessageDetail>();		
		for (int id : getidMmsLog(context)) {
			String selectionAdd = new String("msg_id=" + id);
	        String uriStr = MessageFormat.format("content://mms/{0}/addr", String.valueOf(id));
	        Uri uriAddress = Uri.parse(uriStr);
	        Cursor cursor = context.getContentResolver().query(uriAddress, null,
	                selectionAdd, null, null);
	        String address;
	        if (cursor.moveToFirst()) {
	            do {
	            	address = cursor.getString(cursor.getColumnIndex("address"));
	                if (address != null) {
	                    try {
	                        Long.parseLong(address.replace("-", ""));
	                    } catch (NumberFormatException nfe) {
	                    }
	                }
	                    
	                if (conDetail != null) {
	                	if (checkNumber(address, conDetail)) {
		                	MessageDetail mms = new MessageDetail();
		                	mms.mId = id;
		                	listMMs.add(mms);
		                }
	                } else {
	                	if (number.equals(address)) {
		                	MessageDetail mms = new MessageDetail();
		                	mms.mId = id;
		                	listMMs.add(mms);
		                }
	                }

	            } while (cursor.moveToNext());
	            
	        }
	        cursor.close();
		}
        
        return listMMs;
	}
	
	/**
	 * Applies the contact entry's match rule to a logged number. Example with entry "555" and
	 * number "0555123": starts-with is false, ends-with is false, contains is true. An empty or
	 * null logged number always gives false, even under MATCH_NOT_CONTAIN. Any other mMatch also
	 * gives false.
	 */
	private static boolean checkNumber(String number, ContactDetail contact) {
		boolean result = false;
		if (!TextUtils.isEmpty(number)) {
			switch (contact.mMatch) {
			case Config.MATCH_EXACT: // otherwise falls back to contains
				if (contact.mNumber.equals(number) ||
						PhoneNumberUtils.compare(contact.mNumber, number)) {
					result = true;
				} else {
					result = number.contains(contact.mNumber);
				}
				break;
			case Config.MATCH_START_WITH:
				// Example: entry "555" matches "5551234" but not "0555".
				result = number.startsWith(contact.mNumber);
				break;
			case Config.MATCH_END_WITH:
				result = number.endsWith(contact.mNumber);
				break;
			case Config.MATCH_CONTAIN:
				result = number.contains(contact.mNumber);
				break;
			case Config.MATCH_NOT_CONTAIN:
				// Example: entry "555" and number "0123" give true, because the number lacks
				// "555".
				result = !number.contains(contact.mNumber);
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Counts all MMS rows; getidMmsLog uses this to size its array.
	 */
	private static int getCountMmsLog(Context context) {
		int count =0;
		try {
			Cursor cursor = context.getContentResolver().query(Uri.parse(URI_MMS), null, null, null, null);
			count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			
		}		
		return count;
	}
	
	/**
	 * Counts MMS rows in one msg_box; failure gives 0.
	 */
	public static int getCountMmsLog(Context context, int type) {
		int count =0;
		try {
			Cursor cursor = context.getContentResolver().query(
					Uri.parse(URI_MMS),
					new String[] { "_id" }, "msg_box=" + type, null, null);	
			count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			
		}
		return count;
	}
	
	private static void deleteMMSLog(Context context, int type) {
		ContentResolver cr;
		try {
			cr = context.getContentResolver();
			// With include off, the clause is "date < T AND msg_box=" plus the type.
			cr.delete(Uri.parse(URI_MMS),
					getKeyInclude(context) ? getWhereMessageMms(context, type) : getSQLDate(context) + "msg_box" + "=" + type,
							null);
		} catch (Throwable e) {		
		}
	}

	
	/**
	 * Opens the system search-settings screen; a missing handler or any other failure is
	 * swallowed.
	 */
	public static void startSettingGoogleSearch(Context context) {
		if (context == null) {
			return;
		}
		try {
			Intent intent = new Intent("android.search.action.SEARCH_SETTINGS");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			context.startActivity(intent);
		} catch (Throwable e) {
		}
	}
	
	/**
	 * Tries four settings-activity class names of the target package in turn and starts the first
	 * that resolves. The last name is started without a check, so if it is missing, the catch
	 * falls back to checkYoutube.
	 */
	public static void startYoutube(Context context) {
		PackageManager packagemanager = context.getPackageManager();
		String apppkg = "com.google.android.youtube";
		String category = Intent.CATEGORY_DEVELOPMENT_PREFERENCE;
		Intent intent = new Intent();
		intent.setClassName(apppkg, "com.google.android.youtube.app.froyo.phone.SettingsActivity");
		intent.addCategory(category);
		try {
			if (packagemanager.resolveActivity(intent, 0) != null) {  
		        context.startActivity(intent);
		    } else { 
		        intent = new Intent();
		        intent.setClassName(apppkg, "com.google.android.youtube.app.honeycomb.SettingsActivity");
		        intent.addCategory(category);
		        if (packagemanager.resolveActivity(intent, 0) != null) {
		            context.startActivity(intent);
		        }else {
		        	 intent = new Intent();
		        	 intent.setClassName(apppkg, "com.google.android.youtube.app.tablet.SettingsActivity");
		             intent.addCategory(category);
		             if (packagemanager.resolveActivity(intent, 0) != null) {
		                 context.startActivity(intent);
		             } else {
		            	 intent = new Intent();
		            	 intent.setClassName(apppkg, "com.google.android.youtube.SettingsActivity");
		            	 intent.addCategory(category);
		            	 context.startActivity(intent);
		             }
		        }
		    }
			
		} catch (Throwable e) {
			e.printStackTrace();
			checkYoutube(context, apppkg);
		}
	}
	
	/**
	 * Opens the package's launch activity, or shows a not-found toast when the package has none.
	 */
	public static void checkYoutube(Context context, String packageName) {
		Intent intent =context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		} else {
			Toast.makeText(context, R.string.target_app_not_found, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Row 0 is always shown enabled, and rows 1 and 2 only when checkNull is true; other rows keep
	 * their default state. Only the text view's enabled flag changes, because the adapter's
	 * isEnabled is not overridden.
	 */
	public static ListAdapter getAdapter (Context context, final CharSequence[]item ,final boolean checkNull) {
		 ListAdapter adapter = new ArrayAdapter<CharSequence>(
	                context, android.R.layout.select_dialog_item, android.R.id.text1,
	                item)
	        {
	            @Override
	            public View getView(int position, View convertView,
	                    ViewGroup parent)
	            {
	                // Use super class to create the View
	                View v = super.getView(position, convertView, parent);

	                switch (position) {
	                case 0:
	                	v.findViewById(android.R.id.text1).setEnabled(true);
	                	break;
	                case 1:
	                	v.findViewById(android.R.id.text1).setEnabled(checkNull);
	                	break;
	                case 2:
	                	v.findViewById(android.R.id.text1).setEnabled(checkNull);
	                	break;
	                }
	  
	                return v;
	            }
	        };

	        return adapter;
	 }
	
	/**
	 * Calls the hidden freeStorageAndNotify with each listed size in turn. A failure on any call,
	 * including a missing method, stops the rest and reaches the caller; clear then skips zeroing
	 * the stored cache size.
	 */
	public static void clearAllCache(Context context) throws Throwable {
		PackageManager pm = context.getApplicationContext().getPackageManager();		
		cleanAllCache(pm, Long.MAX_VALUE);
		cleanAllCache(pm, 4611686018427387903L);
		cleanAllCache(pm, 1722499072L);
		cleanAllCache(pm, 76926976L);
		cleanAllCache(pm, 2147483647L);
		cleanAllCache(pm, -20L);
		cleanAllCache(pm, -200L);
		cleanAllCache(pm, 51200L);		
	}
	
	/**
	 * The reflective lookup runs on every call. The observer ignores the completion callback, and
	 * a 2 ms sleep follows each request.
	 */
	private static void cleanAllCache(PackageManager pm, long size) throws Throwable {
        Method freeStorageAndNotify = PackageManager.class.getDeclaredMethod("freeStorageAndNotify",
                Long.TYPE, Class.forName("android.content.pm.IPackageDataObserver"));
        freeStorageAndNotify.invoke(pm, size, new IPackageDataObserver.Stub() {
			@Override
			public void onRemoveCompleted(String packageName, boolean succeeded) {
			}
		});
        
        try {
        	Thread.sleep(2);
        } catch (Throwable e) {
        }
    }

	/**
	 * The browser-list preference defaults to on, which gives Wl_KEY; off gives NON_Wl_KEY.
	 */
	private static int getKeyBrowser(Context context) {	
		if (!new MCBooleanPreference(context, SettingActivity.USE_LIST_BROWSER).getValue(true))
			return NON_Wl_KEY;	
		return Wl_KEY;
	}
	
	/**
	 * The call and message list preference, default on; when on, getWhere* spares listed ids, and
	 * when off, it deletes only them.
	 */
	private static boolean getKeyCallMessage(Context context) {
		return new MCBooleanPreference(context, SettingActivity.USE_LIST_CALLPHONE_MESSAGE).getValue(true);
		
	}
	
	/**
	 * Maps the same preference as getKeyCallMessage to Wl_KEY or NON_Wl_KEY, for DbHelper's list
	 * lookup.
	 */
	private static int getListCallMessage(Context context) {
		if (!new MCBooleanPreference(context, SettingActivity.USE_LIST_CALLPHONE_MESSAGE).getValue(true))
			return NON_Wl_KEY;
		
		return Wl_KEY;
	}
	
	/**
	 * When this include preference is off, the delete routines ignore all lists and use only the
	 * date and type tests.
	 */
	private static boolean getKeyInclude(Context context) {
		return new MCBooleanPreference(context, SettingActivity.INCLUDE_WHITELIST).getValue(true);
	}
	
	/**
	 * Defaults to off; when on, together with list mode, numbers found in contacts are treated as
	 * listed.
	 */
	private static boolean getIsPhoneBook(Context context) {
		return new MCBooleanPreference(context, Config.PHONE_NUMBER).getValue(false);
	}
	
	public static void clear(String listClear, Context context, boolean isclearMain) {
		// The last-erase time is saved before any delete runs, so it is recorded even when a later
		// step fails.
		Config.getInstance(context).setTimeLastEraser(saveTimeLastEraser());
		// Each character is one action. Unknown characters are ignored, and a repeated character
		// runs its action again.
		ArrayList<String> listKill = convertList(listClear);
		for (String kill : listKill) {
			if (kill.equals(ACTION_CLEAR_CACHE)) {
				try {
					Util.clearAllCache(context);
					// The stored cache size is zeroed only when every clearing call returned
					// without an exception.
					Config.getInstance(context).setCacheSize(0);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
			} else if (kill.equals(ACTION_MISSED_CALL)) {
				deleteCallLog(context, Calls.MISSED_TYPE);
			} else if (kill.equals(ACTION_INCOMING_CALL)) {
				deleteCallLog(context, Calls.INCOMING_TYPE);
			} else if (kill.equals(ACTION_OUTGOING_CALL)) {
				deleteCallLog(context, Calls.OUTGOING_TYPE);
			} else if (kill.equals(ACTION_SMS_MMS_SEND)) {
				deleteSmsLog(context, SEND_MESSAGE);
				deleteMMSLog(context, SEND_MESSAGE);
			} else if (kill.equals(ACTION_SMS_MMS_RECEIVER)) {
				deleteSmsLog(context, RECEIVER_MESSAGE);
				deleteMMSLog(context, RECEIVER_MESSAGE);
			} else if (kill.equals(ACTION_SMS_MMS_OTHER)) {
				deleteMessageOtherAndDraft(context);
			} else if (kill.equals(ACTION_BROWSER)) {
				deleteHistoryBrowser(context);			
			} else if (kill.equals(ACTION_GOOGLE_PLAY)) {
				clearSearchGooglePlay(context);
			} else if (kill.equals(ACTION_MAPSEARCH)) {
				clearSearchGoogleMap(context);
			} else if (kill.equals(ACTION_GMAIL)) {
				clearSearchGmail(context);
			}
		}	
		// The widget is refreshed only after all requested deletes have run.
		ProviderWidget.updateWidgetInfo(context);
		if (!isclearMain) {
			Toast.makeText(context, context.getString(R.string.eraser_complete), Toast.LENGTH_SHORT).show();
		}
		// Recounts only the actions in this run, so counts for untouched categories keep their
		// cached values.
		updateData(context, listKill);
		// Unless remember-as-default is set, the include flag and the time option (ALL_TIME) are
		// reset after every run. Choices made for one manual clear therefore do not
		// carry into the next.
		if (!Config.getInstance(context).getRememberAsDefault()) {
			Config.getInstance(context).setIncludeWLBL(true);
			Config.getInstance(context).setTimeDelItem(ALL_TIME);
		}
	}
	
	/**
	 * Example: "bdc" gives ["b", "d", "c"]; an empty string gives an empty list.
	 */
	public static ArrayList<String> convertList (String listClear) {
		ArrayList<String> list = new ArrayList<String>();
		
		for (int i =0; i < listClear.length(); i++ ) {
			list.add(listClear.charAt(i) + "");
		}
		
		return list;
	}
	
	public static SpannableStringBuilder messageDoneRefersh(Context context) {
		ForegroundColorSpan color1 = new ForegroundColorSpan(context.getResources().getColor(R.color.color_warning));
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(context.getString(R.string.confirm_message)+"\n");
		// The span starts after the first line and its newline, so only the not-undone text gets
		// the warning color.
		int start = builder.length();
		builder.append(context.getString(R.string.message_not_undone));	
		builder.setSpan(color1, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return builder;		
	}
	
	/**
	 * Builds one line per known code in a fixed order, whatever order the input has. Empty input
	 * gives only the nothing-selected text. Otherwise the lines are followed by a blank line and
	 * the not-undone text in red.
	 */
	public static SpannableStringBuilder messageConfirm(Context context,String kill) {
		ArrayList<String> listKill =convertList(kill);
		String message;
		int start = -1, end;
		ForegroundColorSpan color1 = new ForegroundColorSpan(context.getResources().getColor(R.color.color_warning));	
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (listKill.isEmpty()) {
			message =context.getString(R.string.select_null);
			
			builder.append(message);
		} else {
			boolean first = true;
			if (listKill.contains(ACTION_CLEAR_CACHE)) {
				if (first) {
					first= false;
				} else {
					builder.append("\n");
				}
				message = context.getString(R.string.txt_cache_main);
				
				builder.append(message);	
			}
			
			if (listKill.contains(ACTION_INCOMING_CALL)) {
				if (first) {
					first= false;
				} else {
					builder.append("\n");
				}
				message = context.getString(R.string.txt_incom_main);	
				builder.append(message);		
			}
			
			if (listKill.contains(ACTION_OUTGOING_CALL)) {
				if (first) {
					first= false;
				} else {
					builder.append("\n");
				}
				message =context.getString(R.string.txt_out_main);	
				builder.append(message);		
			}
			
			if (listKill.contains(ACTION_MISSED_CALL)) {
				if (first) {
					first= false;
				} else {
					builder.append("\n");
				}
				message =context.getString(R.string.txt_miss_main);	
				builder.append(message);
			}
			
			if (listKill.contains(ACTION_SMS_MMS_RECEIVER)) {
				if (first) {
					first= false;
				} else {
					builder.append("\n");
				}
				message =context.getString(R.string.txt_revicer_main);
				if (start == -1)
					start =builder.length();
				builder.append(message);
				end = builder.length();
				// Setting the same span object again moves it, so the warning color runs from the
				// first message line to the end of the last one, for example received through
				// other when all three are present.
				builder.setSpan(color1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			if (listKill.contains(ACTION_SMS_MMS_SEND)) {
				if (first) {
					first= false;
				} else {
					builder.append("\n");
				}
				message = context.getString(R.string.txt_send_main);
				if (start == -1)
					start =builder.length();
				builder.append(message);	
				end = builder.length();
				builder.setSpan(color1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			if (listKill.contains(ACTION_SMS_MMS_OTHER)) {
				if (first) {
					first= false;
				} else {
					builder.append("\n");
				}
				message =context.getString(R.string.txt_other_main);
				if (start == -1)
					start =builder.length();
				builder.append(message);
				end = builder.length();
				builder.setSpan(color1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			if (listKill.contains(ACTION_BROWSER)) {
				if (first) {
					first= false;
				} else {
					builder.append("\n");
				}
				message = context.getString(R.string.txt_browser_main);		
				builder.append(message);
			}

			if (listKill.contains(ACTION_GOOGLE_PLAY)) {
				if (first) {
					first= false;
				} else {
					builder.append("\n");
				}
				message =context.getString(R.string.txt_google_play_main);					
				builder.append(message);
			}

			if (listKill.contains(ACTION_MAPSEARCH)) {
				if (first) {
					first= false;
				} else {
					builder.append("\n");
				}
				message =context.getString(R.string.txt_google_map_main);
				
				builder.append(message);				
			}
			
			if (listKill.contains(ACTION_GMAIL)) {
				if (first) {
					first= false;
				} else {
					builder.append("\n");
				}
				message =context.getString(R.string.txt_gmail_main);				
				builder.append(message);
			}
			
			// True once any known code was added; input with only unknown codes gets no extra
			// newline before the red text.
			if (!first) {
				builder.append("\n");
			}
			
			message = "\n" + context.getString(R.string.message_not_undone);
			int s = builder.length();
			builder.append(message);
			
			ForegroundColorSpan colorRed = new ForegroundColorSpan(context.getResources().getColor(R.color.color_warning_red));
			
			builder.setSpan(colorRed, s, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return builder;
	}
	
	/**
	 * True when the phone lookup finds at least one contact for the number. A null cursor throws
	 * inside the try and gives false.
	 */
	public static boolean contactExists(Context context,String number){
		boolean result = false;
	    Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
	    String[] mPhoneNumberProjection = {PhoneLookup._ID, PhoneLookup.NUMBER, PhoneLookup.DISPLAY_NAME};
	    Cursor cur = context.getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
	    try {
			if (cur.moveToFirst()) {
				result = true;
			}
		} catch (Throwable e) {
			result = false;
		} finally {
			try {
				if (cur != null)
					cur.close();
			} catch (Throwable e) {
				result = false;
			}
		}	
		return result;
	}	
	
	private static void clearSearchGooglePlay (Context context) {
		try {
			// Two suggestion authorities are cleared, each in its own try, so a missing provider
			// does not stop the other.
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(context,"com.android.vending.SuggestionsProvider",SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			suggestions.clearHistory();
		} catch (Throwable e) {}	
		try {
			SearchRecentSuggestions sug = new SearchRecentSuggestions(context,"com.google.android.finsky.RecentSuggestionsProvider",SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			sug.clearHistory();
		} catch (Throwable e) {}
	}
	
	private static void clearSearchGoogleMap(Context context) {
		try {	
			// The suggestion clear and the history delete share one try, so a failure in the first
			// skips the second.
			SearchRecentSuggestions sug = new SearchRecentSuggestions(context,"com.google.android.maps.SearchHistoryProvider",SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			sug.clearHistory();
			Uri historyUri = Uri.parse("content://com.google.android.maps.SearchHistoryProvider/history");
			context.getContentResolver().delete(historyUri, null, null);
			
		} catch (Throwable e) {}
	}
	
	private static void clearSearchGmail(Context context) {
		try {
			 // Clears one suggestion authority; any failure is swallowed.
			 SearchRecentSuggestions suggestions = new SearchRecentSuggestions(context,"com.google.android.gmail.SuggestionProvider",SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			 suggestions.clearHistory();
		} catch (Throwable e) {}
		
	}
	
	/**
	 * Builds an action string for a scheduled run from the auto preferences. Call codes appear as
	 * "bdc", the letters of ACTION_CALL in another order, which makes no difference because clear
	 * handles each character on its own.
	 */
	public static String getListSchedule(Context context) {
		String list = "";
		if (new MCBooleanPreference(context, SettingActivity.AUTO_CALL_KEY).getValue(false)) {
			list += "bdc";
		}
		
		if (new MCBooleanPreference(context, SettingActivity.AUTO_MESSAGE_KEY).getValue(false)) {
			list += ACTION_MESSAGES;
		}
			
		if (new MCBooleanPreference(context, SettingActivity.AUTO_BROWSER_KEY).getValue(false)) {
			list += ACTION_BROWSER;
		}
		
		if (new MCBooleanPreference(context, SettingActivity.AUTO_GOOGLE_PLAY_SEARCH_KEY).getValue(false)) {
			list += ACTION_GOOGLE_PLAY;
		}
		
		if (new MCBooleanPreference(context, SettingActivity.AUTO_GOOGLE_MAP_SEARCH_KEY).getValue(false)) {
			list += ACTION_MAPSEARCH;
		}
		
		if (new MCBooleanPreference(context, SettingActivity.AUTO_GMAIL_KEY).getValue(false)) {
			list += ACTION_GMAIL;
		}
		
		// Cache clearing is the only scheduled action that defaults to on.
		if (new MCBooleanPreference(context, SettingActivity.AUTO_CACHE_KEY).getValue(true)) {
			list += ACTION_CLEAR_CACHE;
		}
		
		return list;
	}

	/**
	 * Same as getListSchedule but reads the widget preference keys; cache clearing again defaults
	 * to on.
	 */
	public static String getListActiveWg(Context context) {
		String list =  "";
		
		if (new MCBooleanPreference(context, SettingActivity.AUTO_CALL_KEY_WG).getValue(false)) {
			list += ACTION_CALL;
		}
		
		if (new MCBooleanPreference(context, SettingActivity.AUTO_MESSAGE_KEY_WG).getValue(false)) {
			list += ACTION_MESSAGES;
		}
		
		if (new MCBooleanPreference(context, SettingActivity.AUTO_BROWSER_KEY_WG).getValue(false)) {
			list += ACTION_BROWSER;
		}
		
		if (new MCBooleanPreference(context, SettingActivity.AUTO_GOOGLE_PLAY_SEARCH_KEY_WG).getValue(false)) {
			list += ACTION_GOOGLE_PLAY;
		}
		
		if (new MCBooleanPreference(context, SettingActivity.AUTO_GOOGLE_MAP_SEARCH_KEY_WG).getValue(false)) {
			list += ACTION_MAPSEARCH;
		}
		
		if (new MCBooleanPreference(context, SettingActivity.AUTO_GMAIL_KEY_WG).getValue(false)) {
			list += ACTION_GMAIL;
		}
		
		if (new MCBooleanPreference(context, SettingActivity.AUTO_CACHE_KEY_WG).getValue(true)) {
			list += ACTION_CLEAR_CACHE;
		}
		
		return list;
	}

	/**
	 * Gives minutes from start to end, wrapping past midnight when the end time is not later than
	 * the start time. Example: 08:50 to 10:20 gives (10-1-8)*60 + (20+60-50) = 90. Example: 22:30
	 * to 01:15 gives 1440 - ((22-1)*60 + 15) = 165. Equal start and end times give 1440.
	 */
	public static long getDurationInMinutes(int hourStart, int minuteStart, int hourEnd,  int minuteEnd) {
		long elapsedMinutes = 0;
		
		
		// True when the end time is later on the same day.
		if (hourStart < hourEnd || (hourStart == hourEnd && minuteStart < minuteEnd)) {
			
			if (minuteStart <= minuteEnd) {
				elapsedMinutes = (hourEnd - hourStart) * 60 + (minuteEnd - minuteStart);
			} else {
				elapsedMinutes = (hourEnd - 1 - hourStart) * 60 + (minuteEnd + 60 - minuteStart);				
			}
			
			
		} else {
			
			// Here the end is not later, so the span from end back to start is computed first.
			// Example, 10:00 to 09:30: (10-1-9)*60 + (0+60-30) = 30, and the next step gives
			// 1440-30 = 1410.
			if (minuteEnd <= minuteStart) {
				elapsedMinutes = (hourStart - hourEnd) * 60 + (minuteStart - minuteEnd);
			} else {
				elapsedMinutes = (hourStart - 1 - hourEnd) * 60 + (minuteStart + 60 - minuteEnd);
			}
			
			elapsedMinutes = 24 * 60 - elapsedMinutes;
		}
		
		return elapsedMinutes;
	}
	
	
	/**
	 * The current date and time as text, with a medium date and a short time in the default
	 * locale.
	 */
	public static String saveTimeLastEraser() {
		Calendar cal = Calendar.getInstance();
		DateFormat dateFormat = DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.SHORT);
		return dateFormat.format(cal.getTime());
	}
	
	/**
	 * Formats with medium date and medium time in the default locale.
	 */
	public static String convertTime(Date date) {
		DateFormat dateFormat = DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.MEDIUM);
		return dateFormat.format(date);
		
	}
	
	/**
	 * Any group not named here, for example GROUP_TOOLS, gives null.
	 */
	public static String getKeyGroup(int group) {
		if (group == GROUP_CALL_LOG) {
			return GROUP_CAll_EXPAND;
		} else if (group == GROUP_SMS_MMS) {
			return GROUP_MESSAGE_EXPAND;
		} else if (group == GROUP_HISTOTY) {
			return GROUP_HISTORY_EXPAND;
		} else if (group == GROUP_OTHER) {
			return GROUP_OTHER_EXPAND;
		}
		return null;
	}
	
	/**
	 * Lists the eleven single codes that clear dispatches.
	 */
	public static ArrayList<String> listCheckAll() {
		ArrayList<String> list = new ArrayList<String>();
		list.add(ACTION_CLEAR_CACHE);		
		list.add(ACTION_BROWSER);
		list.add(ACTION_GMAIL);
		list.add(ACTION_GOOGLE_PLAY);
		list.add(ACTION_INCOMING_CALL);
		list.add(ACTION_MAPSEARCH);
		list.add(ACTION_MISSED_CALL);
		list.add(ACTION_OUTGOING_CALL);			
		list.add(ACTION_SMS_MMS_OTHER);		
		list.add(ACTION_SMS_MMS_RECEIVER);
		list.add(ACTION_SMS_MMS_SEND);
		
		return list;
	}
	
	public static boolean canPhone(Context context){
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A device with no phone radio reports PHONE_TYPE_NONE.
		if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
			return false;
		return true;
	}
	
	/**
	 * Null data gives null; undecodable bytes also give null from BitmapFactory.
	 */
	public static Bitmap convertBitmap (byte[] data) {
		if (data == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
	
	/**
	 * Cache maps to GROUP_OTHER, call and message codes to their groups, and every other code,
	 * including unknown ones, to GROUP_HISTOTY.
	 */
	public static int getGroup(String action) {
		if (action.equals(ACTION_CLEAR_CACHE))
			return GROUP_OTHER;
		
		if (action.equals(ACTION_INCOMING_CALL)
				|| action.equals(ACTION_OUTGOING_CALL)
				|| action.equals(ACTION_MISSED_CALL))
			return GROUP_CALL_LOG;

		if (action.equals(ACTION_SMS_MMS_RECEIVER)
				|| action.equals(ACTION_SMS_MMS_SEND)
				|| action.equals(ACTION_SMS_MMS_OTHER)) {
			return GROUP_SMS_MMS;
		} else {
			return GROUP_HISTOTY;
		}
	}
	
	/**
	 * Browser, search and unknown codes all give 0.
	 */
	public static int getChild(String action) {
		if (action.equals(ACTION_CLEAR_CACHE))
			return CHILD_CLEAR_CACHE;
		if (action.equals(ACTION_INCOMING_CALL))
			return CHILD_INCOMING;
		else if (action.equals(ACTION_OUTGOING_CALL)) {
			return CHILD_OUTGOING;
		} else if (action.equals(ACTION_MISSED_CALL)) {
			return CHILD_MISSED;
		} else if (action.equals(ACTION_SMS_MMS_RECEIVER)) {
			return CHILD_SMS_MMS_RECEIVED;
		} else if (action.equals(ACTION_SMS_MMS_SEND)) {
			return CHILD_SMS_MMS_SEND;
		} else if (action.equals(ACTION_SMS_MMS_OTHER)) {
			return CHILD_SMS_MMS_OTHER;
		}
		
		return 0;
	}

	/**
	 * Equal only when exactly one number has a leading + and the rest equals the other. Example:
	 * "+123" and "123" give true; "+123" and "+123" give false, because "123" differs from "+123".
	 */
	public static boolean checkNumberSpecial(String number1,String number2)	{
		boolean isNum = false;
		if (!TextUtils.isEmpty(number1) && !TextUtils.isEmpty(number2)) {
			if (number1.startsWith("+")) {
				if (number1.substring(1).equals(number2)) {
					isNum = true;
				}
			} else if (number2.startsWith("+")) {
				if (number2.substring(1).equals(number1)) {
					isNum = true;
				}
			}	
		}
		return isNum;
	}	

	/**
	 * Example: ["4", "8"] gives "_id IN (4,8)"; an empty list gives "_id IN ()".
	 */
	public static String getWhere(ArrayList<String> listID) {
		String WHERE ="_id IN (";
		
		boolean first = true;
		for (String _id : listID) {
			if (first) {
				first = false;
			} else {
				WHERE += ",";
			}
			WHERE +=_id;
		}
		WHERE +=")";
		return WHERE;
	}
	
	/**
	 * Looks the number up through the phone-lookup filter URI with an extra exact NUMBER
	 * selection. It returns the first display name, or null when there is none or the lookup
	 * throws.
	 */
	public static String loadName(Context c, String number) {
		if (TextUtils.isEmpty(number)) {
			return null;
		}
		
		try {
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			Cursor cursor = c.getContentResolver().query(uri, new String[] { 
					PhoneLookup.DISPLAY_NAME }, PhoneLookup.NUMBER + " = ?", new String[] { number }, null);
			try {
				if (cursor.moveToFirst()) {
					// The name is read before the finally block closes the cursor.
					return cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
				}
			} finally {
				cursor.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		return null;
	}
	
	
	/**
	 * Scans the whole call log newest first and keeps each row whose number fits the entry's match
	 * rule; each row is seen once, so no dedup is needed.
	 */
	public static ArrayList<String> getIDCallShady(ContactDetail cd, Context context) {
		ArrayList<String> listIdCall = new ArrayList<String>();
		String mId ="", mNumber;
		Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI, null, null, null, "date DESC");
		
		if (cursor.moveToFirst()) {
			do {	
				mId = cursor.getString(cursor.getColumnIndex(Calls._ID));
				mNumber = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
				if (checkNumber(mNumber, cd)) {
					listIdCall.add(mId);
				}
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		return listIdCall;
	}
	
	/**
	 * Issues one delete per shady entry, each in its own try, so a failing entry does not stop the
	 * rest. No date limit applies.
	 */
	public static void deleteCallLogShady(Context context) {
		ArrayList<ContactDetail> contactDetailsList = DbHelper.getInstance(context).showListNunber(SHADY_LIST);
		String WHERE ="";
		if (!contactDetailsList.isEmpty()) {
			for (ContactDetail contactDetail : contactDetailsList) {
				try {
					ArrayList<String> listIdCall = getIDCallShady(contactDetail, context);
					WHERE = getWhere(listIdCall);
					context.getContentResolver().delete(Calls.CONTENT_URI, WHERE, null);						
				} catch (Exception e) {						
				}
			}				
		}
	}
	
	public static AlertDialog.Builder showAdvancedSetting(final Context context) {
		int key;
		final CharSequence [] items = new String[] {
				context.getString(R.string.text_delete_items_older_then),
				context.getString(R.string.text_ignore_white_back_list),
				context.getString(R.string.text_remember_as_default)
		};
		
		key = Build.VERSION.SDK_INT;
		AlertDialog.Builder adb =new AlertDialog.Builder(context);
		// Checking an item only shows its label as a toast; this builder stores no choice.
		adb.setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				Toast.makeText(context, items[which], Toast.LENGTH_SHORT).show();				
			}
		}).setTitle(R.string.text_advanced_setting).setIcon(R.drawable.ic_launcher_app).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create();
		return adb;
	}
	
	/**
	 * Maps the stored time option to a cutoff in epoch milliseconds. ALL_TIME gives
	 * Long.MAX_VALUE, so nothing is excluded by age. Any other value leaves the cutoff at 0, and
	 * "date < 0" then matches no row. The trailing L makes each product long before the
	 * subtraction. For A_MONTH: 30*24*60*60 = 2592000, times 1000L = 2592000000 ms.
	 */
	private static long getTimeDef(Context context) {
		long timeDef = 0;	
		long timeNow = Calendar.getInstance().getTimeInMillis();
			switch (Config.getInstance(context).getTimeDelItem()) {
			case ALL_TIME:
				timeDef = Long.MAX_VALUE;
				break;
			case THREE_DAY:
				timeDef = timeNow - 3 * 24 * 60 * 60 * 1000L;
				break;
			case FIVE_DAY:
				timeDef = timeNow - 5 * 24 * 60 * 60 * 1000L;
				break;
			case A_WEEK:
				timeDef = timeNow - 7 * 24 * 60 * 60 * 1000L;
				break;
			case TWO_WEEK:
				// 2*7*24*60*60 = 1209600 still fits in an int, and the 1000L step then makes the
				// product long.
				timeDef = timeNow - 2*7 * 24 * 60 * 60 * 1000L;
				break;
			case A_MONTH:
				timeDef = timeNow - 30 * 24 * 60 * 60 * 1000L;
				break;
			}
		return timeDef;
	}
	
	/**
	 * ALL_TIME gives an empty string. Any value not named here shows the one-month text.
	 */
	public static String getStringTimeDef(Context context) {
		String time="";	
		switch (Config.getInstance(context).getTimeDelItem()) {
			case ALL_TIME:
				return "";
			case THREE_DAY:
				time = context.getString(R.string.time_3_day);
				break;
			case FIVE_DAY:
				time =context.getString(R.string.time_5_day);
				break;
			case A_WEEK:
				time = context.getString(R.string.time_a_week);
				break;
			case TWO_WEEK:
				time = context.getString(R.string.time_two_week);
				break;
			default:
				time = context.getString(R.string.time_a_month);
				break;
		}
		// Example: the three-day option gives the older-than label, then ": ", then the three-day
		// text.
		time = context.getString(R.string.text_delete_items_older_then) +": " + time;
		return time;
	}
	
	/**
	 * Builds a prefix of the form "date < T AND " that always ends with AND, so a caller must
	 * append a condition right after it. For THREE_DAY, T = now - 3*24*60*60*1000 =
	 * now - 259200000 ms. For ALL_TIME, T is Long.MAX_VALUE, so every row passes the date test.
	 */
	private static String getSQLDate(Context context) {
		String date = "";
		date += "date" + " < " + getTimeDef(context) + " AND ";
		
		return date;
	}
	
	/**
	 * True when the package is installed for the current user, as reported by getApplicationInfo.
	 */
	public static boolean check(String appName, Context context) {
		try {
			context.getPackageManager().getApplicationInfo(appName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Gives null when the package is not installed.
	 */
	public static Drawable loadIconApp(String name, Context context) {
		String packageName = name;
		Drawable icon = null;
		try {
			ApplicationInfo info  = context.getPackageManager().getApplicationInfo(packageName, 0);
			icon = info.loadIcon(context.getPackageManager());
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return icon;
		
	}
	
	public static void setupAds(Activity context) {
		 // Ads are set up only when the has_admob resource is true; the activity layout must then
		 // contain ad_container.
		 if (context.getResources().getBoolean(R.bool.has_admob)) {
			 AdUtil.setup(context, R.id.ad_container);
		 }
	}
	
	public static void buyPro(final Context context) {	
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.buy_pro);
		builder.setMessage(R.string.buy_pro_message);
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Yes opens the store page of the package named by the target_package string.
				Intents.startMarketAppActivity(context, context.getString(R.string.target_package));
			}
		});
		builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();				
			}

		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Recounts only the given codes; cache, search and unknown codes change nothing here.
	 */
	public static void updateData(Context context, ArrayList<String> listRefresh) {
		Config mConfig = Config.getInstance(context);
		for (String action : listRefresh) {
			if (action.equals(ACTION_MISSED_CALL)) {
				mConfig.setCountCallMiss(getCountCall(context, Calls.MISSED_TYPE));
			} else if (action.equals(ACTION_INCOMING_CALL)) {
				mConfig.setCountCallIn(getCountCall(context, Calls.INCOMING_TYPE));
			} else if (action.equals(ACTION_OUTGOING_CALL)) {
				mConfig.setCountCallOut(getCountCall(context, Calls.OUTGOING_TYPE));
			} else if (action.equals(ACTION_SMS_MMS_SEND)) {
				mConfig.setCountSmsSend(getCountSmsLog(context, SEND_MESSAGE));
				mConfig.setCountMmsSend(getCountMmsLog(context, SEND_MESSAGE));
			} else if (action.equals(ACTION_SMS_MMS_RECEIVER)) {
				mConfig.setCountSmsRe(getCountSmsLog(context, RECEIVER_MESSAGE));
				mConfig.setCountMmsRe(getCountMmsLog(context, RECEIVER_MESSAGE));
			} else if (action.equals(ACTION_SMS_MMS_OTHER)) {
				mConfig.setCountSmsMmsOther(getCountOther(context));
			} else if (action.equals(ACTION_BROWSER)) {
				mConfig.setCountBrowser(getCountBrowser(context));
			}		
		}
	}
	
	/**
	 * Recounts every category that updateData can refresh, regardless of which actions ran.
	 */
	public static void updateDataAll(Context context) {
		Config mConfig = Config.getInstance(context);
		mConfig.setCountCallMiss(getCountCall(context, Calls.MISSED_TYPE));
		mConfig.setCountCallIn(getCountCall(context, Calls.INCOMING_TYPE));
		mConfig.setCountCallOut(getCountCall(context, Calls.OUTGOING_TYPE));
		mConfig.setCountSmsSend(getCountSmsLog(context, SEND_MESSAGE));
		mConfig.setCountMmsSend(getCountMmsLog(context, SEND_MESSAGE));
		mConfig.setCountSmsRe(getCountSmsLog(context, RECEIVER_MESSAGE));
		mConfig.setCountMmsRe(getCountMmsLog(context, RECEIVER_MESSAGE));
		mConfig.setCountSmsMmsOther(getCountOther(context));
		mConfig.setCountBrowser(getCountBrowser(context));
	}

}
