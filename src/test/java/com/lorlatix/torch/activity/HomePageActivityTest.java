/*
 * Exercises HomePageActivity, the guard home, against the stub server. It covers precise-position
 * markers, the history track, family chat, the guard settings' screens and watch commands, each
 * tab's back button, and failures such as no children or a log-in elsewhere. Each test adds
 * children on the server first, then logs the phone in and starts the activity, because the screen
 * loads avatars and reports from the server when it starts. FencesTest also uses tab to reach a
 * tab's fragment view.
 */
package com.lorlatix.torch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.Screens;
import com.lorlatix.torch.fragment.HistoryTrackFragment;
import com.lorlatix.torch.utils.PositionUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import chat.ChatService;
import stubserver.TorchApi;

public class HomePageActivityTest extends Screens {

	/** The guard home as a tap on the main screen's map opens it, for a phone logged in on the server. */
	static HomePageActivity home(String phone) {
		loggedIn(phone);
		return start(HomePageActivity.class);
	}

	/** Selects a bottom tab and gives the view of its fragment (the fragments' views lie in the order first shown). */
	static View tab(HomePageActivity home, int index, int shownBefore) {
		((LinearLayout) home.findViewById(R.id.bar_bottom)).getChildAt(index).performClick();
		// Idling the main looper lets the fragment transaction and its view creation finish before
		// the container is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Index 0 holds the home tab's fragment view, and other tabs' views follow in the order
		// first opened, which callers must track.
		return ((ViewGroup) home.findViewById(R.id.layout)).getChildAt(shownBefore);
	}

	static String address(Marker marker) {
		// Locale.US keeps a dot as decimal separator; the four decimals of the marker's own
		// converted position match the text the app shows on a tap.
		return String.format(Locale.US, "纬度%.4f，经度%.4f", marker.getPosition().latitude, marker.getPosition().longitude);
	}

	/** The marker of a watch report at (lat, lon), as the app converts it. */
	static Marker marker(BaiduMap map, double lat, double lon) {
		// Reports are kept in WGS-84 but markers sit at GCJ-02 positions, so the expected point is
		// converted the same way first.
		double[] gcj = PositionUtil.gps84_To_Gcj02(lat, lon);
		// Every overlay is cast to Marker, so a map holding any other overlay kind throws here.
		for (Overlay overlay : map.getOverlays()) {
			if (Math.abs(((Marker) overlay).getPosition().latitude - gcj[0]) < 1e-9
					&& Math.abs(((Marker) overlay).getPosition().longitude - gcj[1]) < 1e-9) {
				return (Marker) overlay;
			}
		}
		throw new AssertionError("no marker at " + lat + "," + lon);
	}

	@Test
	public void precisePositionShowsAvatarsAndMarkersAndATappedMarkersAddress() {
		server.torch.addChild("13900000401", "小明", "864501030000011", "13800000011", "1002");
		server.torch.addChild("13900000401", "小红", "864501030000012", "13800000012", "1005");
		HomePageActivity home = home("13900000401");
		BaiduMap map = ((MapView) home.findViewById(R.id.map)).getMap();
		// One marker per reporting child, and the avatar row must match the two children.
		waitFor(() -> map.getOverlays().size() == 2);
		assertEquals(2, ((LinearLayout) home.findViewById(R.id.childphone)).getChildCount());

		Marker latest = marker(map, 31.2365, 121.4805);
		// The latest report's marker carries icon hj2.
		assertEquals(R.drawable.hj2, latest.getIcon().resourceId);
		map.clickMarker(latest);
		waitFor(() -> texts(home).contains(address(latest)));
	}

