/*
 * Exercises the watch setting screens against the test server, plus the gesture lock that guards
 * the guard home. Each test adds its own child with child, opens a screen for it with open, and
 * fills the screen through clicks, typed text, pickTime or a pattern drawn with draw. It then
 * reads back, with command, the arguments the server recorded for that watch. Reopening the same
 * screen checks that what was saved is shown again. Other tests check that refused input, an
 * unknown watch or a server that is down leave nothing kept.
 */
package com.lorlatix.torch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.Screens;
import com.lorlatix.torch.utils.PreferenceHelper;
import com.lorlatix.torch.widget.GestureLockView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TorchApi;

public class WatchSettingsTest extends Screens {

	/** A settings screen as the guard settings' menu opens it for the current child. */
	static <T extends Activity> T open(Class<T> screen, TorchApi.Child child) {
		// Both globals are set before the activity is built so everything it does while being
		// created sees this child; the extra carries the same id.
		MyApp.childId = child.childId;
		MyApp.watchCode = child.watchCode;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("childId", child.childId);
		// setup() takes the activity through create, start and resume, so its views and loaded
		// values are in place when it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static TorchApi.Child child(String watchCode) {
		// Every call adds a child with the same fixed details except the watch code; each test
		// passes its own code so the commands it reads belong to it alone.
		return server.torch.addChild("13900000600", "小明", watchCode, "13800000600", "1001");
	}

	static List<String> command(String watchCode, String name) {
		// Returns the recorded arguments of the named command to that watch, for example the eight
		// PHB entries. If the watch has had no command at all, the outer get gives null and this
		// throws a NullPointerException; the open-settings test therefore checks containsKey
		// first.
		return server.torch.watchCommands.get(watchCode).get(name);
	}

	static boolean checked(Activity screen, int id) {
		return ((CompoundButton) screen.findViewById(id)).isChecked();
	}

