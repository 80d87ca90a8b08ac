/*
 * Drives the guard home's electronic-fence and danger-zone tabs under Robolectric against the stub
 * gateway in server.torch. Helpers build a guard home for children added on the server, draw a
 * stroke on a tab's gesture overlay with synthetic touch events, and read the fence back from
 * three places: the map's polygon, the phone's preferences and the gateway's fences map.
 * redrawSquare chains these in the order the app needs. The gateway must already hold a fence so
 * the delete succeeds and the overlay opens, and only then is a stroke drawn. The tests then cover
 * reminders, switching children, reopening the screen, unknown fences, and short or long strokes.
 */
package com.lorlatix.torch.activity;

import static com.lorlatix.torch.activity.HomePageActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.gesture.GestureOverlayView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polygon;
import com.google.gson.Gson;
import com.lorlatix.torch.R;
import com.lorlatix.torch.Screens;
import com.lorlatix.torch.utils.PreferenceHelper;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FencesTest extends Screens {
	/** a finger's stroke on the map: down at the first point, then through the others */
	static final int[] SQUARE = { 100, 100, 200, 100, 200, 200, 100, 200, 100, 110 };

	/** The guard home of a user whose children wear these watches, the first child made current by its avatar. */
	static HomePageActivity homeWithChildren(String phone, String... imeis) {
		return guardHome(phone, imeis).get();
	}

	/** The same guard home, as its controller, so that a test can leave it and come back. */
	static ActivityController<HomePageActivity> guardHome(String phone, String... imeis) {
		// Every child gets the same name and contact number and differs only by watch code. The
		// server must hold the children before the activity starts, since the avatar row is filled
		// from it.
		for (String imei : imeis) {
			server.torch.addChild(phone, "小明", imei, "13800000081", "1001");
		}
		loggedIn(phone);
		// setup() runs create, start and resume, so the returned controller can later be paused
		// and resumed, as one test does.
		ActivityController<HomePageActivity> guardHome = Robolectric.buildActivity(HomePageActivity.class).setup();
		LinearLayout avatars = guardHome.get().findViewById(R.id.childphone);
		// Avatars arrive asynchronously; waiting for one per watch code makes the next click hit a
		// real avatar. At least one code is needed: with none the wait passes at once and
		// getChildAt(0) gives null.
		waitFor(() -> avatars.getChildCount() == imeis.length);
		avatars.getChildAt(0).performClick();
		return guardHome;
	}

	/** Draws on a fence screen's map with a finger (through the overlay that lies over it), then lifts it. */
	static void draw(View fence, int... xy) {
		GestureOverlayView overlay = fence.findViewById(R.id.gestureOverlayView);
		long down = SystemClock.uptimeMillis();
		// Each pair in xy is one point, so xy needs an even, non-zero length; an odd length reads
		// past the end. Events share one down time and are stamped 2 ms apart because i grows by
		// 2, e.g. SQUARE's five points at +0, +2, +4, +6 and +8 ms.
		for (int i = 0; i < xy.length; i += 2) {
			overlay.dispatchTouchEvent(MotionEvent.obtain(down, down + i, i == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		}
		// The lift comes at +length ms, after the last move at +length-2, and repeats the last
		// point so the stroke ends where the finger was.
		overlay.dispatchTouchEvent(MotionEvent.obtain(down, down + xy.length, MotionEvent.ACTION_UP,
				xy[xy.length - 2], xy[xy.length - 1], 0));
	}

	static BaiduMap map(View fence) {
		return ((MapView) fence.findViewById(R.id.mapView)).getMap();
	}

	/** the points of the one fence the map shows, as the app keeps them; null if it shows none */
	static String shown(View fence) {
		List<?> overlays = map(fence).getOverlays();
		// More than one overlay fails here, so a polygon left over from another child or an
		// earlier draw would be caught.
		assertTrue(overlays.size() <= 1);
		// Gson writes the point list as latitude/longitude objects, the same form the tests write
		// into preferences, so the strings can be compared directly.
		return overlays.isEmpty() ? null : new Gson().toJson(((Polygon) overlays.get(0)).getPoints());
	}

	/** Checks the fence the gateway keeps: each point "lon,lat" in WGS-84, near the phone (31.2304,121.4737). */
	static void assertSentNearThePhone(String fence, int points) {
		// The gateway keeps points as "lon,lat" joined by ";"; an id it does not hold makes get
		// return null and split throw.
		String[] sent = server.torch.fences.get(fence).split(";");
		assertEquals(points, sent.length);
		for (String point : sent) {
			// The tolerance is 0.02 degrees per axis; the exact values depend on how the map
			// projects the drawn pixels.
			assertEquals(121.4737, Double.parseDouble(point.split(",")[0]), 0.02);
			assertEquals(31.2304, Double.parseDouble(point.split(",")[1]), 0.02);
		}
	}

	/**
	 * Redraws the fence of a fence tab, whose old fence the gateway holds: 画围栏 deletes it, the square drawn is shown,
	 * kept on the phone under key and sent to the gateway, and a reopened guard home shows it on that tab.
	 */
	static View redrawSquare(HomePageActivity home, int tab, String fence, String key) {
		// Seeds a three-point fence so the delete succeeds; with no fence on the gateway the
		// delete fails, as the unknown-fence test shows.
		server.torch.fences.put(fence, "121.47,31.23;121.48,31.23;121.48,31.24");
		// shownBefore is 1: the home tab's fragment view sits first in the container and this
		// tab's view is added after it.
		View screen = tab(home, tab, 1);
		screen.findViewById(R.id.hzwl).performClick();
		waitForToast("围栏删除成功");
		assertFalse(server.torch.fences.containsKey(fence));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.gestureOverlayView).getVisibility());
		draw(screen, SQUARE);
		waitForToast("围栏添加成功");
		String drawn = shown(screen);
		// Five touch points give four polygon points.
		assertEquals(4, ((Polygon) map(screen).getOverlays().get(0)).getPoints().size());
		assertEquals(drawn, PreferenceHelper.readString(home, key, null));
		assertSentNearThePhone(fence, 4);
		// A fresh guard home, opened on the same tab, must show the identical point list, so the
		// fence outlives the screen it was drawn on.
		assertEquals(drawn, shown(tab(start(HomePageActivity.class), tab, 1)));
		return screen;
	}

	@Test
	public void electronicFenceIsRedrawnKeptAndGetsAReminder() {
		View fence = redrawSquare(homeWithChildren("13900000801", "864501030000081"), 4, "R864501030000081",
				"D864501030000081");
		// Opens the reminder settings; on this tab the choice only reaches the gateway on save,
		// unlike the danger zone's toggles.
		fence.findViewById(R.id.sztx).performClick();
		fence.findViewById(R.id.toggleCqtx).performClick();
		fence.findViewById(R.id.save).performClick();
		waitForToast("设置成功");
		// The toggleCqtx reminder reaches the gateway as the single value "1".
		assertEquals(List.of("1"), server.torch.fenceAlarms.get("R864501030000081"));
	}

	@Test
	public void dangerZoneIsRedrawnKeptAndItsRemindersSendAtOnce() {
		HomePageActivity home = homeWithChildren("13900000802", "864501030000082");
		View zone = redrawSquare(home, 5, "C864501030000082", "W864501030000082");
		// Redrawing the danger zone must not write the electronic fence's key for the same watch.
		assertNull(PreferenceHelper.readString(home, "D864501030000082", null));
		zone.findViewById(R.id.sztx).performClick();
		zone.findViewById(R.id.toggleRqtx).performClick();
		// No save click here: the toggle alone sends, and toggleRqtx is stored as "2".
		waitForToast("设置成功");
		assertEquals(List.of("2"), server.torch.fenceAlarms.get("C864501030000082"));
		zone.findViewById(R.id.toggleCqtx).performClick();
		// The list is replaced, not extended, so after the second toggle it holds only "1"; the
		// wait covers the asynchronous send.
		waitFor(() -> List.of("1").equals(server.torch.fenceAlarms.get("C864501030000082")));
	}

	@Test
	public void tappingAnotherChildsAvatarRedrawsThatChildsFences() {
		HomePageActivity home = homeWithChildren("13900000803", "864501030000083", "864501030000084");
		// The first child gets only an electronic fence and the second only a danger zone, so each
		// avatar tap must clear one map and fill the other.
		PreferenceHelper.write(home, "D864501030000083", "[{\"latitude\":31.23,\"longitude\":121.47},"
				+ "{\"latitude\":31.23,\"longitude\":121.48},{\"latitude\":31.24,\"longitude\":121.48}]");
		PreferenceHelper.write(home, "W864501030000084", "[{\"latitude\":31.22,\"longitude\":121.46},"
				+ "{\"latitude\":31.22,\"longitude\":121.47},{\"latitude\":31.21,\"longitude\":121.47}]");
		// Indices follow the order first shown: home 0, fence 1, zone 2; the fence view stays in
		// the container after the zone tab opens, so both can be read after each tap.
		View fence = tab(home, 4, 1);
		View zone = tab(home, 5, 2);
		assertTrue(shown(fence).contains("121.48"));
		assertNull(shown(zone));

		// The avatar row lives in the home tab's view at index 0.
		LinearLayout avatars = tab(home, 0, 0).findViewById(R.id.childphone);
		avatars.getChildAt(1).performClick();
		assertNull(shown(fence));
		assertTrue(shown(zone).contains("121.46"));
		avatars.getChildAt(0).performClick();
		assertTrue(shown(fence).contains("121.48"));
		assertNull(shown(zone));
	}

	@Test
	public void anAvatarTapAfterTheGuardHomeWasLeftAndReopenedRedrawsThatChildsFence() {
		// Two children and only the second gets fences, so the first avatar, which guardHome taps,
		// shows none.
		ActivityController<HomePageActivity> guardHome = guardHome("13900000806", "864501030000087", "864501030000088");
		HomePageActivity home = guardHome.get();
		String triangle = "[{\"latitude\":31.23,\"longitude\":121.47},"
				+ "{\"latitude\":31.23,\"longitude\":121.48},{\"latitude\":31.24,\"longitude\":121.48}]";
		PreferenceHelper.write(home, "D864501030000088", triangle);
		PreferenceHelper.write(home, "W864501030000088", triangle);
		View fence = tab(home, 4, 1);
		View zone = tab(home, 5, 2);
		assertNull(shown(fence));
		assertNull(shown(zone));

		// Leaves the guard home and returns through the lifecycle; the avatar row is filled again,
		// hence the fresh wait for two.
		guardHome.pause().stop().restart().start().resume();
		LinearLayout avatars = home.findViewById(R.id.childphone);
		waitFor(() -> avatars.getChildCount() == 2);
		avatars.getChildAt(1).performClick();
		// String.valueOf turns a null result into "null", so a missing fence fails the assertion
		// instead of throwing.
		assertTrue(String.valueOf(shown(fence)).contains("121.48"));
		assertTrue(String.valueOf(shown(zone)).contains("121.48"));
	}

	@Test
	public void aFenceTheGatewayDoesNotKnowCanNeitherBeDeletedNorGetAReminder() {
		HomePageActivity home = homeWithChildren("13900000804", "864501030000085");
		View fence = tab(home, 4, 1);
		// This watch's fence was never put on the gateway, so the delete fails, the reminder save
		// fails too and no alarm is recorded.
		fence.findViewById(R.id.hzwl).performClick();
		waitForToast("删除失败");
		fence.findViewById(R.id.sztx).performClick();
		fence.findViewById(R.id.toggleRqtx).performClick();
		fence.findViewById(R.id.save).performClick();
		waitForToast("设置失败");
		assertNull(server.torch.fenceAlarms.get("R864501030000085"));
	}

	@Test
	public void aStrokeOfTwoPointsDrawsNoFenceAndALongOneSendsEverySecondPoint() {
		HomePageActivity home = homeWithChildren("13900000805", "864501030000086");
		View fence = tab(home, 4, 1);
		fence.findViewById(R.id.hzwl).performClick();
		waitForToast("删除失败");
		// Three touches, which the test name counts as two points: no polygon, nothing saved, and
		// the overlay stays open for another try.
		draw(fence, 100, 100, 150, 100, 150, 150);
		assertNull(shown(fence));
		assertEquals(View.VISIBLE, fence.findViewById(R.id.gestureOverlayView).getVisibility());
		assertNull(PreferenceHelper.readString(home, "D864501030000086", null));

		// 61 points: x runs from 100 to 580 in steps of 8, and y alternates between 100 and 120
		// because i % 4 is 0 or 2, giving a zigzag.
		int[] stroke = new int[122];
		for (int i = 0; i < stroke.length; i += 2) {
			stroke[i] = 100 + 4 * i;
			stroke[i + 1] = 100 + (i % 4) * 10;
		}
		draw(fence, stroke);
		waitForToast("围栏添加成功");
		// As with the square, there is one fewer polygon point than touches, 61 giving 60, and
		// half of those, 30, reach the gateway.
		assertEquals(60, ((Polygon) map(fence).getOverlays().get(0)).getPoints().size());
		assertSentNearThePhone("R864501030000086", 30);
	}
}
