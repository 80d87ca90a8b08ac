/*
 * Settings screen for the current watch: most rows open an activity and pass MyApp.childId or
 * MyApp.watchCode to it. Find and power-off send commands to a device server, with the watch code
 * and command appended to the URL. Find runs on a MyStread thread that does a blocking GET and
 * reports to myHandler, what=1 for an HTTP 200 response and 2 for any failure. The static Time
 * field picks how the handler reads a success: 1 opens the watch-found dialog, whose button sets
 * Time to 2 and sends FIND again to stop the ringing, and a network error sets Time to 3.
 * Power-off goes through sendCommand and its nAction reply instead.
 */
package com.lorlatix.torch.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.ChildListActivity;
import com.lorlatix.torch.activity.FamNumActivity;
import com.lorlatix.torch.activity.GestureEditActivity;
import com.lorlatix.torch.activity.MainActivity;
import com.lorlatix.torch.activity.OpenSettingAcitivity;
import com.lorlatix.torch.activity.QuiteTimeActivity;
import com.lorlatix.torch.activity.SavePowerActivity;
import com.lorlatix.torch.activity.WifiActivity;
import com.lorlatix.torch.dto.net.MyHttpCilentImpl;
import com.lorlatix.torch.fragment.base.BaseFragment;
import com.lorlatix.torch.utils.ToastUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class QXGLFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout qqhm, dxgl, sdms, jysd, ssmm, kqsz, wifiqd, poweroff,
			find;
	/**
	 * Both are appended as the last segment of the command URL.
	 */
	private static final String FIND = "FIND";
	private static final String POWEROFF = "POWEROFF";
	/**
	 * Static, so the phase survives new instances of this fragment; it is read by myHandler and by
	 * the find click.
	 */
	private static int Time = 1;
	/**
	 * Written on the worker thread after an IOException; while it is true, a find click keeps the
	 * current Time instead of restarting at 1.
	 */
	private boolean isFirst = false;
	private MyHttpCilentImpl httpImpl;
	private int childId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initView(inflater, R.layout.qxgl, container);
		return mView;
	}

	@Override
	protected void initUI(View v) {
		httpImpl = new MyHttpCilentImpl(mActivity);

		qqhm = (LinearLayout) v.findViewById(R.id.qqhm);
		dxgl = (LinearLayout) v.findViewById(R.id.dxgl);
		sdms = (LinearLayout) v.findViewById(R.id.sdms);
		jysd = (LinearLayout) v.findViewById(R.id.jysd);
		ssmm = (LinearLayout) v.findViewById(R.id.ssmm);
		kqsz = (LinearLayout) v.findViewById(R.id.kqsz);
		wifiqd = (LinearLayout) v.findViewById(R.id.wifiqd);
		poweroff = (LinearLayout) v.findViewById(R.id.poweroff);
		find = (LinearLayout) v.findViewById(R.id.find);
		qqhm.setOnClickListener(this);
		dxgl.setOnClickListener(this);
		sdms.setOnClickListener(this);
		ssmm.setOnClickListener(this);
		jysd.setOnClickListener(this);
		kqsz.setOnClickListener(this);
		wifiqd.setOnClickListener(this);
		poweroff.setOnClickListener(this);
		find.setOnClickListener(this);
		v.findViewById(R.id.back).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent intentMain = new Intent(getActivity(), MainActivity.class);
			getActivity().startActivity(intentMain);
			break;
		case R.id.ssmm:
			Intent intentGestureEdit = new Intent(getActivity(),
					GestureEditActivity.class);
			getActivity().startActivity(intentGestureEdit);
			break;
		case R.id.qqhm:
			Intent intent = new Intent(getActivity(), FamNumActivity.class);
			intent.putExtra("childId", MyApp.childId);
			getActivity().startActivity(intent);
			break;
		case R.id.dxgl:
			Intent intentChildList = new Intent(getActivity(),
					ChildListActivity.class);
			getActivity().startActivity(intentChildList);
			break;
		case R.id.sdms:
			Intent intentSavePower = new Intent(getActivity(),
					SavePowerActivity.class);
			intentSavePower.putExtra("childId", MyApp.childId);
			getActivity().startActivity(intentSavePower);
			break;
		case R.id.jysd:
			Intent intentQuiteTime = new Intent(getActivity(),
					QuiteTimeActivity.class);
			intentQuiteTime.putExtra("childId", MyApp.childId);
			getActivity().startActivity(intentQuiteTime);
			break;
		case R.id.kqsz:
			Intent intentOpenSetting = new Intent(getActivity(),
					OpenSettingAcitivity.class);
			intentOpenSetting.putExtra("childId", MyApp.childId);
			getActivity().startActivity(intentOpenSetting);
			break;
		case R.id.wifiqd:
			Intent intentWifi = new Intent(getActivity(), WifiActivity.class);
			intentWifi.putExtra("watchCode", MyApp.watchCode);
			getActivity().startActivity(intentWifi);
			break;
		case R.id.poweroff:
			openDialog();
			break;
		case R.id.find:
			// With no pending retry, the press restarts as a plain find (phase 1).
			if (!isFirst) {
				Time = 1;
			}
			// The progress dialog is shown before the thread starts; myHandler dismisses it and
			// checks isShowing to decide whether to go on.
			mActivity.showDialg(mActivity, "正在查询设备");
			new MyStread(FIND).start();
			break;

		}
	}

	public void openDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage("确定关机？");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sendCommand(POWEROFF);

					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();
	}

	/**
	 * Cannot be cancelled, so the only way out is the button that sends the stop-ringing command
	 * in phase 2.
	 */
	public void openAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage("手表已找到，请关闭响铃").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mActivity.showDialg(mActivity, "正在关闭响铃");
						Time = 2;
						new MyStread(FIND).start();
					}
				});
		builder.create().show();
	}

	/**
	 * Created with the no-argument Handler constructor on the thread that builds the fragment, so
	 * messages from MyStread are handled on that thread, where dialogs and toasts can be touched.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				if (Time == 1) {
					// The found dialog opens only if the progress dialog is still up when the
					// reply arrives.
					if (mActivity.dialog.isShowing()) {
						mActivity.dismissDialog();
						openAlertDialog();
					}
				} else if (Time == 3) {
					mActivity.dismissDialog();
					isFirst = false;
					ToastUtils.Toast(mActivity, "指令发送成功,设备已关闭");
				} else {
					if (mActivity.dialog.isShowing()) {
						mActivity.dismissDialog();
					}
					isFirst = false;
					ToastUtils.Toast(mActivity, "指令发送成功");
				}
			} else {
				mActivity.dismissDialog();
				ToastUtils.Toast(mActivity, "网络异常");
				// After a network error the next success is read as phase 3 unless a later find
				// click resets Time to 1.
				Time = 3;
			}
		};
	};

	// 发送指令
	private void sendCommand(String command) {
		// Watch code and command are joined with & after the fixed path, e.g.
		// ...?User&<watchCode>&POWEROFF.
		final String url = "http://203.0.113.2:90/768?User&" + MyApp.watchCode + "&"
				+ command;
		httpImpl.post(url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result.toString();
				try {
					JSONObject obj = new JSONObject(result);
					// Only nAction "1" is acted on; other values, a parse error and a transport
					// failure are all dropped without a message.
					String type = obj.optString("nAction");
					if ("1".equals(type)) {
						ToastUtils.Toast(mActivity, "指令发送成功");
						if (mActivity.dialog.isShowing()) {
							mActivity.dismissDialog();
							openAlertDialog();
						}
					}

				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});
	}

	/**
	 * Runs a single blocking GET off the UI thread and reports only whether it succeeded through
	 * myHandler.
	 */
	public class MyStread extends Thread {
		private String command;

		public MyStread(String command) {
			this.command = command;
		}

		@Override
		public void run() {
			super.run();

			String url = "http://203.0.113.2:90/768?User&" + MyApp.watchCode + "&" + command;
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null
						&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String result = EntityUtils.toString(httpEntity);
					Message msg = myHandler.obtainMessage();
					msg.what = 1;
					myHandler.sendMessage(msg);
				} else {
					// A non-200 status or a missing body is turned into an IOException so it
					// follows the same failure path as a dropped connection.
					throw new IOException(httpResponse.getStatusLine().toString());
				}
			} catch (ClientProtocolException e) {
				// ClientProtocolException is a subclass of IOException, so it is caught here first
				// and reports failure without updating isFirst.
				myHandler.sendEmptyMessage(2);
				e.printStackTrace();
			} catch (IOException e) {
				isFirst = Time != 1;// 查找失败，下次仍是查找；关闭响铃失败，下次再关闭
				Message msg = myHandler.obtainMessage();
				msg.what = 2;
				myHandler.sendMessage(msg);
				e.printStackTrace();
			} finally {
				// The client's connection manager is shut down on every path, because each thread
				// makes its own DefaultHttpClient.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
}