	static void pickTime(Activity screen, int id, int hour, int minute) {
		screen.findViewById(id).performClick();
		// The click is expected to have opened a TimePickerDialog as the newest dialog; the cast
		// fails otherwise.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		// Pressing the positive button is what hands the chosen time to the screen's listener;
		// updateTime alone only moves the picker.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Draws a pattern on the pad: the finger goes down on the first node, through the others and up on the last. */
	static void draw(GestureLockView pad, int... nodes) {
		// Pending work on the main looper is run first so the pad is laid out; with a size of
		// zero, cell would be 0 and every touch would land on the same point.
		shadowOf(Looper.getMainLooper()).idle();
		// Nodes are numbered row by row on a 3×3 grid: node n sits in column n % 3 and row n / 3
		// and is touched at its cell's centre. On a 300-pixel pad cell is 100, so node 4 is
		// touched at (150, 150) and node 6 at (50, 250).
		float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
		// The loop runs one step past the last node, with the index clamped to it. For nodes 0, 1,
		// 2 it sends DOWN on 0, MOVE on 1 and 2, then UP again on 2.
		for (int i = 0; i <= nodes.length; i++) {
			int node = nodes[Math.min(i, nodes.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (node % 3 + 0.5f) * cell, (node / 3 + 0.5f) * cell, 0));
		}
	}

	@Test
	public void familyNumbersReachTheWatchShowAgainAndClear() {
		TorchApi.Child child = child("864501030000601");
		FamNumActivity famNum = open(FamNumActivity.class, child);
		type(famNum, R.id.familyNameOne, "爸爸");
		type(famNum, R.id.one, "13800000601");
		type(famNum, R.id.familyNameThree, "妈妈");
		type(famNum, R.id.three, "13800000602");
		famNum.findViewById(R.id.save).performClick();
		waitForToast("保存成功");
		assertTrue(famNum.isFinishing());
		// All eight slots are sent in screen order as name%number, and an empty slot is just %, so
		// the two filled fields appear as the first and third entries.
		assertEquals(List.of("爸爸%13800000601", "%", "妈妈%13800000602", "%", "%", "%", "%", "%"),
				command(child.watchCode, "PHB"));

		FamNumActivity again = open(FamNumActivity.class, child);
		// texts lists the screen's visible strings, so this shows both saved names and numbers
		// filled in again on reopening.
		assertEquals(List.of("亲情号码", "保存", "爸爸", "13800000601", "妈妈", "13800000602", "清空"), texts(again));
		again.findViewById(R.id.qButton).performClick();
		// The clear button empties every field, leaving only the title and the two button labels.
		assertEquals(List.of("亲情号码", "保存", "清空"), texts(again));
	}

	@Test
	public void quietTimeSendsTheSwitchedOnSlotsAndShowsThemAgain() {
		TorchApi.Child child = child("864501030000602");
		QuiteTimeActivity quiet = open(QuiteTimeActivity.class, child);
		pickTime(quiet, R.id.startTimeOne, 8, 0);
		pickTime(quiet, R.id.endTimeOne, 12, 0);
		pickTime(quiet, R.id.startTimeTwo, 13, 0);
		pickTime(quiet, R.id.endTimeTwo, 14, 0);
		pickTime(quiet, R.id.startTimeFour, 21, 30);
		pickTime(quiet, R.id.endTimeFour, 23, 5);
		quiet.findViewById(R.id.toggleOne).performClick();
		quiet.findViewById(R.id.toggleFour).performClick();
		quiet.findViewById(R.id.save).performClick();
		waitForToast("保存成功");
		assertTrue(quiet.isFinishing());
		// Only switched-on slots are sent. Slot two had times picked but its toggle left off, so
		// its entry is empty. Slot four goes out as 21:30%23:05, with minutes zero-padded. Five
		// entries are sent in all.
		assertEquals(List.of("08:00%12:00", "", "", "21:30%23:05", ""), command(child.watchCode, "JYSD"));

		QuiteTimeActivity again = open(QuiteTimeActivity.class, child);
		// The times of slot two still show on reopening, but its toggle comes back off.
		assertTrue(texts(again).containsAll(List.of("08:00", "12:00", "13:00", "14:00", "21:30", "23:05")));
		assertTrue(checked(again, R.id.toggleOne) && checked(again, R.id.toggleFour));
		assertFalse(checked(again, R.id.toggleTwo));
	}

	@Test
	public void savePowerSendsIntervalModeAndSleepWindowAndShowsThemAgain() {
		TorchApi.Child child = child("864501030000603");
		SavePowerActivity power = open(SavePowerActivity.class, child);
		power.findViewById(R.id.ten).performClick();
		power.findViewById(R.id.check).performClick();
		pickTime(power, R.id.startTime, 22, 0);
		pickTime(power, R.id.endTime, 23, 30);
		power.findViewById(R.id.toggle).performClick();
		power.findViewById(R.id.save).performClick();
		// The screen finishes as soon as save is tapped, so the success toast is checked only
		// after the HTTP worker threads are done.
		assertTrue(power.isFinishing());
		waitForThreads("xutils-http");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("22:00%23:30"), command(child.watchCode, "SMSJ"));
		// DWMS carries the checked mode and the chosen interval. Here check with ten gives 2 and
		// 10; a later test gets 0 and 3 from checkthree with three, and 1 and 30 from an untouched
		// screen.
		assertEquals(List.of("2", "10"), command(child.watchCode, "DWMS"));

		SavePowerActivity again = open(SavePowerActivity.class, child);
		assertTrue(checked(again, R.id.ten) && checked(again, R.id.check) && checked(again, R.id.toggle));
		assertFalse(checked(again, R.id.checktwo) || checked(again, R.id.thirty));
		assertTrue(texts(again).containsAll(List.of("22:00", "23:30")));
	}

	@Test
	public void openSettingsSendTrackingAndBluetoothKeepTheirStatesAndSwitchTheGestureLock() {
		TorchApi.Child child = child("864501030000604");
		// A fixed adapter address lets the BT command's second argument be checked exactly.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:55");
		OpenSettingAcitivity settings = open(OpenSettingAcitivity.class, child);
		settings.findViewById(R.id.gzdw).performClick();
		settings.findViewById(R.id.lygs).performClick();
		settings.findViewById(R.id.ssmm).performClick();
		// The switches send their requests in the background, so the test polls until both
		// commands are recorded; containsKey keeps command from throwing before the watch has any
		// entry.
		waitFor(() -> server.torch.watchCommands.containsKey(child.watchCode)
				&& command(child.watchCode, "BT") != null && command(child.watchCode, "GZDW") != null);
		waitForToast("保存成功");
		assertEquals(List.of("1"), command(child.watchCode, "GZDW"));
		assertEquals(List.of("1", "00:11:22:33:44:55"), command(child.watchCode, "BT"));
		// Switching Bluetooth on also turns on the phone's adapter, and the lock switch lands in
		// the local preference read by getIsOpenGes.
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(PreferenceHelper.getIsOpenGes(settings));
		settings.findViewById(R.id.back).performClick();
		assertTrue(settings.isFinishing());

		OpenSettingAcitivity again = open(OpenSettingAcitivity.class, child);
		// On reopening, the three switched-on settings show checked and the untouched dzwl does
		// not.
		assertTrue(checked(again, R.id.gzdw) && checked(again, R.id.lygs) && checked(again, R.id.ssmm));
		assertFalse(checked(again, R.id.dzwl));
		again.findViewById(R.id.ssmm).performClick();
		again.findViewById(R.id.gzdw).performClick();
		again.findViewById(R.id.lygs).performClick();
		// Switching off sends 0 for both commands, the BT one still carrying the address; whole
		// lists are compared so the earlier 1 values can't satisfy the wait.
		waitFor(() -> List.of("0").equals(command(child.watchCode, "GZDW"))
				&& List.of("0", "00:11:22:33:44:55").equals(command(child.watchCode, "BT")));
		assertFalse(PreferenceHelper.getIsOpenGes(again));
	}

