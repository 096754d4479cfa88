/*
 * Holder for a file or folder's size, creation time, type, path, name, parent path and Bitmap,
 * with public fields set directly.
 */
package com.belrolia.eraser.model;

import android.graphics.Bitmap;

public class FolderData {

	public long mSize;
	public long mTimeCreate;
	public String mType;
	public String mPath;
	public String mName;
	public String mPathParent;
	public Bitmap mPhoto;
	
	
	public FolderData(){
		
	}
	
	public FolderData(String mNumber,String mName){
		
		this.mName=mName;
	}
	
	public FolderData(String mName, int match) {
		this.mName=mName;
	}


}
