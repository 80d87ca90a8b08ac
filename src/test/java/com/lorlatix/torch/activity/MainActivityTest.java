/*
 * Exercises MainActivity, the screen after log-in, against the stub server. It covers the map with
 * the phone's location and one marker per reporting watch, and switching the current child by
 * avatar. It also covers the category grid and web tabs, which load pages with token and phone in
 * the URL, the map tap that opens the guard home or the gesture lock, and the failure cases. main
 * prepares a returning user by logging in, setting the server's latest token and storing the app's
 * token before the activity starts. When the two tokens differ, the screen treats the account as
 * logged in elsewhere.
 */
package com.lorlatix.torch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.Screens;
import com.lorlatix.torch.dto.EventBusDto;
import com.lorlatix.torch.utils.PositionUtil;
import com.lorlatix.torch.utils.PreferenceHelper;
import com.lorlatix.torch.widget.JavaScriptInterface;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;
import stubserver.TorchApi;

public class MainActivityTest extends Screens {
	/**
	 * The base URL the local pages are expected under; the mall and the topic page are expected on
	 * another host.
	 */
	private static final String PAGES = "http://203.0.113.10:8080/torch.api/project/html/project/";

	/** Counts the EventBusDto posts, as the screens that wait for a child switch do. */
	public static class ChildSwitches {
		int count;

		/**
		 * EventBus delivers to a method named onEventMainThread on the main thread, found by its
		 * name and parameter type when the object is registered.
		 */
		public void onEventMainThread(EventBusDto event) {
			count++;
		}
	}

	/** The main screen as a later start opens it, for a phone whose latest log-in on the server is latestLogIn. */
	static MainActivity main(String phone, String latestLogIn) {
		loggedIn(phone);
		server.torch.tokens.put(phone, latestLogIn);
		// Storing MyApp.TOKEN makes this start look like a later start by a logged-in user;
		// whether it still matches the server's latest token decides what the screen does.
		PreferenceHelper.setToken(RuntimeEnvironment.getApplication(), MyApp.TOKEN);
		return start(MainActivity.class);
	}

	static MainActivity main(String phone) {
		// The server's latest token becomes phone + "-token", the token the page URLs below carry,
		// so the log-in still matches.
		return main(phone, phone + "-token");
	}

	private static Marker marker(BaiduMap map, int icon) {
		for (Overlay overlay : map.getOverlays()) {
			// Returns the first marker with this icon, casting every overlay to Marker.
			if (((Marker) overlay).getIcon().resourceId == icon) {
				return (Marker) overlay;
			}
		}
		throw new AssertionError("no marker " + icon);
	}

	@Test
	public void mapShowsThePhoneAndEachWatchAndTappingAnAvatarMakesThatChildCurrent() {
		server.torch.addChild("13900000301", "小明", "864501030000011", "13800000001", "1002");
		TorchApi.Child hong = server.torch.addChild("13900000301", "小红", "864501030000012", "13800000002", "1005");
		LoginActivity login = start(LoginActivity.class);
		LoginActivityTest.logIn(login, "13900000301");
		Activity main = next(login);
		BaiduMap map = ((MapView) main.findViewById(R.id.map)).getMap();
		waitFor(() -> map.getOverlays().size() == 2);

		// The phone's own location is checked at the given coordinates, while the watch markers
		// are checked at their GCJ-02 conversions.
		assertEquals(31.2304, map.getLocationData().latitude, 1e-9);
		assertEquals(121.4737, map.getLocationData().longitude, 1e-9);
		double[] latest = PositionUtil.gps84_To_Gcj02(31.2365, 121.4805);
		assertEquals(latest[0], marker(map, R.drawable.hj2).getPosition().latitude, 1e-9);
		assertEquals(latest[1], marker(map, R.drawable.hj2).getPosition().longitude, 1e-9);
		assertEquals(PositionUtil.gps84_To_Gcj02(31.2150, 121.4450)[0], marker(map, R.drawable.hj5).getPosition().latitude, 1e-9);

		LinearLayout avatars = main.findViewById(R.id.childphone);
		assertEquals(2, avatars.getChildCount());
		View prompt = main.findViewById(R.id.prompt);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		ChildSwitches switches = new ChildSwitches();
		// Registered only around the tap and unregistered in finally, so a failing click leaves no
		// subscriber for later tests.
		EventBus.getDefault().register(switches);
		try {
			avatars.getChildAt(1).performClick();
		} finally {
			EventBus.getDefault().unregister(switches);
		}
		assertEquals(hong.childId, MyApp.childId);
		assertEquals("864501030000012", MyApp.watchCode);
		// Exactly one switch event per tap, and the prompt hides once a child is chosen.
		assertEquals(1, switches.count);
		assertEquals(View.GONE, prompt.getVisibility());
	}

