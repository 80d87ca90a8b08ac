/*
 * Runs phone-number login by SMS code: onCreate pre-fills saved credentials, onClick either
 * requests a code through sendCode or validates the number and calls login, and both send their
 * requests through the shared httpImpl client. The server's JSON "type" field picks the outcome,
 * and only "1" from login stores the token, registers a push alias through mAliasCallback and
 * opens MainActivity. The userCode and codes fields carry the typed values from onClick into the
 * asynchronous callbacks.
 */
package com.lorlatix.torch.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.base.BaseActivity;
import com.lorlatix.torch.dto.net.MyHttpCilentImpl;
import com.lorlatix.torch.utils.PreferenceHelper;
import com.lorlatix.torch.utils.ToastUtils;
import com.lorlatix.torch.widget.MyCountTimer;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The xUtils ViewInject annotations bind these fields to layout views by id, so they are only
	 * usable once that injection has run after setContentView.
	 */
	@ViewInject(R.id.phoneNumber)
	private EditText mPhoneNumber;
	@ViewInject(R.id.secCode)
	private EditText mSecCode;
	@ViewInject(R.id.getSecCode)
	private TextView mGetSecCode;
	@ViewInject(R.id.loginButton)
	private Button mLogin;
	@ViewInject(R.id.back)
	private ImageView back;

	/**
	 * Created in onCreate and passed to both sendCode and login, so those must not run before
	 * onCreate.
	 */
	public MyHttpCilentImpl httpImpl;

	public String userCode;
	public String codes;
	public String headImg;
	public String token;

	/**
	 * Only ever assigned false; setUserData writes that value to the "isFirst" preference.
	 */
	private boolean isFirst = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		httpImpl = new MyHttpCilentImpl(this);
		setUserData();
	}

	/**
	 * Fields are filled only when both the stored name and the stored code are non-empty, so a
	 * half-saved pair leaves both boxes blank.
	 */
	private void setUserData() {
		String userName = PreferenceHelper.getUserName(this);
		String password = PreferenceHelper.getPw(this);
		if (!"".equals(userName) && !"".equals(password)) {
			mPhoneNumber.setText(userName);
			mSecCode.setText(password);
		}

		String string = getIntent().getStringExtra("webView");
		// Only the exact extra value "isWeb" resets the stored "isFirst" flag; a missing extra
		// gives null, which fails equals and changes nothing.
		if ("isWeb".equals(string)) {
			isFirst = false;
			PreferenceHelper.write(LoginActivity.this, "isFirst", isFirst);
		}
	}

	@Override
	protected void init() {
		// All three views share this listener, and onClick tells them apart by view id.
		mGetSecCode.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back:
			finish();
			break;
		// 获取验证码
		case R.id.getSecCode:
			// The timer starts before sendCode checks the number, so it still runs when an empty
			// number makes sendCode return without a request.
			MyCountTimer countTimer = new MyCountTimer(60000, 1000,
					mGetSecCode, "获取验证码");
			countTimer.start();
			sendCode(httpImpl);
			break;
		// 登录
		case R.id.loginButton:

			userCode = mPhoneNumber.getText().toString();
			// Accepts exactly 11 digits starting with 1 and then 3 to 9: "13812345678" matches,
			// while "12812345678" and "1381234567" fail.
			Pattern p = Pattern.compile("^1[3-9][0-9]\\d{8}$");
			Matcher m = p.matcher(userCode);
			if (m.matches()) {
				codes = mSecCode.getText().toString();
				login(httpImpl);
			} else {
				ToastUtils.Toast(this, "请输入正确的手机号码");
			}
			break;
		default:
			break;
		}

	}

	private void login(MyHttpCilentImpl httpImpl) {
		// The number has already matched the pattern in onClick, so in practice only an empty code
		// reaches the warning branch.
		if ("".equals(userCode) || "".equals(codes)) {
			ToastUtils.Toast(this, "用户名和验证码不能为空");
		} else {
			showDialg(LoginActivity.this, "正在登录，请稍候");
			httpImpl.login(userCode, codes, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					dismissDialog();
					Toast.makeText(LoginActivity.this, "请检查网路", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The dialog is dismissed before parsing, so it also closes when the body is
					// not valid JSON and only a stack trace is printed.
					dismissDialog();
					String json = responseInfo.result;
					try {
						JSONObject jsonObject = new JSONObject(json);
						String type = jsonObject.optString("type");
						// Only "1", "-1" and "0" are handled; any other type value gives the user
						// no feedback.
						if ("1".equals(type)) {
							// 登录成功
							token = jsonObject.optString("response");
							PreferenceHelper.setUserNameAndPassWord(context,
									userCode, codes, true);
							PreferenceHelper.setToken(context, token);
							MyApp.TOKEN = token;
							MyApp.User=userCode;
							//注册推送别名
							JPushInterface.setAlias(LoginActivity.this, userCode,mAliasCallback);
							MyApp.getInstance().setUserName(userCode);
							MyApp.getInstance().setPassword("123456");
							Intent intent = new Intent(LoginActivity.this,
									MainActivity.class);
							startActivity(intent);
							Toast.makeText(LoginActivity.this, "登录成功",
									Toast.LENGTH_LONG).show();
							finish();
						} else if ("-1".equals(type)) {
							// 账号错误或不存在,请重新输入
							Toast.makeText(LoginActivity.this,
									"账号错误或不存在,请重新输入", Toast.LENGTH_LONG)
									.show();
						} else if ("0".equals(type)) {
							Toast.makeText(LoginActivity.this, "用户名或验证码错误，请重试",
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});

		}

	}

	public void sendCode(MyHttpCilentImpl httpImpl) {
		// Unlike login, this path checks only for an empty number and sends it without the phone
		// pattern.
		userCode = mPhoneNumber.getText().toString();
		if ("".equals(userCode)) {
			Toast.makeText(LoginActivity.this, "账号不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			httpImpl.getCode(userCode, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = responseInfo.result;
					try {
						JSONObject jsonObject = new JSONObject(json);
						String type = jsonObject.optString("type");
						// Saving the name here lets setUserData pre-fill the number on a later
						// launch.
						if ("1".equals(type)) {
							// the code comes by SMS and the user types it
							PreferenceHelper.setUserName(context,userCode);
						} else if ("-1".equals(type)) {
							// 账号错误或不存在,请重新输入
							Toast.makeText(LoginActivity.this,
									"账号错误或不存在,请重新输入", Toast.LENGTH_LONG)
									.show();
						} else if ("0".equals(type)) {
							// 服务器异常,请重试
							Toast.makeText(LoginActivity.this, "服务器异常,请重试",
									Toast.LENGTH_LONG).show();
						}

					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

			});

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press ends the whole process instead of returning to a previous screen, and the
		// super call is reached only for other keys.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			dismissDialog();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	// 设置极光推送别名回调
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Code 0 means success and 6002 a timeout; every other code goes to the error log.
			switch (code) {
			case 0:
				String logs = "----Set tag and alias success";
				Log.i("--sok: " + logs, logs);
				break;
			case 6002:
				logs = "----Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i("-->>  " + logs, logs);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e("---errorCode", logs);
			}

		}
	};
}
