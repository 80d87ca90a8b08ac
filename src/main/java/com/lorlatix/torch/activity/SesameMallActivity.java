/*
 * Shows a web page inside a URLWebView, passing the stored token and user phone number as query
 * parameters. Page scripts get a JavaScriptInterface object under the name "native". A progress
 * bar follows loading and hides when loading completes, and the back key steps back through web
 * history before it leaves the screen.
 */
package com.lorlatix.torch.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.base.BaseActivity;
import com.lorlatix.torch.widget.JavaScriptInterface;
import com.lorlatix.torch.widget.URLWebView;

public class SesameMallActivity extends BaseActivity {

	private URLWebView webView;
	@ViewInject(R.id.pb)
	private ProgressBar pb;
	private JavaScriptInterface mJavaScriptInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sesame);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void init() {
		webView = (URLWebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);

		mJavaScriptInterface = new JavaScriptInterface(this, webView);
		// Registered after JavaScript is enabled and before loadUrl, so scripts on the first page
		// loaded can reach it.
		webView.addJavascriptInterface(mJavaScriptInterface, "native");
		String url = "http://203.0.113.11:8080/torch.api/project/html/project/Dance_body.html?Pass_p=7&token="
				+ MyApp.TOKEN + "&PphoneNumber=" + MyApp.User;

		webView.loadUrl(url);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Uses the static view held by JavaScriptInterface, not the local field; when that view is
		// null or has no history, the default back handling closes the activity.
		if (JavaScriptInterface.mWebView != null
				&& JavaScriptInterface.mWebView.canGoBack()) {
			JavaScriptInterface.mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

}
