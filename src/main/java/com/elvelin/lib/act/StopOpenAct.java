/*
 * Screen for stopping or reopening a phone line. onCreate shows today's date and requests the line
 * status under ID_TINGKAIJI. onHttpResult stores that reply in bean and shows the number, level
 * and state. A button click reads bean's state code and sends a stop or open request under
 * ID_TINGKAIJI_OK. A successful reply shows a toast and closes the screen.
 */
package com.elvelin.lib.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elvelin.lib.R;
import com.elvelin.lib.base.HttpLoginMyActBase;
import com.elvelin.lib.bean.DataInstance;
import com.elvelin.lib.protocol.StopOpenRun;
import com.elvelin.lib.protocol.StopOpenRunOK;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 停开机
 */
public class StopOpenAct extends HttpLoginMyActBase {

	private Context mContext;
	private TextView mDateText;
	private TextView mPhoneNumText;
	private TextView mTypeText;
	private TextView mStateText;
	private Button mButton;

	/**
	 * Status reply from the first request; the click handler and the second reply both read its
	 * state code.
	 */
	private StopOpenRun.StopOpenBean bean;

	private final int KAIJI = 1;
	private final int GUANJI = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("停开机");
		addViewFillInRoot(R.layout.lib_activity_stop);
		mContext = this;
		findById();
		request();
	}

	private void findById() {
		mDateText = (TextView) findViewById(R.id.lib_stop_date);
		mDateText.setText(initDate());
		mPhoneNumText = (TextView) findViewById(R.id.lib_stop_tv_num);
		mTypeText = (TextView) findViewById(R.id.lib_stop_tv_type);
		mStateText = (TextView) findViewById(R.id.lib_stop_tv_state);
		mButton = (Button) findViewById(R.id.lib_stop_banli_tingkaiji_btn);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// State code 0 (in use) sends "guan" to stop the line, and code 1 (temporarily
				// stopped) sends "kai" to reopen it; other codes send nothing.
				if (bean.getData().getState_code().equals("0")) {
					request2("guan");
				}
				if (bean.getData().getState_code().equals("1")) {
					request2("kai");
				}
			}
		});
	}

	private void request() {
		quickHttpRequest(ThreadID.ID_TINGKAIJI, new StopOpenRun());
	}

	private void request2(String action) {
		if (bean != null) {
			String phoneNum = DataInstance.getInstance().getDisplay_name();
			String type = "";
			String state = "";
			// Each find() returns the next non-overlapping run of four digits, so display name
			// 17091234567 gives 1709, then 1234; only 1700 and 1709 set values, and a later match
			// overwrites an earlier one.
			Pattern p = Pattern.compile("[0-9]{4}");
			Matcher m = p.matcher(phoneNum);
			while (m.find()) {
				if (m.group().equals("1700")) {
					type = "120000";
					if (action.equals("kai")) {
						state = "DEL";
					} else {
						state = "ADD";
					}
				}
				// For 1709, "kai" gives type 2 and state DEL, and "guan" gives type 1 and state
				// ADD; if no run matches, both stay empty but are still sent.
				if (m.group().equals("1709")) {
					if (action.equals("kai")) {
						type = "2";
						state = "DEL";
					} else {
						type = "1";
						state = "ADD";
					}
				}
			}
			LogUtils.i("type" + type);
			LogUtils.i("state" + state);
			// The parameters are nested under the key req_info in the body given to StopOpenRunOK.
			final HashMap<String, String> map = new HashMap<String, String>();
			map.put("pwd_stopType", type);
			map.put("pwd_state", state);
			quickHttpRequest(ThreadID.ID_TINGKAIJI_OK, new StopOpenRunOK(
					new HashMap<String, HashMap<String, String>>() {
						private static final long serialVersionUID = 1L;

						{
							put("req_info", map);
						}
					}));
			return;
		}
	}

	private String initDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(new Date());
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj) {
		super.onHttpResult(id, obj);
		if (ThreadID.ID_TINGKAIJI == id) {
			bean = (StopOpenRun.StopOpenBean) obj;
			LogUtils.e(bean.toString());
			mPhoneNumText.setText(bean.getData().getNumber());

			mTypeText.setText(bean.getData().getLevel());
			// Codes 0 and 1 show the button with the opposite action, and codes 2 and 3 only set
			// the label.
			String type = bean.getData().getState_code();
			if (type.equals("0")) {
				mStateText.setText("在用");
				mButton.setText("办理停机");
				mButton.setVisibility(View.VISIBLE);
			}
			if (type.equals("1")) {
				mStateText.setText("临时停机");
				mButton.setText("办理开机");
				mButton.setVisibility(View.VISIBLE);
			}
			if (type.equals("2")) {
				mStateText.setText("非佣金状态");
			}
			if (type.equals("3")) {
				mStateText.setText("欠费");
			}
		}
		if (ThreadID.ID_TINGKAIJI_OK == id) {
			if (obj != null && obj.isCODE_200()) {
				// bean still holds the state from before the request, so code 0 means a stop was
				// sent and code 1 means an open was sent.
				if (bean.getData().getState_code().equals("0")) {
					LogUtils.d(obj.getMessage());
					Toast.makeText(mContext, "停机成功，会有延迟，请稍候", Toast.LENGTH_SHORT).show();
					finish();
				}
				if (bean.getData().getState_code().equals("1")) {
					LogUtils.d(obj.getMessage());
					Toast.makeText(mContext, "开机成功，会有延迟，请稍候", Toast.LENGTH_SHORT).show();
					finish();
				}
			}

		}
	}
}
