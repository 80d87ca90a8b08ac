/*
 * Tests the balance and usage screen, which shows each total, the amount remaining and the used
 * share as a percentage, and then a log-in that the server has dropped.
 */
package com.elvelin.lib.act;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvelin.lib.LibScreens;
import com.elvelin.lib.bean.DataInstance;

import org.junit.Test;

public class YuEYuLiangActTest extends LibScreens {

	@Test
	public void balanceAndUsageShowTotalsRemainingAndPercentages() {
		YuEYuLiangAct usage = (YuEYuLiangAct) logInAndOpen("17001234567", "123456", "余额余量");
		waitFor(() -> texts(usage).contains("共300分钟"));
		// Each percentage is the used share: (300 − 255) / 300 = 15%, (2048 − 512) / 2048 = 75%,
		// (100 − 12) / 100 = 88%.
		assertTrue(texts(usage).containsAll(asList("17001234567", "共300分钟", "剩余255分钟", "15%", "共2048MB", "剩余512MB",
				"75%", "共100条", "剩余12条", "88%")));
	}

	@Test
	public void aPlanWithoutSmsShowsNoneAndALostLogInTheServersMessage() {
		YuEYuLiangAct usage = (YuEYuLiangAct) logInAndOpen("17095550001", "654321", "余额余量");
		waitFor(() -> texts(usage).contains("共0条"));
		// With an SMS total of 0 the screen shows 0%; the 25% means 50 of the 200 minutes have
		// been used.
		assertTrue(texts(usage).containsAll(asList("剩余0条", "0%", "共200分钟", "25%")));

		// Removing the stored credential on the stub server makes the next opening meet a lost
		// log-in.
		server.telecom.credentials.remove(DataInstance.getInstance().getMyAsdCredential());
		YuEYuLiangAct again = (YuEYuLiangAct) openEntry("余额余量");
		waitForToast("登录已失效，请重新登录");
		assertFalse(texts(again).contains("共200分钟"));
	}
}
