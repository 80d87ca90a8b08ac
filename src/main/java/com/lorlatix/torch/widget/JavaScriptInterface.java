package com.lorlatix.torch.widget;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorlatix.torch.activity.LoginActivity;
import com.lorlatix.torch.utils.ShareUtils;

/**
 * The object the pages call as "native". mWebView is the page view made last: the screen in front walks its
 * history on back. The pickers answer in the fragment's onActivityResult (2 a picture, 3 a video), which calls the
 * page back.
 */
public class JavaScriptInterface {
	public static WebView mWebView;

	private Context context;
	private Fragment fragment;

	public JavaScriptInterface(Context context, URLWebView webView) {
		this(context, null, webView);
	}

	public JavaScriptInterface(Context context, Fragment fragment, URLWebView webView) {
		this.context = context;
		this.fragment = fragment;
		mWebView = webView;
	}

	/** picks a picture from the gallery for the page */
	@JavascriptInterface
	public void openGallery() {
		fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
	}

	/** picks a video to upload for the page */
	@JavascriptInterface
	public void sendVideo() {
		fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 3);
	}

	/** shares "title&&url" */
	@JavascriptInterface
	public void share(String titleAndUrl) {
		ShareUtils.showShare(context, titleAndUrl);
	}

	/** leaves for the log-in screen, so that the next start asks for a log-in too */
	@JavascriptInterface
	public void logout() {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("webView", "isWeb");
		context.startActivity(intent);
		((Activity) context).finish();
	}
}
