package com.lorlatix.torch.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlatix.torch.interfacer.URLChange;

/**
 * A WebView that keeps the pages' links in itself and tells its URLChange each address it opens.
 */
public class URLWebView extends WebView {
	private URLChange urlChange;

	public URLWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (urlChange != null) {
					urlChange.onURLChanger(url);
				}
			}
		});
	}

	public void setOnUrlWebViewChanger(URLChange urlChange) {
		this.urlChange = urlChange;
	}
}