	@Test
	public void historyTrackShowsTheDaysReportsEachWithItsOwnTime() {
		server.torch.addChild("13900000402", "小明", "864501030000011", "13800000011", "1002");
		server.torch.addChild("13900000402", "小红", "864501030000012", "13800000012", "1005");
		HomePageActivity home = home("13900000402");
		waitFor(() -> ((LinearLayout) home.findViewById(R.id.childphone)).getChildCount() == 2);
		View history = tab(home, 1, 1);
		BaiduMap map = ((MapView) history.findViewById(R.id.map)).getMap();
		Calendar day = Calendar.getInstance();
		// Picking this day loads its reports, and three overlays are expected, one per report.
		day.setTimeInMillis(1767232800000L);
		pickDate(history.findViewById(R.id.dateTime), day);
		waitFor(() -> map.getOverlays().size() == 3);

		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Marker first = marker(map, 31.2280, 121.4690);
		map.clickMarker(first);
		// Each marker's text is its report time, a colon, then its address; SimpleDateFormat uses
		// the default time zone.
		waitFor(() -> texts(home).contains(time.format(1767232800000L) + ":" + address(first)));
		Marker second = marker(map, 31.2365, 121.4805);
		map.clickMarker(second);
		waitFor(() -> texts(home).contains(time.format(1767236400000L) + ":" + address(second)));
		assertEquals(R.drawable.hj5, marker(map, 31.2150, 121.4450).getIcon().resourceId);

		day.add(Calendar.DAY_OF_MONTH, 1);
		pickDate(history.findViewById(R.id.dateTime), day);
		// The next day has no reports; waiting on the loader thread by name makes the empty map
		// the final state rather than a load still running.
		waitForThreads(HistoryTrackFragment.MyStread.class.getSimpleName());
		assertTrue(map.getOverlays().isEmpty());
		// The earlier marker's text must be gone as well.
		assertFalse(texts(home).contains(time.format(1767236400000L) + ":" + address(second)));
	}

	@Test
	public void familyChatListsTheChildrenAndOpensTheConversationToSendIn() {
		server.torch.addChild("13900000403", "小刚", "864501030000013", "13800000013", "1003");
		// The child's message is sent before the phone logs in, so it is already in the
		// conversation when the chat opens.
		ChatService.sendMessage("864501030000013", "13900000403", "我到学校了");
		HomePageActivity home = home("13900000403");
		ListView children = (ListView) tab(home, 2, 1).findViewById(R.id.chat_person);
		waitFor(() -> children.getChildCount() == 1);
		assertTrue(texts(home).contains("小刚"));

		children.performItemClick(children.getChildAt(0), 0, 0);
		// Tapping the only row starts ChatDetailsActivity as the next started activity.
		Activity chat = next(home);
		assertTrue(chat instanceof ChatDetailsActivity);
		assertTrue(texts(chat).containsAll(List.of("小刚", "小刚：我到学校了")));
		type(chat, R.id.chat_text, "放学等我");
		chat.findViewById(R.id.btn_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(chat).containsAll(List.of("小刚：我到学校了", "我：放学等我")));
		// Index 0 holds the child's earlier message, so the phone's reply is second.
		assertEquals("放学等我", ChatService.getConversation("864501030000013", "13900000403").get(1).text);
	}

	@Test
	public void guardSettingsOpenTheirScreensPowerOffAndFindTheWatch() {
		TorchApi.Child child = server.torch.addChild("13900000404", "小明", "864501030000011", "13800000011", "1002");
		HomePageActivity home = home("13900000404");
		LinearLayout avatars = home.findViewById(R.id.childphone);
		waitFor(() -> avatars.getChildCount() == 1);
		avatars.getChildAt(0).performClick();
		View settings = tab(home, 3, 1);

		// Parallel arrays: each entry id must open the screen at the same index.
		int[] entries = { R.id.qqhm, R.id.dxgl, R.id.sdms, R.id.jysd, R.id.kqsz, R.id.wifiqd, R.id.ssmm };
		Class<?>[] screens = { FamNumActivity.class, ChildListActivity.class, SavePowerActivity.class,
				QuiteTimeActivity.class, OpenSettingAcitivity.class, WifiActivity.class, GestureEditActivity.class };
		for (int i = 0; i < entries.length; i++) {
			settings.findViewById(entries[i]).performClick();
			// getNextStartedActivity consumes each intent, so every click is checked against its
			// own.
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Only qqhm, sdms, jysd and kqsz must carry childId; -1 is the default, so a missing
			// extra fails.
			if (i == 0 || (i >= 2 && i <= 4)) {
				assertEquals(MyApp.childId, intent.getIntExtra("childId", -1));
			}
		}
		assertEquals(child.childId, MyApp.childId);
		// wifiqd is tapped again to read the watch code it passes, since the loop already consumed
		// its intent.
		settings.findViewById(R.id.wifiqd).performClick();
		assertEquals("864501030000011", shadowOf(home).getNextStartedActivity().getStringExtra("watchCode"));

		settings.findViewById(R.id.poweroff).performClick();
		// The power-off needs confirming; the positive answer sends it, and the server records it
		// under the watch code.
		answer("确定关机？", DialogInterface.BUTTON_POSITIVE);
		waitForToast("指令发送成功");
		assertTrue(server.torch.watchCommands.get("864501030000011").containsKey("POWEROFF"));

		// Clears the earlier success toast so the wait below passes only on a new one.
		ShadowToast.reset();
		settings.findViewById(R.id.find).performClick();
		answer("手表已找到，请关闭响铃", DialogInterface.BUTTON_POSITIVE);
		waitForToast("指令发送成功");
		// Two FIND entries for this watch are expected in the command log once the tap and the
		// dialog answer have gone through.
		assertEquals(2, server.torch.commandLog.stream().filter(c -> c.equals("864501030000011&FIND")).count());
	}

