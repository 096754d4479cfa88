/*
 * Picture holder whose equality and hash both depend on the id alone.
 */
package com.belrolia.eraser.model;

/**
 * One picture of the media store. PictureAdapter keeps its checked pictures by equals, so two
 * details of the same row are equal.
 */
public class PictureDetail {

	public String mId;
	public String mFilePath;

	@Override
	public boolean equals(Object o) {
		// String.valueOf turns a null id into "null", so equals never throws, and two details with
		// null ids are equal.
		return o instanceof PictureDetail && String.valueOf(mId).equals(String.valueOf(((PictureDetail) o).mId));
	}

	@Override
	public int hashCode() {
		return String.valueOf(mId).hashCode();
	}
}
