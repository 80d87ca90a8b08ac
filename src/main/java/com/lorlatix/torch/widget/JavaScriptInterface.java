package com.lorlatix.torch.widget;

import android.app.Fragment;
import android.content.Context;
import android.webkit.WebView;

/**
 * The object the pages call as "native". mWebView is the page view made last: the screen in front walks its
 * history on back.
 */
public class JavaScriptInterface {
	public static WebView mWebView;

	public JavaScriptInterface(Context context, URLWebView webView) {
		this(context, null, webView);
	}

	public JavaScriptInterface(Context context, Fragment fragment, URLWebView webView) {
		mWebView = webView;
	}
}
