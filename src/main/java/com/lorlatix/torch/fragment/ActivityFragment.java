/*
 * Shows a web page inside a fragment. The view is inflated from fragment_activity, and initUI then
 * sets up a URLWebView with JavaScript enabled, a JavaScriptInterface bridge and a progress bar.
 * The page URL carries the app-wide token and the user's phone number as query parameters. Loading
 * progress drives the bar until the bar is hidden at completion.
 */
package com.lorlatix.torch.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.MainActivity;
import com.lorlatix.torch.fragment.base.BaseFragment;
import com.lorlatix.torch.widget.JavaScriptInterface;
import com.lorlatix.torch.widget.URLWebView;

public class ActivityFragment extends BaseFragment {
	private URLWebView webView;
	@ViewInject(R.id.pb)
	private ProgressBar pb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = initView(inflater, R.layout.fragment_activity, container);
		return mView;
	}

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	protected void initUI(View view) {
		webView = (URLWebView) view.findViewById(R.id.webview);
		// The host activity must be a MainActivity, because mActivity is cast to it to receive URL
		// change callbacks.
		webView.setOnUrlWebViewChanger((MainActivity) mActivity);
		JavaScriptInterface mJavaScriptInterface = new JavaScriptInterface(getActivity(), webView);
		webView.getSettings().setJavaScriptEnabled(true); // 启用JS脚本
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 设置是否允许JS弹窗

		// Page scripts reach the bridge through a global object named native.
		webView.addJavascriptInterface(mJavaScriptInterface, "native");

		String url = ("http://203.0.113.10:8080/torch.api/project/html/project/Activity.html?token=" + MyApp.TOKEN
				+ "&PphoneNumber=" + MyApp.User);
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
				// At 100 the page has finished loading, so the bar is removed from the layout.
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
