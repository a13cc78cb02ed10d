/*
 * Decodes a local image file at a reduced, power-of-two sample size.
 */
package com.torveren.billbean.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageHelper {

	private static final int MAX_SIZE = 800;

	/**
	 * 按比例缩小读取本地图片，长边不超过MAX_SIZE
	 */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the dimensions into options and allocates no pixels.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles until the long side fits, e.g. 3000 px: 3000 > 800, 1500 > 800, 750
		// fits, so sample is 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
