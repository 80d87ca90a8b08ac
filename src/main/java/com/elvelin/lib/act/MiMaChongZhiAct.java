/*
 * Requests a password reset. The button reads the ID-card and phone fields into idCard and
 * phoneNum, and only a phone number that passes RegexUtils.isMobileNO triggers request().
 * request() sends the phone number plus XORUtils.stringXOREncode(idCard, phoneNum) under
 * "SmsSecurityCodeRequest". On a 200 result the activity shows a toast, broadcasts ACTION_LOGOUT
 * so listeners such as MainAct clear stored credentials, and closes.
 */
package com.elvelin.lib.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvelin.lib.R;
import com.elvelin.lib.base.HttpMyActBase;
import com.elvelin.lib.protocol.MiMaChongZhiRun;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.utils.BaseUtil;
import com.elvelin.lib.utils.RegexUtils;
import com.elvelin.lib.utils.XORUtils;

import java.util.HashMap;

/**
 * 密码重置界面
 * 
 */
public class MiMaChongZhiAct extends HttpMyActBase implements OnFocusChangeListener {
	private EditText mIdCardEd;
	private EditText mPhoneNumEd;
	private TextView mMiMaChongZhiBtn;
	private TextView mBoDaDianHua;
	private String idCard;
	private String phoneNum;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(null, R.string.lib_btn_mima_chongzhi, -1, -1);
		addViewFillInRoot(R.layout.lib_pager_mima_chongzhi);
		// Stored so the anonymous click listeners can pass the activity as a Context.
		context = this;
		mIdCardEd = (EditText) findViewById(R.id.lib_mima_chongzhi_id_card);
		mIdCardEd.setOnFocusChangeListener(this);
		mPhoneNumEd = (EditText) findViewById(R.id.lib_mima_chongzhi_phone_num);
		mPhoneNumEd.setOnFocusChangeListener(this);
		mMiMaChongZhiBtn = (TextView) findViewById(R.id.lib_mima_chongzhi_btn);
		mBoDaDianHua = (TextView) findViewById(R.id.lib_mima_chongzhi_boda_dianhua);
		mBoDaDianHua.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseUtil.Call(context, "10021");// 拨打电话
			}
		});
		mMiMaChongZhiBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are set here before request() runs, because request() reads them
				// instead of taking arguments; only the phone number is validated.
				idCard = mIdCardEd.getText().toString().trim();
				phoneNum = mPhoneNumEd.getText().toString().trim();
				if (RegexUtils.isMobileNO(phoneNum)) {
					request();
				} else {
					Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 发出重置请求
	 */
	private void request() {
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile_no", phoneNum);
		// The ID card is encoded with the phone number as the second argument, so both fields must
		// be read before this call.
		map.put("centerNumber", XORUtils.stringXOREncode(idCard, phoneNum));
		quickHttpRequest(ThreadID.ID_MIMACHONGZHI, new MiMaChongZhiRun(
				new HashMap<String, HashMap<String, String>>() {
					private static final long serialVersionUID = 1L;
					{
						put("SmsSecurityCodeRequest", map);
					}
				}));
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj) {
		// A failed or null result keeps the screen open with no message here.
		if (obj != null && obj.isCODE_200()) {
			Toast.makeText(context, "重置成功，请等待短信下发", Toast.LENGTH_SHORT).show();
			// 广播通知更新登陆状态
			Intent i = new Intent(ACTION_LOGOUT);
			sendBroadcast(i);
			finish();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		((View) v.getParent()).setBackgroundResource(hasFocus ? R.drawable.lib_rounded_edit_item_f
				: R.drawable.lib_rounded_item_n);
	}
}
