package com.android.winstart.paint;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap copies and PNG files.
 */
public class BitmapCopier {
	/**
	 * A mutable copy of the bitmap.
	 */
	public static Bitmap copy(Bitmap bitmap) {
		// Always ARGB_8888 and mutable, whatever the source config, so the copy can back a Canvas.
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	/**
	 * Writes the bitmap to path as a PNG file; a failure is only logged.
	 */
	public static void saveBitmap(String path, Bitmap bitmap) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