	@Test
	public void theCityCategoriesOpenTheirPagesAndBackWalksThePageHistory() {
		MainActivity main = main("13900000302");
		GridView grid = main.findViewById(R.id.main_GridView);
		waitFor(() -> grid.getChildCount() == 6);
		assertTrue(texts(main).containsAll(List.of("12个机构", "8个机构", "15个机构", "6个机构", "9个机构", "4个机构")));
		// Waits for the last image to load so the grid's asynchronous loading has finished before
		// tapping.
		waitFor(() -> ((ImageView) grid.getChildAt(5).findViewById(R.id.img)).getDrawable() != null);

		Class<?>[] pages = { MusicActivity.class, DanceBodyActivity.class, EnglishActivity.class, ArtActivity.class,
				MotionActivity.class, SesameMallActivity.class };
		// The Pass_p value per category, in grid order; 2 is not among them.
		int[] kinds = { 1, 3, 4, 5, 6, 7 };
		Activity page = null;
		for (int i = 0; i < pages.length; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			page = next(main);
			assertEquals(pages[i], page.getClass());
			// The sixth category, the mall, loads from the other host; all six share the
			// Dance_body.html page.
			String host = i == 5 ? "http://203.0.113.11:8080/torch.api/project/html/project/" : PAGES;
			assertEquals(host + "Dance_body.html?Pass_p=" + kinds[i] + "&token=13900000302-token&PphoneNumber=13900000302",
					shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		}

		// JavaScriptInterface.mWebView is the web view of the last page opened; two history
		// entries make the first back go back inside the page instead of finishing it.
		shadowOf(JavaScriptInterface.mWebView).pushEntryToHistory("page");
		shadowOf(JavaScriptInterface.mWebView).pushEntryToHistory("page of an agency");
		page.onBackPressed();
		assertEquals(1, shadowOf(JavaScriptInterface.mWebView).getGoBackInvocations());
		assertFalse(page.isFinishing());
		page.onBackPressed();
		// With no further history the second back finishes the page.
		assertTrue(page.isFinishing());
	}

	@Test
	public void theWebTabsLoadTheirPagesWithTokenAndPhone() {
		MainActivity main = main("13900000303");
		String[] urls = { PAGES + "Activity.html", "http://203.0.113.11:8080/torch.api/project/html/project/Topic.html",
				PAGES + "My_profile.html" };
		for (int i = 0; i < urls.length; i++) {
			// Web tabs 1 to 3 match urls 0 to 2.
			assertEquals(urls[i] + "?token=13900000303-token&PphoneNumber=13900000303",
					shadowOf(WebPageActionsTest.tab(main, i + 1)).getLastLoadedUrl());
		}
	}

	@Test
	public void tappingTheMapOpensTheGuardHomeOrTheGestureLockAndAddOpensAddingAChild() {
		MainActivity main = main("13900000304");
		// Idles so the screen's start-up work, including the map's click handling, is in place
		// before tapping.
		shadowOf(Looper.getMainLooper()).idle();
		View map = main.findViewById(R.id.map);
		map.performClick();
		assertTrue(next(main) instanceof HomePageActivity);
		// With the gesture lock on, the same tap opens the lock check instead.
		PreferenceHelper.setIsOpenGes(main, true);
		map.performClick();
		assertTrue(next(main) instanceof GestureVerifyActivity);
		main.findViewById(R.id.zj).performClick();
		assertTrue(next(main) instanceof AddObjectActivity);
		// The add button also sets MyApp.isPreProFraAdd.
		assertTrue(MyApp.isPreProFraAdd);
	}

	@Test
	public void noChildrenAWatchThatHasNotReportedAndLoggedInElsewhere() {
		MainActivity none = main("13900000305");
		waitForToast("没有数据");
		// The prompt stays hidden when there are no children.
		assertEquals(View.GONE, none.findViewById(R.id.prompt).getVisibility());

		server.torch.addChild("13900000306", "小刚", "864501030000019", "13800000006", "1001");
		server.torch.addChild("13900000306", "小丽", "864501030000013", "13800000007", "1008");
		MainActivity oneReport = main("13900000306");
		BaiduMap map = ((MapView) oneReport.findViewById(R.id.map)).getMap();
		waitFor(() -> map.getOverlays().size() == 1);
		assertEquals(PositionUtil.gps84_To_Gcj02(31.2450, 121.5060)[1],
				marker(map, R.drawable.hj8).getPosition().longitude, 1e-9);

		MainActivity elsewhere = main("13900000307", "a later log-in");
		waitForToast("您的账户在其他地方登陆");
		// A log-in elsewhere clears the stored token and returns to LoginActivity.
		assertNull(PreferenceHelper.getToken(elsewhere));
		assertTrue(next(elsewhere) instanceof LoginActivity);
		assertTrue(elsewhere.isFinishing());
		// The earlier screen's map keeps its one marker.
		assertEquals(1, map.getOverlays().size());
	}
}
