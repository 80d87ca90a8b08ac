/*
 * Lists children fetched from the server in a family chat screen and opens a chat with the one
 * that is tapped. initUI binds an adapter to the shared childDtos list and starts LoadChilds.
 * LoadChilds posts the app token, fills that list from the JSON reply, and then asks the adapter
 * to redraw. Tapping a row hands the matching ChildDto to ChatDetailsActivity, and the back
 * control returns to MainActivity.
 */
package com.lorlatix.torch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.ChatDetailsActivity;
import com.lorlatix.torch.activity.MainActivity;
import com.lorlatix.torch.adapter.ChildListAdapter;
import com.lorlatix.torch.dto.ChildDto;
import com.lorlatix.torch.dto.net.MyHttpCilentImpl;
import com.lorlatix.torch.fragment.base.BaseFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.chat_person)
	private ListView listView;
	public MyHttpCilentImpl httpImpl;
	public ArrayList<ChildDto> childDtos;
	public ChildListAdapter adapter;
	private TextView mTextView;
	@ViewInject(R.id.back)
	private LinearLayout layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = initView(inflater, R.layout.familychat, container);
		return mView;
	}

	@Override
	protected void initUI(View view) {
		httpImpl = new MyHttpCilentImpl(getActivity());
		childDtos = new ArrayList<ChildDto>();
		// The adapter holds the same list that LoadChilds appends to, so notifyDataSetChanged
		// alone refreshes the rows.
		adapter = new ChildListAdapter(getActivity(), childDtos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Rows are added only inside the success callback, so the list stays empty until a reply
		// has been parsed.
		LoadChilds();

		mTextView = (TextView) view.findViewById(R.id.headtext);
		mTextView.setText("家人聊天");
	}

	private void LoadChilds() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApp.TOKEN);
		httpImpl.post("http://203.0.113.10:8080/torch.api/html/child.action?method=childList", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject obj = new JSONObject(result);
							// optString yields an empty string for a missing key, so a reply
							// without type matches neither branch below and changes nothing.
							String type = obj.optString("type");
							String response = obj.optString("response");

							if ("1".equals(type)) {
								// The response field holds a JSON array encoded as a string, so it
								// is parsed a second time.
								JSONArray jsonArray = new JSONArray(response);
								for (int i = 0; i < jsonArray.length(); i++) {
									ChildDto childDto = new ChildDto();
									JSONObject object = jsonArray.getJSONObject(i);
									// getString and getInt throw if a key is absent, which ends
									// the loop and lands in the catch below.
									childDto.setName(object.getString("name"));
									childDto.setChildId(object.getInt("childId"));
									childDto.setPhone(object.getString("phone"));
									childDto.setWatchCode(object.getString("watchCode"));
									childDto.setPhoto(object.getString("photo"));
									childDtos.add(childDto);
								}
								adapter.notifyDataSetChanged();
							}
							// A type of -1 shows a short "no data" toast and leaves the list as it
							// was.
							if ("-1".equals(type)) {
								Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChildDto childDto = (ChildDto) adapter.getItem(position);
		Intent intent = new Intent(getActivity(), ChatDetailsActivity.class);
		intent.putExtra("chatType", "chatType");
		// ChildDto travels in the intent as an extra, so it must be Serializable or Parcelable.
		intent.putExtra("childDto", childDto);
		intent.putExtra("flagt", "friend");
		startActivity(intent);
	}

	@OnClick(R.id.back)
	public void onClick(View view) {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		startActivity(intent);
		// Finishing the host activity keeps it from staying underneath the newly started
		// MainActivity.
		getActivity().finish();
	}
}
