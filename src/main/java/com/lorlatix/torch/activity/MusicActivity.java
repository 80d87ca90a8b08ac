/*
 * Loads a web page into a JavaScript-enabled WebView that exposes a JavaScriptInterface to page
 * scripts as "native". The query carries the session token and user phone number from MyApp. The
 * Pass_p parameter comes from the overridable passP(), which returns 1 here. A progress bar
 * follows loading and hides at 100, and back steps through web history before leaving.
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

/**
 *音乐
 */
public class MusicActivity extends BaseActivity {
	private JavaScriptInterface mJavaScriptInterface;
	private URLWebView webView;
	@ViewInject(R.id.pb)
	private ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dance);
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void init() {
		webView = (URLWebView) findViewById(R.id.webview);
		mJavaScriptInterface = new JavaScriptInterface(this, webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(mJavaScriptInterface, "native");
		// Pass_p is read through passP() when init runs, so a subclass that overrides it loads a
		// different page without changing this method.
		String url = "http://203.0.113.10:8080/torch.api/project/html/project/Dance_body.html" + "?Pass_p=" + passP() // 音乐
				+ "&token=" + MyApp.TOKEN + "&PphoneNumber=" + MyApp.User;
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				pb.setProgress(progress);
				super.onProgressChanged(view, progress);
				if (progress == 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, progress);
			}
		});
	}
	
	/** the category of agencies the page shows */
	protected int passP() {
		return 1;
	}

	@Override
	public void onBackPressed() {// 点击返回键，回到上一个网页
		// Back checks the static JavaScriptInterface.mWebView rather than the local webView field
		// before it leaves the screen.
		if (JavaScriptInterface.mWebView != null && JavaScriptInterface.mWebView.canGoBack()) {
			JavaScriptInterface.mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}	
}
