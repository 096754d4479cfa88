/*
 * Plain holder of one browser history row, compared by identity.
 */
package com.belrolia.eraser.model;

public class WebDetail {

	public int mId;
	public String mName;
	public String mUri;
	public byte[] mFavicon;
	public int mType;
	public int mKey;
}
