/*
 * Covers saving, renaming and deleting the Wi-Fi networks kept for a child's watch. open makes a
 * child current, starts the Wi-Fi screen and waits for the watch's scan names. save taps a scanned
 * row and fills in the label dialog. After each change the tests read both the child's networks on
 * the server (saved) and the MAC list last sent to the watch as the WIFI command (watchList). That
 * list always has five entries, with unused slots given as the text null. Edge cases cover an
 * empty scan, a sixth network, an address already saved, a child unknown to the server, and no
 * server.
 */
package com.lorlatix.torch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.Screens;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TorchApi;

public class WifiActivityTest extends Screens {
	/**
	 * The saves below show these are the addresses of scan rows 0, 1 and 2 (Home-5G, School,
	 * Library).
	 */
	static final String HOME = "a4:56:02:11:22:01", SCHOOL = "a4:56:02:11:22:02", LIBRARY = "a4:56:02:11:22:03";

	/** The Wi-Fi screen as the guard settings open it, the child current, once the watch's scan is in. */
	static WifiActivity open(TorchApi.Child child, String... scan) {
		// A token is set because the screen is started without a log-in. With no scan names given,
		// containsAll is true at once and nothing is waited for.
		MyApp.TOKEN = "13900000700-token";
		MyApp.childId = child.childId;
		MyApp.watchCode = child.watchCode;
		WifiActivity wifi = start(WifiActivity.class);
		waitFor(() -> texts(wifi).containsAll(List.of(scan)));
		return wifi;
	}

	/** Taps a row of the scan, types the label and confirms. */
	static void save(WifiActivity wifi, int row, String label) {
		ListView scan = wifi.findViewById(R.id.wifiName);
		// The row is passed as both position and id; it must already be laid out, or getChildAt
		// gives null.
		scan.performItemClick(scan.getChildAt(row), row, row);
		label(label);
	}

	static void label(String label) {
		// The label dialog is the newest dialog shown; both saving and renaming go through it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.setWifiName)).setText(label);
		dialog.findViewById(R.id.ok).performClick();
	}

	static List<String> saved(TorchApi.Child child) {
		// The child's networks in the server's order, each as its two fields joined by a space;
		// the assertions show the label first and the MAC second.
		return server.torch.wifis.stream().filter(w -> w.childId == child.childId)
				.map(w -> w.address + " " + w.name).collect(Collectors.toList());
	}

	static List<String> watchList(TorchApi.Child child) {
		// Throws a NullPointerException if the watch has had no command at all.
		return server.torch.watchCommands.get(child.watchCode).get("WIFI");
	}

	@Test
	public void savesANetworkTheWatchSawAndTheWatchGetsTheMacs() {
		TorchApi.Child child = server.torch.addChild("13900000701", "小明", "864501030000021", "13800000021", "1001");
		server.torch.addWifi(child.childId, HOME, "家");
		WifiActivity wifi = open(child, "Home-5G", "School", "Library");
		save(wifi, 1, "学校");
		waitForToast("保存成功");
		assertEquals(List.of("家 " + HOME, "学校 " + SCHOOL), saved(child));
		// The watch gets every saved MAC in order, padded with null to five entries.
		assertEquals(List.of(HOME, SCHOOL, "null", "null", "null"), watchList(child));
	}

	@Test
	public void savedListShowsEditsAndDeletesNetworks() {
		TorchApi.Child child = server.torch.addChild("13900000702", "小红", "864501030000022", "13800000022", "1002");
		server.torch.addWifi(child.childId, HOME, "家");
		server.torch.addWifi(child.childId, SCHOOL, "学校");
		WifiActivity wifi = open(child, "Park");
		wifi.findViewById(R.id.wifilist).performClick();
		Activity list = next(wifi);
		ListView rows = list.findViewById(R.id.wifilistView);
		// The list screen loads the saved networks in the background, each row showing label and
		// MAC.
		waitFor(() -> texts(list).containsAll(List.of("家", HOME, "学校", SCHOOL)));

		// bj on the first row opens the same label dialog used for saving; the rename keeps the
		// MAC.
		rows.getChildAt(0).findViewById(R.id.bj).performClick();
		label("奶奶家");
		waitForToast("修改成功");
		waitFor(() -> texts(list).contains("奶奶家"));
		assertEquals(List.of("奶奶家 " + HOME, "学校 " + SCHOOL), saved(child));

		rows.getChildAt(0).findViewById(R.id.sc).performClick();
		waitForToast("删除成功");
		waitFor(() -> rows.getChildCount() == 1);
		assertEquals(List.of("学校", SCHOOL), texts(list));
		// After the delete, the remaining MAC moves to the front of the five entries.
		assertEquals(List.of(SCHOOL, "null", "null", "null", "null"), watchList(child));
	}

