package com.lorlatix.torch.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Pictures picked on the phone, made small enough to hand to a page.
 */
public class ImagesUtils {

	/** the picture at path, scaled down as ImageLoaderUtil.lessenUriImage does */
	public static Bitmap getSmallBitmap(String path) {
		return ImageLoaderUtil.lessenUriImage(path);
	}

	/** the bitmap as PNG in Base64 on one line, to stand in a data: address inside a javascript: string */
	public static String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
