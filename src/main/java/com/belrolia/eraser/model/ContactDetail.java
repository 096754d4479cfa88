/*
 * Plain holder for one number entry: its id, number, name and match rule, plus call and phone-book
 * data. The four-argument constructor sets only the first four fields and leaves the rest at their
 * defaults.
 */
package com.belrolia.eraser.model;

import android.graphics.Bitmap;

public class ContactDetail {

	public int mId;
	public String mNumber;
	public String mName;
	public int mMatch;
	public int mType;
	public long mTimeCall;
	public Bitmap mPhoto;
	public int mTimesContacted;
	public long mLastTimeContact;
	public boolean mInPhoneBook;

	public ContactDetail() {

	}

	public ContactDetail(int id, String number, String name, int match) {
		this.mId = id;
		this.mNumber = number;
		this.mName = name;
		this.mMatch = match;
	}
}
