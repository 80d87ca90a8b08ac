/*
 * Hosts a web forum page in a WebView and links it to native code. The page is loaded with
 * MyApp.TOKEN and MyApp.User in its query string and sees a JavaScript object named "native". A
 * progress bar tracks loading. For request 2, onActivityResult turns a picked image into a base64
 * data URL and hands it to the page. For request 3, it uploads the picked file and returns the
 * server's thumbnail and path, or an empty string on any failure. toJsStringContent escapes server
 * text before it goes into a javascript: URL.
 */
package com.lorlatix.torch.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.MainActivity;
import com.lorlatix.torch.dto.net.MyHttpCilentImpl;
import com.lorlatix.torch.fragment.base.BaseFragment;
import com.lorlatix.torch.utils.ImagesUtils;
import com.lorlatix.torch.utils.PathUtil;
import com.lorlatix.torch.widget.JavaScriptInterface;
import com.lorlatix.torch.widget.URLWebView;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

public class ForumFragment extends BaseFragment {
	/**
	 * Log tag used when printing the gallery callback URL.
	 */
	public static final String TGA = "ForumFragment";

	private URLWebView webView;
	@ViewInject(R.id.pb)
	private ProgressBar pb;
	private String picturePath;
	private String fileStr;
	private MyHttpCilentImpl httpImpl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = initView(inflater, R.layout.fragment_topic, container);
		httpImpl = new MyHttpCilentImpl(getActivity());
		return mView;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void initUI(View v) {
		webView = (URLWebView) v.findViewById(R.id.webview);
		// Requires the host activity to be MainActivity, otherwise this cast throws
		// ClassCastException.
		webView.setOnUrlWebViewChanger((MainActivity) mActivity);
		JavaScriptInterface mJavaScriptInterface = new JavaScriptInterface(
				getActivity(), this,webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Results below go back to the page by loading javascript: URLs that call methods under
		// this same name.
		webView.addJavascriptInterface(mJavaScriptInterface, "native");
		String url = "http://203.0.113.11:8080/torch.api"
				+ "/project/html/project/Topic.html?token=" + MyApp.TOKEN
				+ "&PphoneNumber=" + MyApp.User;
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);

				// The bar is hidden once loading reaches 100%.
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}

		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored entirely.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2:
				if (data != null && data.getData() != null) {
					picturePath = PathUtil.getPath(getActivity(), data.getData());
					Bitmap photo = ImagesUtils.getSmallBitmap(picturePath);
					if (photo == null) {
						break;// 选的不是图片，页面不变
					}
					fileStr = ImagesUtils.bitmaptoString(photo);
					String url = "javascript:native.openGallerySucceed('data:image/png;base64,"
							+ fileStr + "')";
					// Logs the whole URL, including the full encoded image, at error level.
					Log.e(TGA, url);
					webView.loadUrl(url);
					
				}
				break;
			case 3:
				if (data != null && data.getData() != null) {
					picturePath = PathUtil.getPath(getActivity(), data.getData());
					File file = new File(picturePath);
					RequestParams params = new RequestParams();
					// Sends the picked file as the multipart field "file".
					params.addBodyParameter("file", file);
					// 服务器提供的接口
					String url = "http://203.0.113.12:8080/torch.api/html/theme.action?method=uploadVideo";
					httpImpl.post(url, params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// On a network failure the page gets an empty string, the same signal
							// used for an unreadable reply.
							webView.loadUrl("javascript:native.sendVideoSucceed('')");// 上传失败
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String str = arg0.result.toString();
							try {
								JSONObject response = new JSONObject(str)
										.optJSONObject("response");
								String path;
								String picture;
								// getString throws if a key is missing, and a missing "response"
								// object makes response null. Both cases reach the catch below.
								path = response.getString("path");
								picture = response
										.getString("thumbnail");
								// Joins the two values as thumbnail + "&" + path; for example,
								// t.jpg and v.mp4 give "t.jpg&v.mp4".
								String pathUrl = picture + "&" + path;
								String url = "javascript:native.sendVideoSucceed('"
										+ toJsStringContent(pathUrl) + "')";
								webView.loadUrl(url);
							} catch (Exception e) {
								webView.loadUrl("javascript:native.sendVideoSucceed('')");// 回复不能解析
							}
						}
					});
				}

				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private static String toJsStringContent(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '/' || c == '.'
					|| c == ':' || c == '?' || c == '=' || c == '&'
					|| c == '-' || c == '_') {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Reads the MediaStore DATA column of the first row, and returns null when the query has no
	 * rows.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().getContentResolver().query(contentUri,
				proj, null, null, null);
		if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}
}
