/*
 * Serves the child-photo flow: PhotoPicker starts the gallery pick under request 5002, then a
 * square crop under 5003 whose output goes to the media entry kept in cropImageUri, which the
 * caller reads when 5003 returns. getBase64FromPath encodes a file's bytes, and toRoundCorner
 * masks a bitmap to rounded corners.
 */
package com.lorlatix.torch.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A child's photo: picked from the gallery and cropped (requests 5002 and 5003), sent as Base64, shown with round
 * corners.
 */
public class ImageUtils {

	public static class PhotoPicker {
		/** where the crop writes the picture: a new entry of the phone's pictures */
		public static Uri cropImageUri;

		public static void openLocalImage(Activity activity) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 5002);
		}

		public static void cropImage(Activity activity, Uri uri) {
			// A fresh empty pictures entry is made for each crop, so the static uri names the
			// latest crop; it is null until cropImage first runs.
			cropImageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new ContentValues());
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// Equal aspect values ask the crop screen for a square result.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
			activity.startActivityForResult(intent, 5003);
		}
	}

	/** the file's bytes in Base64, null if it cannot be read */
	public static String getBase64FromPath(Context context, String path) {
		try {
			RandomAccessFile file = new RandomAccessFile(path, "r");
			byte[] data = new byte[(int) file.length()];
			file.readFully(data);
			file.close();
			// Base64.DEFAULT puts line breaks into the output, unlike the NO_WRAP used in
			// ImagesUtils.
			return Base64.encodeToString(data, Base64.DEFAULT);
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap toRoundCorner(Context context, Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is painted first as a mask; SRC_IN then keeps the bitmap's pixels
		// only where the mask is, so the corners of the ARGB_8888 output stay transparent. With
		// radius 0 the picture comes back uncut.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