	@Test
	public void eachTabsBackReturnsToTheMainScreen() {
		for (int i = 0; i < 4; i++) {
			// A fresh guard home each round, since back leaves it; tab 0's view is at index 0 and
			// any other first-opened tab's at 1.
			HomePageActivity home = home("13900000405");
			View fragment = tab(home, i, i == 0 ? 0 : 1);
			fragment.findViewById(R.id.back).performClick();
			assertTrue(next(home) instanceof MainActivity);
			// Back from tabs 0 to 2 finishes the guard home; back from tab 3 leaves it running.
			assertEquals(i != 3, home.isFinishing());
		}
	}

	@Test
	public void precisePositionWithNoChildrenAWatchThatHasNotReportedAndLoggedInElsewhere() {
		home("13900000406");
		waitForToast("没有数据");

		server.torch.addChild("13900000407", "小刚", "864501030000019", "13800000019", "1001");
		server.torch.addChild("13900000407", "小丽", "864501030000013", "13800000013", "1008");
		BaiduMap map = ((MapView) home("13900000407").findViewById(R.id.map)).getMap();
		// Two children but one marker, since only one of the watches has a report.
		waitFor(() -> map.getOverlays().size() == 1);
		// Waiting for every xutils HTTP thread makes the single marker final rather than an answer
		// still on its way.
		waitForThreads("xutils-http");
		assertEquals(R.drawable.hj8, ((Marker) map.getOverlays().get(0)).getIcon().resourceId);

		// The app's token no longer matches the server's latest log-in for this phone, so starting
		// the screen sends it back to LoginActivity and finishes it.
		MyApp.TOKEN = "13900000408-token";
		server.torch.tokens.put("13900000408", "a later log-in");
		HomePageActivity elsewhere = start(HomePageActivity.class);
		waitForToast("您的账户在其他地方登陆");
		assertTrue(next(elsewhere) instanceof LoginActivity);
		assertTrue(elsewhere.isFinishing());
	}

	@Test
	public void commandsToAWatchOfNoChildAndWithNoServerThenAFindThatGoesThrough() {
		HomePageActivity home = home("13900000409");
		waitForToast("没有数据");
		// A watch code that belongs to no child on the server.
		MyApp.watchCode = "864501030099999";
		View settings = tab(home, 3, 1);
		ShadowToast.reset();
		settings.findViewById(R.id.poweroff).performClick();
		answer("确定关机？", DialogInterface.BUTTON_POSITIVE);
		// The command reaches the server log, yet no toast shows and no command is stored for the
		// watch.
		waitFor(() -> server.torch.commandLog.contains("864501030099999&POWEROFF"));
		waitForThreads("xutils-http");
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(server.torch.watchCommands.containsKey("864501030099999"));

		// With the server down the find tap shows the network error toast; once the server is
		// back, the same tap and answer succeed.
		whileDown(() -> settings.findViewById(R.id.find).performClick(), "网络异常");
		settings.findViewById(R.id.find).performClick();
		answer("手表已找到，请关闭响铃", DialogInterface.BUTTON_POSITIVE);
		waitForToast("指令发送成功");
	}
}
