/*
 * Shows the Wi-Fi entries reported for the watch and lets the user save one under a chosen name.
 * init fills the list from a JSONP endpoint, and tapping a row opens a dialog through showDialog.
 * Its OK button runs QueryWIFI, then sendWIFI, then sendMAC in strict order, each started from the
 * previous request's success callback. QueryWIFI stores the saved list in wifiInfoList for
 * sendWIFI to read. The editText and alertDialog fields are set by showDialog and read later by
 * MyOnClickListener.
 */
package com.lorlatix.torch.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.lorlatix.torch.adapter.WifiSSIDAdapter;
import com.lorlatix.torch.dto.LocatPostionDto;
import com.lorlatix.torch.dto.WifiInfoDto;
import com.lorlatix.torch.dto.WifiInfoResponse;
import com.lorlatix.torch.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiActivity extends BaseActivity {

	@ViewInject(R.id.back)
	private LinearLayout back;
	@ViewInject(R.id.wifiName)
	private ListView listView;
	@ViewInject(R.id.wifilist)
	private TextView wifilist;

	/**
	 * The adapter holds this same list instance, so it is cleared and refilled in place, never
	 * reassigned; notifyDataSetChanged then redraws the rows.
	 */
	private ArrayList<Map<String, String>> mapList;
	private WifiSSIDAdapter adapter;

	/**
	 * Set by each showDialog call; MyOnClickListener reads the name from whichever dialog was
	 * opened last.
	 */
	private EditText editText;

	private Dialog alertDialog;
	/**
	 * Saved entries from the last findWifi call, or null when the server answered "-1"; sendWIFI
	 * reads it to build the full list sent to the watch.
	 */
	private ArrayList<WifiInfoDto> wifiInfoList;
	private String watchCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifireg);
	}

	@Override
	protected void init() {
		watchCode = getIntent().getStringExtra("watchCode");
		mapList = new ArrayList<Map<String, String>>();
		adapter = new WifiSSIDAdapter(WifiActivity.this, mapList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MyItemOnClickener());
		// The loading dialog is closed by either callback of doPostWifi.
		showDialg(this, "正在加载");
		doPostWifi(0);
	}

	protected void doPostWifi(int page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("Cmd", "Proc_GetCAN");
		// For page 0 and code ab'c, Data becomes N'0',N'ab''c',N'',N''.
		String wifiData = "N'" + page + "'";
		// single quotes are doubled so the code stays inside its N'...' literal
		String watch = MyApp.watchCode == null ? null : MyApp.watchCode.replace("'", "''");
		String data2 = ",N'" + watch + "'";
		params.addBodyParameter("Data", wifiData + data2 + "," + "N'" + "'" + ","
				+ "N" + "'" + "'");
		params.addBodyParameter("Field", "");
		params.addBodyParameter("Callback", "JsonP4");
		httpImpl.post("http://203.0.113.10/JsonP.asp", params,
				new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						dismissDialog();
						ToastUtils.Toast(WifiActivity.this, "网络连接超时");	
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissDialog();
						String result = responseInfo.result;
						// the response is JSONP, the JSON sits between the outer parentheses
						LocatPostionDto dto;
						try {
							// Keeps the text between the first "(" and the last ")", so
							// JsonP4({...}) becomes {...}; a missing parenthesis or bad JSON lands
							// in the catch below.
							String sub = result.substring(result.indexOf("(") + 1,
									result.lastIndexOf(")"));
							Gson gson = new Gson();
							Type type = new TypeToken<LocatPostionDto>() {
							}.getType();
							dto = gson.fromJson(sub, type);
						} catch (RuntimeException e) {
							ToastUtils.Toast(WifiActivity.this, "请求失败");// 回复不能解析
							return;
						}
						List<List<String>> recordList = dto
								.getM_arrRecord();
						if (recordList.size() > 0) {
							List<String> list = recordList.get(0);
							// The fourth column holds the entries as name|rssid|mac, with entries
							// joined by ";".
							String wifiinfo = list.get(3);
							if (wifiinfo != null) {
								// Without a "|" the old rows are neither cleared nor replaced.
								if (wifiinfo.contains("|")) {
									if (mapList.size() > 0) {
										mapList.clear();
									}
									// "Home|-50|aa;Work|-60|bb" gives two maps; a single entry has
									// no ";" and is handled by the else branch. Each piece needs
									// at least three "|" fields.
									if (wifiinfo.contains(";")) {
										String[] temp = wifiinfo.split(";");
										for (int i = 0; i < temp.length; i++) {
											String WifiInfos = temp[i];
											String[] wifiInfo = WifiInfos.split("\\|");
											String wifiName = wifiInfo[0];
											String wifiRSSID = wifiInfo[1];
											String wifiMAC = wifiInfo[2];
											Map<String, String> map = new HashMap<String, String>();
											map.put("wifiName", wifiName);
											map.put("wifiRSSID", wifiRSSID);
											map.put("wifiMAC", wifiMAC);
											mapList.add(map);
										}
									} else {
										String[] wifiInfo = wifiinfo.split("\\|");
										String wifiName = wifiInfo[0];
										String wifiRSSID = wifiInfo[1];
										String wifiMAC = wifiInfo[2];
										Map<String, String> map = new HashMap<String, String>();
										map.put("wifiName", wifiName);
										map.put("wifiRSSID", wifiRSSID);
										map.put("wifiMAC", wifiMAC);
										mapList.add(map);
									}
								}
							}
						} else {
							ToastUtils.Toast(WifiActivity.this, "暂无数据");
						}
						// Runs even when nothing changed, which is harmless.
						adapter.notifyDataSetChanged();
					}
				});
	}

	//编辑wifi
	public void showDialog(String wifiName, String wifiMAC, Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.wifisetting,
				null);
		alertDialog = new Dialog(context);
		alertDialog.setContentView(view);
		alertDialog.show();
		TextView wifi_name = (TextView) view.findViewById(R.id.WifiName);
		wifi_name.setText(wifiName);
		editText = (EditText) view.findViewById(R.id.setWifiName);
		Button ok = (Button) view.findViewById(R.id.ok);
		Button cancl = (Button) view.findViewById(R.id.cancl);
		cancl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		// The MAC travels with the listener because the dialog shows only the name.
		ok.setOnClickListener(new MyOnClickListener(wifiMAC));
	}

	public class MyOnClickListener implements View.OnClickListener {

		String wifiName;
		String wifiMAC;
		
		public MyOnClickListener(String wifiMAC) {
			this.wifiMAC = wifiMAC;
		}
		
		@Override
		public void onClick(View v) {
			// Read at click time, so the text typed just before OK is used.
			wifiName = editText.getText().toString();
			alertDialog.dismiss();
			showDialg(context, "正在保存...");
			QueryWIFI(wifiMAC, wifiName);
		}
		
	}

	/**
	 * Checks how many Wi-Fi entries are already saved before adding one; up to five are allowed.
	 */
	public void QueryWIFI(final String wifiMAC, final String wifiName) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("childId", MyApp.childId+"");
		httpImpl.post("http://203.0.113.20:8080/torch.api/html/wifi.action?method=findWifi", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (dialog.isShowing()) {
							dismissDialog();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> regInfo) {
						String string = regInfo.result;
						Gson gson = new Gson();
						Type type = new TypeToken<WifiInfoResponse>() {
						}.getType();
						WifiInfoResponse dto = gson.fromJson(string, type);
						String isOk = dto.getType();
						if ("1".equals(isOk)) {
							wifiInfoList = dto.getResponse();
							// At most four saved plus the new one keeps sendMAC within its five
							// slots.
							if (wifiInfoList.size() < 5) {
								sendWIFI(wifiMAC, wifiName);
							}else {
								ToastUtils.Toast(context, "wifi不能超过5个");
								dismissDialog();
							}
						} else if ("-1".equals(isOk)) {
							// A "-1" reply is treated as no saved entries, so sendMAC later gets
							// only the new MAC.
							wifiInfoList = null;
							sendWIFI(wifiMAC, wifiName);
						} else {
							dismissDialog();
							ToastUtils.Toast(context, "请求失败");
						}
					}

				});
	}

	public void sendWIFI(final String wifiMAC, final String wifiName) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApp.TOKEN);
		params.addBodyParameter("childId", MyApp.childId + "");
		// The MAC is sent as name and the typed name as address, which is why sendMAC reads
		// getName() from saved entries to collect their MACs.
		params.addBodyParameter("name", wifiMAC);
		params.addBodyParameter("address", wifiName);
		httpImpl.post("http://203.0.113.20:8080/torch.api/html/wifi.action?method=addWifi", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (dialog.isShowing()) {
							dismissDialog();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> sendWIFI) {
						String result = sendWIFI.result;
						try {
							JSONObject object = new JSONObject(result);
							String type = object.optString("type");
							if ("1".equals(type)) {
								// The saved entries come first and the new MAC goes last.
								ArrayList<String> macs = new ArrayList<String>();
								if (wifiInfoList != null
										&& wifiInfoList.size() > 0) {
									for (int i = 0; i < wifiInfoList.size(); i++) {
										macs.add(wifiInfoList.get(i).getName());
									}
								}
								macs.add(wifiMAC);
								sendMAC(macs);
								macs.clear();
							} else if ("0".equals(type)) {
								if (dialog.isShowing()) {
									dismissDialog();
								}
								ToastUtils.Toast(context, "WIFI已保存或操作失败");
							}
						} catch (Exception e) {
							dismissDialog();
							ToastUtils.Toast(context, "请求失败");
						}
					}

				});
	}

	public void sendMAC(ArrayList<String> arrayList) {
		// There are always five slots; unfilled ones stay null and are written as the text "null"
		// in the URL, e.g. two MACs give ...&m1&m2&null&null&null.
		String WIFI[] = new String[5];
		for (int i = 0; i < arrayList.size(); i++) {
			WIFI[i] = arrayList.get(i);
		}
		String url = "http://203.0.113.10:90/768?User&" + MyApp.watchCode
				+ "&WIFI&" + WIFI[0] + "&" + WIFI[1] + "&" + WIFI[2] + "&"
				+ WIFI[3] + "&" + WIFI[4];

		httpImpl.post(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				if (dialog.isShowing()) {
					dismissDialog();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> MAC) {
				String result = MAC.result;
				try {
					JSONObject json = new JSONObject(result);
					String nAction = json.optString("nAction");
					// The saving dialog is closed only when nAction is "1"; any other reply leaves
					// it open.
					if ("1".equals(nAction)) {
						ToastUtils.Toast(getApplication(), "保存成功");
						if (dialog.isShowing()) {
							dismissDialog();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public class MyItemOnClickener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The adapter's items are the maps built in doPostWifi, so getItem returns one of
			// them.
			@SuppressWarnings("unchecked")
			Map<String, String> item = (Map<String, String>) adapter
					.getItem(position);
			String wifiName = item.get("wifiName");
			String wifiMAC = item.get("wifiMAC");
			showDialog(wifiName, wifiMAC,context);
		}

	}

	/**
	 * The wifilist button opens the screen that lists the entries already saved for the child.
	 */
	@OnClick({ R.id.back, R.id.wifilist })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.wifilist:
			Intent intent = new Intent(context,WifiInfoListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