	@Test
	public void aPatternSetTwiceGuardsTheGuardHome() {
		GestureEditActivity edit = start(GestureEditActivity.class);
		GestureLockView pad = edit.findViewById(R.id.gesture_container);
		// The first drawing only asks for the pattern to be drawn again; it is kept after the same
		// pattern is drawn a second time.
		draw(pad, 0, 1, 2, 4, 6);
		assertTrue(texts(edit).contains("请再次绘制解锁图案"));
		draw(pad, 0, 1, 2, 4, 6);
		assertEquals("手势密码设置成功", toast());
		assertTrue(edit.isFinishing());

		// The lock preference is set directly, so tapping map on the main screen leads to
		// verification rather than to the guard home.
		PreferenceHelper.setIsOpenGes(edit, true);
		MainActivity main = MainActivityTest.main("13900000605");
		main.findViewById(R.id.map).performClick();
		GestureVerifyActivity verify = (GestureVerifyActivity) next(main);
		GestureLockView lock = verify.findViewById(R.id.gesture_container);
		// A wrong pattern shows an error and keeps the verify screen open; the pattern set above
		// forwards to the home page and finishes it.
		draw(lock, 0, 1, 2);
		assertTrue(texts(verify).contains("密码错误，请重新绘制"));
		assertFalse(verify.isFinishing());
		draw(lock, 0, 1, 2, 4, 6);
		assertTrue(next(verify) instanceof HomePageActivity);
		assertTrue(verify.isFinishing());
	}

	@Test
	public void theLockSwitchedOnBeforeAnyPatternHasOneSetAndThenOpensTheGuardHome() {
		// Only the lock switch is turned on; no pattern is drawn before verification.
		open(OpenSettingAcitivity.class, child("864501030000610")).findViewById(R.id.ssmm).performClick();
		MainActivity main = MainActivityTest.main("13900000610");
		main.findViewById(R.id.map).performClick();
		GestureVerifyActivity verify = (GestureVerifyActivity) next(main);
		// With no pattern stored, verification opens the pattern editor, where 0, 4, 8 drawn twice
		// sets one.
		GestureLockView pad = ((GestureEditActivity) next(verify)).findViewById(R.id.gesture_container);
		draw(pad, 0, 4, 8);
		draw(pad, 0, 4, 8);
		// Robolectric does not pass an activity's result back to its caller by itself, so it is
		// handed over here. Even RESULT_CANCELED lets verification go on to the guard home.
		shadowOf(verify).receiveResult(new Intent(verify, GestureEditActivity.class), Activity.RESULT_CANCELED, null);
		assertTrue(next(verify) instanceof HomePageActivity);
		assertTrue(verify.isFinishing());
	}

	@Test
	public void aFamilyNumberShorterThanElevenDigitsIsRefused() {
		TorchApi.Child child = child("864501030000606");
		FamNumActivity famNum = open(FamNumActivity.class, child);
		type(famNum, R.id.one, "13800000601");
		type(famNum, R.id.five, "1380000060");
		famNum.findViewById(R.id.save).performClick();
		// One ten-digit field is enough for the save to be refused with a toast. The screen stays
		// open, and no entry in the server's command log, each of which starts with its watch
		// code, belongs to this watch.
		assertEquals("请输入11数号码", toast());
		assertFalse(famNum.isFinishing());
		assertFalse(server.torch.commandLog.stream().anyMatch(c -> c.startsWith(child.watchCode)));
	}

