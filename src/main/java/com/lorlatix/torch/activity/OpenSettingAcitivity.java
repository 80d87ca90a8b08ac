/*
 * Lets the user switch five watch features for one child and keeps those choices in a local table
 * and, for some switches, on a server. init loads the stored row into the toggle buttons. Each
 * toggle change goes through onCheckedChanged, which records the state in the isOpen flags and,
 * for gzdw and lygs, starts a MyStread thread that sends a GET request. The worker hands the reply
 * to doResolve, which posts to handler so the toast appears on the main thread. Leaving by the
 * back arrow or the back key calls dbPost, which writes the flags to the table.
 */
package com.lorlatix.torch.activity;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.base.BaseActivity;
import com.lorlatix.torch.dao.OpenSettingDao;
import com.lorlatix.torch.dao.dto.OpenSettingDto;
import com.lorlatix.torch.dto.net.MyHttpCilentImpl;
import com.lorlatix.torch.utils.PreferenceHelper;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenSettingAcitivity extends BaseActivity {
	@ViewInject(R.id.back)
	LinearLayout back;
	public MyHttpCilentImpl httpImpl;
	/**
	 * Mirrors of the switch states read by dbPost: One is gzdw, Four dzwl, Five wxqy, Six lygs and
	 * Eight ssmm. Two, Three and Seven are not assigned by any switch in this class, so dbPost
	 * writes them as off.
	 */
	private boolean isOpenOne;
	private boolean isOpenTwo;
	private boolean isOpenThree;
	private boolean isOpenFour;

	private boolean isOpenFive;
	private boolean isOpenSix;
	private boolean isOpenSeven;
	private boolean isOpenEight;
	/**
	 * Row key for the DAO, taken from the starting Intent; -1 when the extra is absent.
	 */
	private int childId;
	/**
	 * Adapter address captured in onCheckedChanged just before doOpen appends it to a BT request.
	 */
	private String blueMAC;
	@ViewInject(R.id.gzdw)
	ToggleButton gzdw;
	@ViewInject(R.id.dzwl)
	ToggleButton dzwl;
	@ViewInject(R.id.wxqy)
	ToggleButton wxqy;
	@ViewInject(R.id.lygs)
	ToggleButton lygs;
	@ViewInject(R.id.ssmm)
	ToggleButton ssmm;
	private OpenSettingDao settingDao;

	private BluetoothAdapter bluetoothAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kqsz);
	}

	@Override
	protected void init() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		childId = getIntent().getIntExtra("childId", -1);
		settingDao = new OpenSettingDao(this);
		OpenSettingDto settingDto = settingDao.queryOpenId(childId);
		if (settingDto != null) {
			// Only the exact value "on" checks a button; null or any other value leaves it
			// unchecked, and the constant-first equals avoids a NullPointerException on null.
			gzdw.setChecked("on".equals(settingDto.getGzdw()));
			dzwl.setChecked("on".equals(settingDto.getDzwl()));
			wxqy.setChecked("on".equals(settingDto.getWxqy()));
			lygs.setChecked("on".equals(settingDto.getLygs()));
			ssmm.setChecked("on".equals(settingDto.getSsmm()));
		}
		httpImpl = new MyHttpCilentImpl(this);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dbPost();
				finish();
			}
		});

	}

	/**
	 * Upsert keyed by childId: builds the row from the isOpen flags rather than from the widgets,
	 * then updates when a row already exists and inserts otherwise.
	 */
	protected void dbPost() {
		OpenSettingDto settingDto = new OpenSettingDto();
		settingDto.setChildId(childId);
		settingDto.setGzdw(isOpenOne ? "on" : "off");
		settingDto.setFdbj(isOpenTwo ? "on" : "off");
		settingDto.setShbh(isOpenThree ? "on" : "off");
		settingDto.setDzwl(isOpenFour ? "on" : "off");
		settingDto.setWxqy(isOpenFive ? "on" : "off");
		settingDto.setLygs(isOpenSix ? "on" : "off");
		settingDto.setPzbj(isOpenSeven ? "on" : "off");
		settingDto.setSsmm(isOpenEight ? "on" : "off");
		if (settingDao.queryOpenId(childId) != null) {
			settingDao.updateOpenSetting(settingDto);
		} else {
			settingDao.insertOpenSetting(settingDto);
		}
	}

	@OnCompoundButtonCheckedChange({ R.id.gzdw, R.id.dzwl, R.id.wxqy,
			R.id.lygs, R.id.ssmm })
	public void onCheckedChanged(CompoundButton switch1, boolean isChecked) {
		// Buttons are matched by identity. dzwl and wxqy only change their flag, gzdw and lygs
		// also notify the server, and ssmm stores its state through PreferenceHelper.setIsOpenGes.
		// For example, checking gzdw sets isOpenOne to true and calls doOpen("GZDW", "1").
		if (gzdw == switch1) {
			isOpenOne = isChecked;
			if (isChecked) {
				doOpen("GZDW", "1");
			} else {
				doOpen("GZDW", "0");
			}
		} else if (dzwl == switch1) {
			isOpenFour = isChecked;
		} else if (wxqy == switch1) {
			isOpenFive = isChecked;
		} else if (lygs == switch1) {
			isOpenSix = isChecked;
			// Read before the off branch below disables the adapter, so the BT request carries it
			// both when switching on and off.
			blueMAC = bluetoothAdapter.getAddress();
			if (isChecked) {
				doOpen("BT", "1");
			} else {
				if (bluetoothAdapter.isEnabled()) {
					bluetoothAdapter.disable();
				}
				doOpen("BT", "0");
			}
		} else if (ssmm == switch1) {
			isOpenEight = isChecked;
			PreferenceHelper.setIsOpenGes(this, isOpenEight);
		}
	}

	/**
	 * Joins fixed parts, MyApp.watchCode, the type and the 1 or 0 flag with ampersands, then sends
	 * the request on a new thread so the network call stays off the main thread. For type BT it
	 * first turns the adapter on if it is off and appends blueMAC as one more part.
	 */
	private void doOpen(String type, String isOpen) {
		String url = "";
		if ("BT".equals(type)) {
			if (!bluetoothAdapter.isEnabled()) {
				bluetoothAdapter.enable();
			}
			// the Bluetooth switch also sends the adapter's MAC address
			url = "http://203.0.113.10:90/768?User&" + MyApp.watchCode + "&" + type + "&"
					+ isOpen + "&" + blueMAC;
		} else {
			url = "http://203.0.113.10:90/768?User&" + MyApp.watchCode + "&" + type + "&"
					+ isOpen;
		}
		new MyStread(url).start();
	}

	/**
	 * One-shot worker that performs a GET on url; only a non-null body with status 200 reaches
	 * doResolve, and protocol or I/O errors are printed and produce no toast.
	 */
	public class MyStread extends Thread {

		public String url;

		public MyStread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			super.run();

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					int responseCode = httpResponse.getStatusLine()
							.getStatusCode();
					if (responseCode == HttpStatus.SC_OK) {
						String result = EntityUtils.toString(httpEntity);
						doResolve(result);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs on the worker thread, so it signals through handler instead of touching the UI. An
	 * nAction of "1" sends message 1; a missing or other value sends 0, since optString returns an
	 * empty string when the key is absent; unparsable JSON is ignored and nothing is shown.
	 */
	public void doResolve(String result) {
		String json = result.toString();

		try {
			JSONObject rootJo = new JSONObject(json);

			String nAction = rootJo.optString("nAction");

			if ("1".equals(nAction)) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(0);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Posts url through httpImpl and picks the success or failure toast from the reply's nAction;
	 * a transport failure shows nothing.
	 */
	public void doPost1(String url) {

		httpImpl.post(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {

				String result = info.result;

				try {
					JSONObject rootJo = new JSONObject(result);

					String nAction = rootJo.optString("nAction");

					if ("1".equals(nAction)) {
						Toast.makeText(OpenSettingAcitivity.this.context, "保存成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(OpenSettingAcitivity.this.context, "保存失败",
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down event of the back key saves, so one press writes the row once before
		// the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			dbPost();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created with the activity on the main thread, so messages are handled there: what 1 shows
	 * the success toast, 0 the failure toast, and other values are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(OpenSettingAcitivity.this.context, "保存失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(OpenSettingAcitivity.this.context, "保存成功",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		};
	};

}
