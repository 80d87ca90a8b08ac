/*
 * Shows a list of WifiInfoDto entries, lets the user rename or delete them on a server, then
 * pushes the resulting MAC list to a watch. Tapping a row's bj view opens a dialog whose OK button
 * calls UpdateWIFI, and tapping sc calls deleteWIFI. Both set the shared state field before
 * posting, and a type-1 reply calls QueryWIFI, which reloads the list for MyApp.childId and uses
 * state to pick a rename toast or sendWIFI. sendWIFI gathers the MACs and sendMAC posts them as
 * five URL slots. The context must be a WifiInfoListActivity, which shows and dismisses the
 * progress dialogs.
 */
package com.lorlatix.torch.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.WifiInfoListActivity;
import com.lorlatix.torch.dto.WifiInfoDto;
import com.lorlatix.torch.dto.WifiInfoResponse;
import com.lorlatix.torch.dto.net.MyHttpCilentImpl;
import com.lorlatix.torch.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WIFIListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<WifiInfoDto> infoDtos;
	private LayoutInflater inflater;
	/**
	 * The dialog and its EditText live in fields so MyOnClickListener, built in showDialog, can
	 * read the typed name and dismiss the dialog; each showDialog call replaces both.
	 */
	private Dialog alertDialog;
	private MyHttpCilentImpl httpImpl;
	private EditText edit;
	/**
	 * Records which action posted last, UPDATE or DELEDLTE; QueryWIFI reads it when the reload
	 * arrives to choose its follow-up.
	 */
	private String state;
	private static final String UPDATE = "update";
	private static final String DELEDLTE = "delete";
	public WIFIListAdapter(Context context,
			ArrayList<WifiInfoDto> infoDtos, MyHttpCilentImpl httpImpl) {
		this.context = context;
		this.infoDtos = infoDtos;
		this.httpImpl = httpImpl;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return infoDtos.size();
	}

	@Override
	public Object getItem(int position) {
		return infoDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Replaces the backing list and redraws; sendMAC calls it after a successful push.
	 */
	public void setArrayList(ArrayList<WifiInfoDto> infoDtos) {
		this.infoDtos = infoDtos;
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wifiitem, null);
			holder = new ViewHolder();
			holder.wifiName = (TextView) convertView.findViewById(R.id.wifiname);
			holder.wifiMAC = (TextView) convertView.findViewById(R.id.wifimac);
			holder.bj = (ImageView) convertView.findViewById(R.id.bj);
			holder.sc = (ImageView) convertView.findViewById(R.id.sc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A dto's address is shown as the Wi-Fi name and its name as the MAC; the rest of the
		// class keeps that mapping and sends name values as MACs.
		holder.wifiName.setText(infoDtos.get(position).getAddress());
		holder.wifiMAC.setText(infoDtos.get(position).getName());
		
		// Listeners are rebuilt on every bind so a recycled view acts on its current position, not
		// the one it was inflated for.
		holder.bj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showDialog(infoDtos.get(position).getAddress(), 
						infoDtos.get(position).getName(), infoDtos.get(position).getId(), context);
			}
		});
		holder.sc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				deleteWIFI(infoDtos.get(position).getId());
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView wifiName;
		TextView wifiMAC;
		ImageView bj;
		ImageView sc;
	}
	public void showDialog(String wifiName, String wifiMAC, final String wifiId, Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.wifisetting, null);
		alertDialog = new Dialog(context);
		alertDialog.setContentView(view);
		TextView text = (TextView) view.findViewById(R.id.WifiName);
		text.setText(wifiName);
		 edit = (EditText) view.findViewById(R.id.setWifiName);
		Button ok = (Button) view.findViewById(R.id.ok);
		Button cancl = (Button) view.findViewById(R.id.cancl);
		cancl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
		// The OK listener carries the MAC and id captured here, while the new name is read from
		// edit only at click time.
		ok.setOnClickListener(new MyOnClickListener(wifiMAC, wifiId));
		alertDialog.show();
	}
	public class MyOnClickListener implements View.OnClickListener{
		public MyOnClickListener(String wifiMAC,String wifiId) {
			this.wifiMAC = wifiMAC;
			this.wifiId = wifiId;
		}
		String wifiMAC,wifiId;
		
		@Override
		public void onClick(View v) {
			String wifiName = edit.getText().toString();
				// The edit dialog closes before the activity shows a progress dialog, which
				// QueryWIFI dismisses once the rename reload succeeds.
				alertDialog.dismiss();
				((WifiInfoListActivity) context).showDialg(context, "正在保存...");
				UpdateWIFI(wifiMAC, wifiName, wifiId);
			
		}
		
	}
	public void UpdateWIFI(String wifiMAC, String wifiName, String wifiId){//更改名称
		state = UPDATE;
		RequestParams params = new RequestParams();
		// The body parameter name receives the MAC passed in and address receives the typed text,
		// matching how the list reads those dto fields.
		params.addBodyParameter("name", wifiMAC);
		params.addBodyParameter("address", wifiName);
		params.addBodyParameter("wifiId", wifiId);
		httpImpl.post("http://203.0.113.10:8080/torch.api/html/wifi.action?method=updateWifi", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						try {
							JSONObject objectJson = new JSONObject(str);
							String type = objectJson.optString("type");
							// Only a reply whose type is the string 1 reloads the list; failures
							// and parse errors do nothing.
							if ("1".equals(type)) {
								QueryWIFI();
							}
						} catch (Exception e) {
						}
					}
				});
	}
	protected void deleteWIFI(String wifiId) {
		// Set before the post so the reload started from onSuccess takes the delete branch.
		state = DELEDLTE;
		RequestParams params = new RequestParams();
		params.addBodyParameter("wifiId", wifiId);
		httpImpl.post("http://203.0.113.10:8080/torch.api/html/wifi.action?method=deleteWifi", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						try {
							JSONObject objectJson = new JSONObject(str);
							String type = objectJson.optString("type");
							if ("1".equals(type)) {
								QueryWIFI();
							}
						} catch (Exception e) {
						}
					}
				});
	}
	public void QueryWIFI() {//重新查询WIFI列表
		RequestParams params = new RequestParams();
		// MyApp.childId is concatenated with an empty string to send it as text.
		params.addBodyParameter("childId", MyApp.childId + "");
		httpImpl.post("http://203.0.113.10:8080/torch.api/html/wifi.action?method=findWifi", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Gson gson = new Gson();
						// The whole body is parsed into a WifiInfoResponse, whose type field
						// selects the branch below.
						Type type = new TypeToken<WifiInfoResponse>() {
						}.getType();
						WifiInfoResponse  infoDto= gson.fromJson(str, type);
						String type1 = infoDto.getType();
						if ("1".equals(type1)) {
							// The list shows the refreshed entries at once. A delete then pushes the
							// remaining MACs to the watch and reports 删除成功 once that succeeds
							// (see sendMAC).
							infoDtos = infoDto.getResponse();
							// Precondition: UpdateWIFI or deleteWIFI has set state before this
							// reply arrives.
							if (state.equals(UPDATE)) {
								notifyDataSetChanged();
								((WifiInfoListActivity) context).dismissDialog();
								ToastUtils.Toast(context, "修改成功");
							}else if(state.equals(DELEDLTE)){
								notifyDataSetChanged();
								sendWIFI(infoDtos);
						}
						}else if("-1".equals(type1)){
							// A -1 reply empties the current list in place, and sendWIFI(null)
							// then pushes no MACs at all.
							infoDtos.clear();
							notifyDataSetChanged();
							sendWIFI(null);
						}
					}

				});
	}
	protected void sendWIFI(ArrayList<WifiInfoDto> infoDtos) {
		ArrayList<String> macList = new ArrayList<String>();
		// A null or empty list yields an empty macList, which sendMAC turns into five unset slots.
		if (infoDtos != null && infoDtos.size() > 0) {
			for (int i = 0; i < infoDtos.size(); i++) {
				macList.add(infoDtos.get(i).getName());
			}
		}
		sendMAC(macList);
		// sendMAC has built its URL string from the list before it returns, so clearing the list
		// leaves the request unchanged.
		macList.clear();
	}
	public void sendMAC(ArrayList<String> macList) {
		// Always five slots; positions past the list's length stay null and are concatenated into
		// the URL as the text null. Example: two MACs fill slots 0 and 1 and leave slots 2 to 4 as
		// null.
		String str[] = new String[5];
		if (macList.size() > 0) {
			for (int i = 0; i < macList.size(); i++) {
				str[i] = macList.get(i);
			}
		}
		// After the watch code and a WIFI marker, the slots are joined with & in index order.
		String url = "http://203.0.113.20:90/768?User&" + MyApp.watchCode
				+ "&WIFI&" + str[0] + "&" + str[1] + "&" + str[2] + "&"
				+ str[3] + "&" + str[4];
		httpImpl.post(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				try {
					JSONObject obj = new JSONObject(str);
					String nAction = obj.optString("nAction");
					// Success is signalled by nAction being the string 1; setArrayList then
					// rebinds the field list that QueryWIFI already replaced, which redraws once
					// more.
					if ("1".equals(nAction)) {
						//删除成功
						((WifiInfoListActivity)context).dismissDialog();
						ToastUtils.Toast(context, "删除成功");
						setArrayList(infoDtos);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
}