	@Test
	public void savePowerSendsWhatTheScreenShowsAndRefusesAnEndBeforeTheStart() {
		TorchApi.Child first = child("864501030000607");
		SavePowerActivity power = open(SavePowerActivity.class, first);
		power.findViewById(R.id.three).performClick();
		power.findViewById(R.id.checkthree).performClick();
		power.findViewById(R.id.save).performClick();
		waitForThreads("xutils-http");
		assertEquals(List.of("0", "3"), command(first.watchCode, "DWMS"));

		TorchApi.Child second = child("864501030000608");
		open(SavePowerActivity.class, second).findViewById(R.id.save).performClick();
		waitForThreads("xutils-http");
		assertEquals(List.of("1", "30"), command(second.watchCode, "DWMS"));
		// With no times picked, the sleep window goes out as 0.0%0.0.
		assertEquals(List.of("0.0%0.0"), command(second.watchCode, "SMSJ"));

		SavePowerActivity again = open(SavePowerActivity.class, first);
		pickTime(again, R.id.startTime, 23, 0);
		pickTime(again, R.id.endTime, 22, 0);
		again.findViewById(R.id.toggle).performClick();
		// The watch's recorded commands are dropped so that the last check can only pass on a
		// command sent after the refused save.
		server.torch.watchCommands.remove(first.watchCode);
		again.findViewById(R.id.save).performClick();
		// A 22:00 end before a 23:00 start is refused while the sleep switch is on. Switching it
		// off lets the same save through, still with the mode and interval saved before.
		assertEquals("结束时间不可低于开始时间", toast());
		assertFalse(again.isFinishing());
		again.findViewById(R.id.toggle).performClick();
		again.findViewById(R.id.save).performClick();
		waitForThreads("xutils-http");
		assertEquals(List.of("0", "3"), command(first.watchCode, "DWMS"));
	}

	@Test
	public void settingsForAWatchOfNoChildOrWithNoServerAreNotKept() {
		// This child is built locally and never added to the server, so each save screen below
		// reports failure.
		TorchApi.Child none = new TorchApi.Child();
		none.childId = 60999;
		none.watchCode = "864501030000699";
		FamNumActivity famNum = open(FamNumActivity.class, none);
		type(famNum, R.id.one, "13800000601");
		famNum.findViewById(R.id.save).performClick();
		waitForToast("保存失败");
		assertFalse(famNum.isFinishing());
		ShadowToast.reset();
		open(QuiteTimeActivity.class, none).findViewById(R.id.save).performClick();
		waitForToast("保存失败");
		ShadowToast.reset();
		open(SavePowerActivity.class, none).findViewById(R.id.save).performClick();
		waitForToast("保存失败");
		ShadowToast.reset();
		open(OpenSettingAcitivity.class, none).findViewById(R.id.gzdw).performClick();
		waitForToast("保存失败");
		// Nothing is recorded for that watch, and its family numbers screen reopens empty.
		assertFalse(server.torch.watchCommands.containsKey(none.watchCode));
		assertEquals(List.of("亲情号码", "保存", "清空"), texts(open(FamNumActivity.class, none)));

		TorchApi.Child child = child("864501030000609");
		// With the server down, the save shows no toast and the screen stays open. The finally
		// block switches the server back on even if an assertion fails.
		server.setDown(true);
		try {
			famNum = open(FamNumActivity.class, child);
			type(famNum, R.id.one, "13800000601");
			ShadowToast.reset();
			famNum.findViewById(R.id.save).performClick();
			waitForThreads("xutils-http");
			assertNull(ShadowToast.getTextOfLatestToast());
			assertFalse(famNum.isFinishing());
		} finally {
			server.setDown(false);
		}
		// The failed save left nothing behind: the screen reopens empty.
		assertEquals(List.of("亲情号码", "保存", "清空"), texts(open(FamNumActivity.class, child)));
	}

	@Test
	public void aSecondDrawingThatDiffersIsNotKept() {
		GestureEditActivity edit = start(GestureEditActivity.class);
		GestureLockView pad = edit.findViewById(R.id.gesture_container);
		draw(pad, 0, 1, 2);
		draw(pad, 3, 4, 5);
		assertTrue(texts(edit).contains("与上一次绘制不一致，请重新绘制"));
		assertFalse(edit.isFinishing());
		// The mismatched second drawing is refused with a message, and no pattern is stored under
		// gesturePassword.
		assertEquals("", PreferenceHelper.readString(edit, "gesturePassword"));
	}
}
