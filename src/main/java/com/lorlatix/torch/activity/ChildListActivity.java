/*
 * Shows a list of child records fetched from the server and lets the user open, add or delete
 * them. onStart builds a fresh list and adapter and calls LoadChilds, which posts the token,
 * refills the shared childDtos list from the JSON reply, caches it as JSON in preferences and
 * hands it to the adapter. A tap opens ChildDetailActivity with the child id. A long press asks
 * for confirmation and calls doDelete. When the delete succeeds, doDelete reloads the list and
 * sends the broadcast intent built in init, so init must have run before any delete.
 */
package com.lorlatix.torch.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.base.BaseActivity;
import com.lorlatix.torch.adapter.ChildListAdapter;
import com.lorlatix.torch.dto.ChildDto;
import com.lorlatix.torch.dto.net.MyHttpCilentImpl;
import com.lorlatix.torch.utils.PreferenceHelper;
import com.lorlatix.torch.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	@ViewInject(R.id.childlist)
	private ListView listView;
	@ViewInject(R.id.tjdx)
	TextView tjdx;
	@ViewInject(R.id.back)
	LinearLayout back;
	/**
	 * Holds the long-pressed item so the confirm button's listener reads it when clicked; a second
	 * long press before confirming replaces it.
	 */
	public ChildDto childDto;
	/**
	 * The same list instance is given to the adapter and refilled in place by LoadChilds.
	 */
	public ArrayList<ChildDto> childDtos;
	/**
	 * Broadcast sent after a successful delete; it stays null until init runs.
	 */
	private Intent intent;
	public ChildListAdapter adapter;
	public MyHttpCilentImpl httpImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dxgl);
	}

	@Override
	protected void init() {
		httpImpl = new MyHttpCilentImpl(this);
		tjdx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChildListActivity.this, AddObjectActivity.class);
				startActivity(intent);
			}
		});
		intent = new Intent("com.lorlatix.torch.INITVIEW");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning from AddObjectActivity shows a freshly loaded server
		// list; the previous list and adapter are discarded.
		childDtos = new ArrayList<ChildDto>();
		adapter = new ChildListAdapter(this, childDtos);
		listView.setAdapter(adapter);
		LoadChilds();// 访问网络获取数据
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * Shows the loading dialog, then posts only the token. The dialog is dismissed on a network
	 * failure, on reply type "1", on type "-1" and on a JSON error.
	 */
	private void LoadChilds() {
		showDialg(ChildListActivity.this, "正在加载...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApp.TOKEN);
		httpImpl.post("http://203.0.113.10:8080/torch.api/html/child.action?method=childList", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				dismissDialog();
				ToastUtils.Toast(context, "网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				try {
					JSONObject obj = new JSONObject(str);
					String type = obj.optString("type");
					String response = obj.optString("response");
					
					// Type "1" means the response field holds a JSON array. Each element needs all
					// six keys, because getString and getInt throw JSONException on a missing key,
					// which lands in the catch below.
					if("1".equals(type)){
						if(childDtos.size() > 0){
							childDtos.clear();
						}
						JSONArray jsonArray = new JSONArray(response);
						for (int i = 0; i < jsonArray.length(); i++) {
							ChildDto childDto = new ChildDto();// 手表对象
							JSONObject object = jsonArray.getJSONObject(i);
							childDto.setName(object.getString("name"));
							childDto.setChildId(object.getInt("childId"));
							childDto.setPhone(object.getString("phone"));
							childDto.setWatchCode(object.getString("watchCode"));
							childDto.setPhoto(object.getString("photo"));
							childDto.setTagging(object.getString("tagging"));
							childDtos.add(childDto);
						}
						// The parsed list is cached in preferences as a Gson JSON string before
						// the adapter is refreshed.
						Gson gs = new Gson();
						String result = gs.toJson(childDtos);
						PreferenceHelper.setArrayChildDto(ChildListActivity.this, result);
						dismissDialog();
						adapter.setChildDto(childDtos);
					}
					// Type "-1" empties the list and the adapter, and clears the cached preference
					// by storing null.
					if("-1".equals(type)){
						dismissDialog();
						childDtos.clear();
						adapter.setChildDto(childDtos);
						PreferenceHelper.setArrayChildDto(ChildListActivity.this, null);
						Toast.makeText(ChildListActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					dismissDialog();
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// Reads the item through the adapter; the id is sent on as a String extra under "childID".
		ChildDto childDto = (ChildDto)adapter.getItem(arg2);
		int childId = childDto.getChildId();
		String childID = String.valueOf(childId);
		Intent intent = new Intent(this, ChildDetailActivity.class);
		intent.putExtra("childID", childID);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		childDto = childDtos.get(position);
		Dialog commonDialog = new AlertDialog.Builder(this).setMessage("确定删除？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface imterface, int which) {
				doDelete(childDto.getChildId());
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create();
		commonDialog.show();
		// Returning true consumes the long press so onItemClick does not also fire for it.
		return true;
	}

	/**
	 * Posts only the child id. The list is reloaded and the broadcast sent only for reply type
	 * "1". Any other type shows nothing, and a parse error shows the failure toast.
	 */
	protected void doDelete(int childId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("childId", childId+"");
		httpImpl.post("http://203.0.113.10:8080/torch.api/html/child.action?method=deleteChild", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				ToastUtils.Toast(context, "删除失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result.toString();
				try {
					JSONObject obj = new JSONObject(str);
					String type = obj.optString("type");
					if ("1".equals(type)) {
						LoadChilds();
						sendBroadcast(intent);
						ToastUtils.Toast(context, "删除成功");
					}
				} catch (Exception e) {
					ToastUtils.Toast(context, "删除失败");
				}
			}
		});
	}

	@OnClick(R.id.back)
	public void onClick(View v) {
		finish();
	}

	/** 按下返回键时关闭加载对话框
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent) */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only dismisses the loading dialog; returning super's result lets the default back
		// handling still run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			dismissDialog();
		}
		return super.onKeyDown(keyCode, event);
	}
}
