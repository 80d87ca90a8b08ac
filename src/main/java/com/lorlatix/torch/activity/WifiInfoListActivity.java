/*
 * Shows the Wi-Fi entries already saved for the current child. init attaches an empty list to
 * WIFIListAdapter and calls doQuery, which posts childId to findWifi. When the reply type is "1",
 * the returned list is handed to the adapter. The adapter also gets httpImpl.
 */
package com.lorlatix.torch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.base.BaseActivity;
import com.lorlatix.torch.adapter.WIFIListAdapter;
import com.lorlatix.torch.dto.WifiInfoDto;
import com.lorlatix.torch.dto.WifiInfoResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class WifiInfoListActivity extends BaseActivity {

	@ViewInject(R.id.back)
	private LinearLayout back;
	@ViewInject(R.id.wifilistView)
	private ListView wifilistView;

	/**
	 * Replaced by the response list, so the adapter is updated through setArrayList rather than by
	 * changing this list in place.
	 */
	private ArrayList<WifiInfoDto> infoDtos;
	private WIFIListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifilist);
	}

	@Override
	protected void init() {
		infoDtos = new ArrayList<WifiInfoDto>();
		adapter = new WIFIListAdapter(context, infoDtos, httpImpl);
		wifilistView.setAdapter(adapter);
		doQuery();
	}

	private void doQuery() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("childId", MyApp.childId + "");
		httpImpl.post("http://203.0.113.20:8080/torch.api/html/wifi.action?method=findWifi", params,
				new RequestCallBack<String>() {

					// A failed request is ignored, and the list stays empty.
					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> regInfo) {
						String string = regInfo.result;
						Gson gson = new Gson();
						Type type = new TypeToken<WifiInfoResponse>() {
						}.getType();
						WifiInfoResponse dto = gson.fromJson(string, type);
						String isOk = dto.getType();
						// Any reply type other than "1", including "-1" for no entries, leaves the
						// current list as it is.
						if ("1".equals(isOk)) {
							infoDtos = dto.getResponse();
							adapter.setArrayList(infoDtos);
						}
					}

				});
	}

	@OnClick(R.id.back)
	public void onClick(View v) {
		finish();
	}

}
