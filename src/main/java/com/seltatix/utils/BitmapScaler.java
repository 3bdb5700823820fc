/*
 * Decodes an image small enough for a target size in three steps. It reads only the bounds, then
 * decodes with the largest power-of-two sample that keeps the larger side at or above the target,
 * then scales exactly so the larger side equals the target. The bitmap, or null, is kept for
 * getScaled.
 */
package com.seltatix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes an image file down-sampled so that its larger side fits the given size.
 */
public class BitmapScaler {

	private Bitmap scaled;

	public BitmapScaler(File file, int size, Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int larger = Math.max(options.outWidth, options.outHeight);

		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Example: a larger side of 1024 with size 512. 1024/2 = 512 ≥ 512 gives a sample of 2,
		// then 1024/4 = 256 < 512 stops, so decoding yields 512.
		while (larger / (options.inSampleSize * 2) >= size)
			options.inSampleSize *= 2;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

		// Decoding may return null, which is kept as is. Otherwise the bitmap is only scaled when
		// sampling left it above size.
		if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > size) {
			float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
		}
		scaled = bitmap;
	}

	public Bitmap getScaled() {
		return scaled;
	}
}
