package com.lorlatix.torch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.Screens;
import com.lorlatix.torch.utils.PreferenceHelper;

import java.time.Duration;

import org.junit.Test;

public class LoginActivityTest extends Screens {

	/** Asks for a code for the phone and, once the reply is in, gives the code that the server sent it by SMS. */
	static String askCode(LoginActivity login, String phone) {
		type(login, R.id.phoneNumber, phone);
		server.torch.codes.remove(phone);
		login.findViewById(R.id.getSecCode).performClick();
		waitForThreads("xutils-");
		return server.torch.codes.get(phone);
	}

	/** Asks for a code, types the one the SMS brings, then logs in. */
	static void logIn(LoginActivity login, String phone) {
		type(login, R.id.secCode, askCode(login, phone));
		login.findViewById(R.id.loginButton).performClick();
		waitForToast("登录成功");
	}

	@Test
	public void codeArrivesCountdownRunsAndLogInOpensMain() {
		LoginActivity login = start(LoginActivity.class);
		logIn(login, "13912345678");
		TextView getCode = login.findViewById(R.id.getSecCode);
		assertTrue(getCode.getText().toString().endsWith("秒"));
		String token = server.torch.tokens.get("13912345678");
		assertEquals(token, MyApp.TOKEN);
		assertEquals(token, PreferenceHelper.getToken(login));
		assertEquals("13912345678", PreferenceHelper.getUserName(login));
		assertTrue(next(login) instanceof MainActivity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", getCode.getText().toString());
	}

	@Test
	public void malformedPhoneEmptyCodeWrongCodeAndNoServer() {
		LoginActivity login = start(LoginActivity.class);
		EditText phone = login.findViewById(R.id.phoneNumber);
		EditText code = login.findViewById(R.id.secCode);
		phone.setText("1391234567");
		login.findViewById(R.id.loginButton).performClick();
		assertEquals("请输入正确的手机号码", toast());

		phone.setText("1|912345678");
		login.findViewById(R.id.loginButton).performClick();
		assertEquals("请输入正确的手机号码", toast());

		phone.setText("19912345679");
		login.findViewById(R.id.loginButton).performClick();
		assertEquals("用户名和验证码不能为空", toast());

		// the code comes by SMS alone: the reply leaves the field for the user to type
		String sent = askCode(login, "19912345679");
		assertEquals("", code.getText().toString());
		code.setText("000000".equals(sent) ? "111111" : "000000");
		login.findViewById(R.id.loginButton).performClick();
		waitForToast("用户名或验证码错误，请重试");

		whileDown(() -> login.findViewById(R.id.loginButton).performClick(), "请检查网路");
	}
}
