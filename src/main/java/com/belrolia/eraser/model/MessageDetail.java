/*
 * Plain holder of one SMS or MMS row. It keeps the default identity equality.
 */
package com.belrolia.eraser.model;

import android.graphics.Bitmap;

public class MessageDetail {

	public int mId;
	public String mBody;
	public String mNumber;
	public String mName;
	public long mTimeMessage;
	public String mUri;
	public Bitmap mPhoto;
}
