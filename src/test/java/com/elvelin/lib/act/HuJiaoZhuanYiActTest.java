package com.elvelin.lib.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elvelin.lib.LibScreens;
import com.elvelin.lib.R;

import org.junit.Test;

import stubserver.TelecomApi;

public class HuJiaoZhuanYiActTest extends LibScreens {

	private HuJiaoZhuanYiAct open() {
		return (HuJiaoZhuanYiAct) logInAndOpen("17095550001", "654321", "呼叫转移");
	}

	@Test
	public void callsAreForwardedToANumberAndNoMoreAfterClosing() {
		HuJiaoZhuanYiAct forward = open();
		TelecomApi.Line line = server.telecom.lines.get("17095550001");
		type(forward, R.id.lib_hujiaozhuanyi_edit_text, "13800138000");
		forward.findViewById(R.id.lib_hujiaozhuanyi_kaitong).performClick();
		waitForToast("呼叫转移已开通，来电将转至13800138000");
		// The line was fetched before opening, so these checks rely on the server changing that
		// same object.
		assertEquals("13800138000", line.forwardTo);

		forward.findViewById(R.id.lib_hujiaozhuanyi_guanbi).performClick();
		waitForToast("呼叫转移已关闭");
		assertNull(line.forwardTo);
	}

	@Test
	public void noNumberAWrongNumberOrClosingWhatIsNotOpenIsRefused() {
		HuJiaoZhuanYiAct forward = open();
		forward.findViewById(R.id.lib_hujiaozhuanyi_kaitong).performClick();
		// An empty field is refused locally and read at once. "12" goes to the server, whose
		// rejection is awaited.
		assertEquals("请输入有效的手机号码", toast());
		type(forward, R.id.lib_hujiaozhuanyi_edit_text, "12");
		forward.findViewById(R.id.lib_hujiaozhuanyi_kaitong).performClick();
		waitForToast("转移号码有误");

		type(forward, R.id.lib_hujiaozhuanyi_edit_text, "13800138000");
		forward.findViewById(R.id.lib_hujiaozhuanyi_guanbi).performClick();
		// Closing with nothing forwarded is refused by the server, and forwardTo stays null.
		waitForToast("呼叫转移未开通");
		assertNull(server.telecom.lines.get("17095550001").forwardTo);
	}
}
