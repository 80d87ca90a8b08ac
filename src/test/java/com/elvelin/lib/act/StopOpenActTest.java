/*
 * Tests suspending and resuming a line from the 停开机 entry. open waits until the screen shows the
 * expected state text, because that state arrives after the screen opens. The stub line's state
 * field is read and set directly: in these tests "0" goes with 在用 and "1" with 临时停机. The second
 * test also covers a line in arrears and a state that changes on the server while the screen is
 * open.
 */
package com.elvelin.lib.act;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elvelin.lib.LibScreens;
import com.elvelin.lib.R;
import com.elvelin.lib.bean.DataInstance;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import stubserver.TelecomApi;

public class StopOpenActTest extends LibScreens {

	private StopOpenAct open(String state) {
		StopOpenAct stop = (StopOpenAct) openEntry("停开机");
		waitFor(() -> texts(stop).contains(state));
		return stop;
	}

	@Test
	public void aLineInUseIsSuspendedAndThenResumed() {
		startMain();
		logIn("17091234567", "123456");
		StopOpenAct stop = open("在用");
		// Today's date in yyyy-MM-dd form is among the texts shown.
		assertTrue(texts(stop).containsAll(asList(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "17091234567", "主卡",
				"办理停机")));
		stop.findViewById(R.id.lib_stop_banli_tingkaiji_btn).performClick();
		waitForToast("停机成功，会有延迟，请稍候");
		assertTrue(stop.isFinishing());
		assertEquals("1", server.telecom.lines.get("17091234567").state);

		// The suspend closed the screen, so the entry is opened again and should now offer 办理开机.
		StopOpenAct open = open("临时停机");
		assertTrue(texts(open).contains("办理开机"));
		open.findViewById(R.id.lib_stop_banli_tingkaiji_btn).performClick();
		waitForToast("开机成功，会有延迟，请稍候");
		assertEquals("0", server.telecom.lines.get("17091234567").state);
	}

	@Test
	public void aLineInArrearsOffersNoChangeAndAStateChangedMeanwhileIsRefused() {
		startMain();
		logIn("17093330004", "778800");
		StopOpenAct arrears = open("欠费");
		// A line in arrears gets no button at all: it is GONE, not merely disabled.
		assertEquals(View.GONE, arrears.findViewById(R.id.lib_stop_banli_tingkaiji_btn).getVisibility());

		// Both stored credentials are cleared before logging in as the second number.
		DataInstance.getInstance().setMyAsdCredential("");
		DataInstance.getInstance().setMobileCredential("");
		startMain();
		logIn("17091234567", "123456");
		StopOpenAct stop = open("在用");
		TelecomApi.Line line = server.telecom.lines.get("17091234567");
		// The stub's state changes after the screen has shown 在用, so the screen still offers a
		// suspend that the server then refuses.
		line.state = "1";
		try {
			stop.findViewById(R.id.lib_stop_banli_tingkaiji_btn).performClick();
			waitForToast("该号码当前不能停机");
			assertFalse(stop.isFinishing());
		} finally {
			// The finally block puts the shared stub line back to "0", so later tests find it in
			// use even when this one fails.
			line.state = "0";
		}
	}
}
