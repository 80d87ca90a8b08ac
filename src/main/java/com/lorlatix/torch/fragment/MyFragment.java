/*
 * Shows the user's profile as a web page in a WebView and passes gallery picks back to that page.
 * initUI makes the host activity the URL-change listener, exposes a JavaScriptInterface to page
 * scripts as "native", loads the profile page with the token and user in the query, and drives the
 * progress bar. onActivityResult turns a picked image into a base64 string and calls
 * native.openGallerySucceed in the page with it.
 */
package com.lorlatix.torch.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.lorlatix.torch.interfacer.URLChange;
import com.lorlatix.torch.utils.ImagesUtils;
import com.lorlatix.torch.utils.PathUtil;
import com.lorlatix.torch.widget.JavaScriptInterface;
import com.lorlatix.torch.widget.URLWebView;

/**
 * 我的页面
 * 
 */
public class MyFragment extends BaseFragment{
	
	/**
	 * Filled through the xUtils ViewInject annotation, not through findViewById in initUI.
	 */
	@ViewInject(R.id.pb)
	private ProgressBar pb;
	private URLWebView webView;
	private URLChange urlChange;
	private String picturePath;
	private String fileStr;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = initView(inflater, R.layout.mine, container);
		return mView;
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void initUI(View v) {
		
		webView = (URLWebView) v.findViewById(R.id.webview);

		// The cast requires the host to be MainActivity.
		webView.setOnUrlWebViewChanger((MainActivity) mActivity);

		JavaScriptInterface mJavaScriptInterface = new JavaScriptInterface(
				getActivity(), this, webView);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 设置js可以直接打开窗口
		// Page scripts reach the interface methods through the global name "native";
		// onActivityResult calls into the page through the same name.
		webView.addJavascriptInterface(mJavaScriptInterface, "native");

		// The token and user are appended to the query as they are, without URL encoding.
		String url = "http://203.0.113.10:8080/torch.api/project/html/project/My_profile.html?token="+MyApp.TOKEN+"&PphoneNumber="+MyApp.User;

		webView.loadUrl(url);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
				// Hidden at 100 and never shown again, so later page loads show no progress.
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK skip everything, including the super call.
		if (resultCode == Activity.RESULT_OK) { // 如果返回码是可以用的
			switch (requestCode) {

			// 从相册选取图片
			case 2:
				if (data != null && data.getData() != null) {
					picturePath = PathUtil.getPath(getActivity(),
							data.getData());
					Bitmap bitmap = ImagesUtils.getSmallBitmap(picturePath);
					if (bitmap == null) {
						// getSmallBitmap returning null keeps the page unchanged.
						break;// 选的不是图片，页面不变
					}
					fileStr = ImagesUtils.bitmaptoString(bitmap);
					// The base64 text is placed inside a single-quoted JavaScript string as a PNG
					// data URI, and the page receives it through native.openGallerySucceed.
					String url = "javascript:native.openGallerySucceed('data:image/png;base64,"+fileStr+"')";
					webView.loadUrl(url);
				}
				break;

			default:
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
