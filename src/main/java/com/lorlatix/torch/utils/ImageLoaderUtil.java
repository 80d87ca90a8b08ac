/*
 * Puts remote images into views through xUtils BitmapUtils, and also decodes bitmaps directly from
 * a URL or a file. Each of the three display methods builds a new BitmapUtils and a config with
 * one placeholder for both loading and failure. It then passes a callback that decides where the
 * result lands: as ImageView content, or else as the view's background, with the setter chosen by
 * API level. The round variant corners the bitmap through ImageUtils, and the head variant fades
 * it in through fadeInDisplay. loadImageBitmapone fetches and decodes a URL on the calling thread,
 * setPictrue builds on it, and lessenUriImage downsamples a local file by height.
 */
package com.lorlatix.torch.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lorlatix.torch.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageLoaderUtil {
	static Drawable drawable;
	/**
	 * Shared first layer of every transition built in fadeInDisplay, so each fade starts from this
	 * same drawable.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);

	/**
	 * Shows url in view with the tx placeholder while loading and on failure. An ImageView gets
	 * the bitmap with corners rounded at radius 45. Other views get it as background, rounded only
	 * below API 16, which lacks setBackground.
	 */
	public static void showImageViewRound(final Context context, View view,
			String url) {

		// A fresh BitmapUtils and config are made on every call, and the outcome arrives only
		// through the callback passed to display.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		BitmapDisplayConfig config = new BitmapDisplayConfig();

		// The same tx drawable is used for loading and failure, so a failed load looks the same as
		// one still pending.
		config.setLoadingDrawable(context.getResources().getDrawable(
				R.drawable.tx));
		config.setLoadFailedDrawable(context.getResources().getDrawable(
				R.drawable.tx));
		bitmapUtils.display(view, url, config,
				new BitmapLoadCallBack<View>() {

					@SuppressLint("NewApi")
					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {

						int versionNow = Build.VERSION.SDK_INT;
						if (container instanceof ImageView) {
							ImageView imageVeiw = (ImageView) container;
							imageVeiw
									.setImageDrawable(new BitmapDrawable(
											ImageUtils.toRoundCorner(context,
													bitmap, 45)));
						} else if (versionNow < Build.VERSION_CODES.JELLY_BEAN) {
							container.setBackgroundDrawable(new BitmapDrawable(
									ImageUtils.toRoundCorner(context,
											bitmap, 45)));
						} else {
							container.setBackground(new BitmapDrawable(bitmap));
						}
						// Success forces the container visible whatever its earlier visibility,
						// while onLoadFailed leaves visibility as it was.
						container.setVisibility(View.VISIBLE);
					}

					@SuppressLint("NewApi")
					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
						int versionNow = Build.VERSION.SDK_INT;

						// Places the drawable supplied on failure by the same split as success:
						// ImageView content, otherwise background with setBackgroundDrawable below
						// API 16 and setBackground from it on.
						if (container instanceof ImageView) {
							ImageView imageVeiw = (ImageView) container;
							imageVeiw.setImageDrawable(drawable);
						} else {

							if (versionNow < Build.VERSION_CODES.JELLY_BEAN) {
								container.setBackgroundDrawable(drawable);
							} else {
								container.setBackground(drawable);
							}
						}
					}

					@Override
					public void onLoading(View container, String uri,
							BitmapDisplayConfig config, long total, long current) {
						// Defers to the base class and adds no progress display of its own.
						super.onLoading(container, uri, config, total, current);

					}

				});
	}

	/**
	 * Same flow as showImageViewRound, but the bitmap is shown unmodified in every branch,
	 * including the background branch from API 16 on.
	 */
	public static void showImageView(final Context context, View view,
			String url) {

		BitmapUtils bitmapUtils = new BitmapUtils(context);
		BitmapDisplayConfig config = new BitmapDisplayConfig();

		config.setLoadingDrawable(context.getResources().getDrawable(
				R.drawable.tx));
		config.setLoadFailedDrawable(context.getResources().getDrawable(
				R.drawable.tx));
		bitmapUtils.display(view, url, config,
				new BitmapLoadCallBack<View>() {

					@SuppressLint("NewApi")
					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {

						int versionNow = Build.VERSION.SDK_INT;
						if (container instanceof ImageView) {
							ImageView imageVeiw = (ImageView) container;
							imageVeiw.setImageDrawable(new BitmapDrawable(
									bitmap));
						} else if (versionNow < Build.VERSION_CODES.JELLY_BEAN) {
							container.setBackgroundDrawable(new BitmapDrawable(
									bitmap));
						} else {
							container.setBackground(new BitmapDrawable(bitmap));
						}
						container.setVisibility(View.VISIBLE);
					}

					@SuppressLint("NewApi")
					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
						int versionNow = Build.VERSION.SDK_INT;

						if (container instanceof ImageView) {
							ImageView imageVeiw = (ImageView) container;
							imageVeiw.setImageDrawable(drawable);
						} else {

							if (versionNow < Build.VERSION_CODES.JELLY_BEAN) {
								container.setBackgroundDrawable(drawable);
							} else {
								container.setBackground(drawable);
							}
						}
					}

					@Override
					public void onLoading(View container, String uri,
							BitmapDisplayConfig config, long total, long current) {
						super.onLoading(container, uri, config, total, current);

					}

				});
	}

	/**
	 * 下载并显示头像
	 * 
	 * @param context
	 * @param ivUserHead
	 * @param url
	 */
	public static void showImageViewHead(final Context context,
			final ImageView ivUserHead, String url) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		BitmapDisplayConfig config = new BitmapDisplayConfig();

		// Uses the launcher icon as the loading and failure placeholder, unlike the tx drawable of
		// the other two display methods.
		config.setLoadingDrawable(context.getResources().getDrawable(
				R.drawable.ic_launcher));
		config.setLoadFailedDrawable(context.getResources().getDrawable(
				R.drawable.ic_launcher));

		bitmapUtils.display(ivUserHead, url, config,
				new BitmapLoadCallBack<View>() {

					@SuppressLint("NewApi")
					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {

						int versionNow = Build.VERSION.SDK_INT;
						ImageView imageVeiw = (ImageView) container;
						// An ImageView gets the bitmap through a 500 ms fade from transparent
						// instead of a direct setImageDrawable.
						if (container instanceof ImageView) {
							fadeInDisplay(imageVeiw, bitmap);
						} else if (versionNow < Build.VERSION_CODES.JELLY_BEAN) {
							container.setBackgroundDrawable(new BitmapDrawable(
									bitmap));
						} else {
							container.setBackground(new BitmapDrawable(bitmap));
						}
						imageVeiw.setVisibility(View.VISIBLE);
					}

					@SuppressLint("NewApi")
					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
						int versionNow = Build.VERSION.SDK_INT;

						if (container instanceof ImageView) {
							ImageView imageVeiw = (ImageView) container;
							imageVeiw.setImageDrawable(drawable);
						} else {

							if (versionNow < Build.VERSION_CODES.JELLY_BEAN) {
								container.setBackgroundDrawable(drawable);
							} else {
								container.setBackground(drawable);
							}
						}
					}

					@Override
					public void onLoading(View container, String uri,
							BitmapDisplayConfig config, long total, long current) {
						super.onLoading(container, uri, config, total, current);

					}
				});
	}

	/**
	 * Blocks the calling thread for the whole fetch and decode. Returns null when the URL is
	 * malformed, when connecting or reading throws an IOException, which is printed and swallowed,
	 * or when the bytes do not decode as an image.
	 */
	public static Bitmap loadImageBitmapone(String url) {  
	    URL aryURI = null;  
	    Bitmap bmp = null;  
	    try {  
	        aryURI = new URL(url);  
	        URLConnection conn = aryURI.openConnection();  
	        conn.connect();  
	        InputStream is = conn.getInputStream();  
	        bmp = BitmapFactory.decodeStream(is);  
	        is.close();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }  
	    return bmp;  
	}
	public static void setPictrue(View view, String url){
		// Waits for loadImageBitmapone to finish, then installs its result as the view's
		// background through the pre-API-16 setter.
		Drawable drawable =  new BitmapDrawable(loadImageBitmapone(url));
		view.setBackgroundDrawable(drawable);

	}
	/**
	 * Decodes the file at roughly 320 px height. The first pass reads only the bounds, and the
	 * second decodes subsampled. Example: height 1280 gives inSampleSize 4. Height 1000 gives 3,
	 * which the decoder rounds down to 2. Heights under 320 give 0, raised to 1, which is full
	 * size. A missing file, or one that is no picture, gives null.
	 */
	public static Bitmap lessenUriImage(String path) 
	{   
	        BitmapFactory.Options options = new BitmapFactory.Options();   
	        // With inJustDecodeBounds set, decodeFile only fills outHeight and outWidth and
	        // returns no bitmap, so this first result is thrown away.
	        options.inJustDecodeBounds = true;
	        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
	        options.inJustDecodeBounds = false;
	        
	        // For a missing or unreadable file outHeight is not positive, so be ends at 1 and the
	        // second decode returns null.
	        int h = options.outHeight;
	        float hh = 320f;//目标高度
	    
	        // The cast truncates: a height of 639 gives 639 / 320 = 1.99, cast to 1, so the image
	        // stays full size at nearly twice the 320 target.
	        int be = (int) (h / hh);
	        if (be <= 0) be = 1;
	        options.inSampleSize = be; // 设置缩放比例
	    
	        bitmap = BitmapFactory.decodeFile(path, options); // 按缩放比例解码
	        if (bitmap == null) {
	            return null;// 文件不存在或不是图片
	        }
	    
	        int width = bitmap.getWidth();
	        int height = bitmap.getHeight();
	        // Only prints the decoded size; width and height serve nothing else.
	        System.out.println(width + " "+height);  // 输出看压缩后的图片大小
	    
	        return bitmap;
	  }

	/**
	 * 淡入显示图片
	 * 
	 * @param ivUserHead
	 * @param bitmap
	 */
	private static void fadeInDisplay(ImageView ivUserHead, Bitmap bitmap) {
		// Crossfades from the shared transparent layer to the bitmap, which is wrapped with the
		// view's resources so it matches the screen density. The transition starts after the
		// drawable is installed and runs for 500 ms.
		final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				TRANSPARENT_DRAWABLE,
				new BitmapDrawable(ivUserHead.getResources(), bitmap) });
		ivUserHead.setImageDrawable(td);
		td.startTransition(500);
	}
}
