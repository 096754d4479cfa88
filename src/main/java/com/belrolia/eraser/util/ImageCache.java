/*
 * Decodes image files down to about 50 pixels and keeps each result under its path behind a
 * SoftReference, so the garbage collector can reclaim cached bitmaps when memory runs low.
 */
package com.belrolia.eraser.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageCache {

	// use soft Decode Photo
	HashMap<String, SoftReference<Bitmap>> myCache = new HashMap<String, SoftReference<Bitmap>>();

	public Bitmap getImage(String path) {
		Bitmap d = null;
		if (myCache != null) {
			// A hit returns the bitmap if its reference is not cleared; otherwise the result is
			// null, as entries are added only by decodeFile.
			if (myCache.get(path) != null && myCache.containsKey(path))
				d = myCache.get(path).get();
			if (d != null)
				return d;
		}
		// if !exits
		else {
			this.myCache = new HashMap<String, SoftReference<Bitmap>>();
			d = decodeFile(path);
		}
		return d;
	}

	int DESIRED_WIDTH = 50;

	public Bitmap decodeFile(String path) {
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, o);

			// finds the best sample size as a power-of-2
			int sampleSize = 1;
			if (o.outHeight > DESIRED_WIDTH || o.outWidth > DESIRED_WIDTH) {
				// Picks the power of two nearest the shorter side's shrink ratio: for 400x200,
				// max(0.125, 0.25) is 0.25, log base 0.5 gives 2, so sampleSize 4 and about
				// 100x50.
				sampleSize = (int) Math.pow(
						2,
						(int) Math.round(Math.log(Math.max(DESIRED_WIDTH / (double) o.outWidth, DESIRED_WIDTH / (double) o.outHeight)) / Math.log(0.5)));
			}

			// Decode bitmap with power-of-2 sample size
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = sampleSize;
			final Bitmap b = BitmapFactory.decodeFile(path, o2);
			myCache.put(path, new SoftReference<Bitmap>(b));
			return b;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// if Memory run out -> GC
			System.gc();
			// Nothing is cached on this path.
			return null;
		}
	}
}