	@Test
	public void aDeleteThatTheWatchDoesNotTakeStillShowsWhatIsLeft() {
		// This child exists only in the app's globals; the server has networks for its id but no
		// child for it.
		MyApp.childId = 70999;
		MyApp.watchCode = "864501030000799";
		server.torch.addWifi(MyApp.childId, HOME, "家");
		server.torch.addWifi(MyApp.childId, SCHOOL, "学校");
		Activity list = start(WifiInfoListActivity.class);
		ListView rows = list.findViewById(R.id.wifilistView);
		waitFor(() -> rows.getChildCount() == 2);
		rows.getChildAt(0).findViewById(R.id.sc).performClick();
		// The row still goes once the HTTP workers finish, and the log shows the shortened list
		// was sent to the watch.
		waitForThreads("xutils-http");
		waitFor(() -> rows.getChildCount() == 1);
		assertEquals(List.of("学校", SCHOOL), texts(list));
		assertTrue(server.torch.commandLog.contains("864501030000799&WIFI&" + SCHOOL + "&null&null&null&null"));
	}

	@Test
	public void aWatchThatSawNothingFiveSavedAnAlreadySavedMacAndNoServer() {
		TorchApi.Child nothing = server.torch.addChild("13900000703", "小刚", "864501030000023", "13800000023", "1003");
		open(nothing);
		// An empty scan ends in the no-data toast.
		waitForToast("暂无数据");

		TorchApi.Child five = server.torch.addChild("13900000704", "小丽", "864501030000021", "13800000024", "1004");
		for (int i = 1; i <= 5; i++) {
			server.torch.addWifi(five.childId, "a4:56:02:11:23:0" + i, "网络" + i);
		}
		save(open(five, "Home-5G"), 0, "家");
		// With five networks already saved, a sixth is refused and none is added.
		waitForToast("wifi不能超过5个");
		assertEquals(5, saved(five).size());

		TorchApi.Child again = server.torch.addChild("13900000705", "小强", "864501030000021", "13800000025", "1005");
		server.torch.addWifi(again.childId, HOME, "家");
		save(open(again, "Home-5G"), 0, "我家");
		// A MAC already saved for this child is refused even under a new label, and the old label
		// stays.
		waitForToast("WIFI已保存或操作失败");
		assertEquals(List.of("家 " + HOME), saved(again));

		// Starting the screen with the server down is expected to show the timeout toast.
		whileDown(() -> start(WifiActivity.class), "网络连接超时");
	}

	@Test
	public void deletingEveryNetworkEmptiesTheWatchsListAndTheNextSaveSendsOnlyItsMac() {
		TorchApi.Child child = server.torch.addChild("13900000706", "小明", "864501030000021", "13800000026", "1006");
		WifiActivity wifi = open(child, "Home-5G", "School", "Library");
		save(wifi, 0, "家");
		waitForToast("保存成功");
		// The toast record is cleared so the next wait can't be satisfied by the earlier,
		// identical toast.
		ShadowToast.reset();
		save(wifi, 1, "学校");
		waitForToast("保存成功");
		assertEquals(List.of(HOME, SCHOOL, "null", "null", "null"), watchList(child));
		wifi.findViewById(R.id.wifilist).performClick();
		Activity list = next(wifi);
		ListView rows = list.findViewById(R.id.wifilistView);
		waitFor(() -> rows.getChildCount() == 2);
		rows.getChildAt(0).findViewById(R.id.sc).performClick();
		waitForToast("删除成功");
		waitFor(() -> rows.getChildCount() == 1);
		ShadowToast.reset();
		rows.getChildAt(0).findViewById(R.id.sc).performClick();
		waitForToast("删除成功");
		waitFor(() -> rows.getChildCount() == 0);
		// With every network deleted, all five entries are null.
		assertEquals(List.of("null", "null", "null", "null", "null"), watchList(child));

		ShadowToast.reset();
		save(wifi, 2, "图书馆");
		waitForToast("保存成功");
		// The next save sends only the new MAC; the deleted ones don't return.
		assertEquals(List.of(LIBRARY, "null", "null", "null", "null"), watchList(child));
	}
}
