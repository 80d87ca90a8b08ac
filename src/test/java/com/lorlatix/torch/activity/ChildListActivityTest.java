/*
 * Tests the app's children screens against the stub server: the list, adding a child by hand or by
 * a scanned IMEI, the draft kept when backing out of the add form, editing, deleting, and what
 * happens when each of these fails. Helpers log a phone in on the server before building the list
 * and give a child a 96x96 photo that showsPhoto tells apart from the placeholder. They also fill
 * the add form with values that pass its checks and play the gallery and crop apps by answering
 * the activity's requests for a result. The server's children and files maps are read and changed
 * directly to set up and check each case, and whileDown switches the server off for a single step.
 */
package com.lorlatix.torch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.Screens;
import com.lorlatix.torch.dto.ChildDetailDto;
import com.lorlatix.torch.dto.ChildDto;
import com.lorlatix.torch.utils.PreferenceHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TorchApi;

public class ChildListActivityTest extends Screens {
	/**
	 * The action of the broadcast that a save or delete is expected to send; broadcastInitView
	 * searches every broadcast the application has recorded for it.
	 */
	private static final String INITVIEW = "com.lorlatix.torch.INITVIEW";

	/** The children's list of a phone logged in on the server, as 对象管理 opens it. */
	static ActivityController<ChildListActivity> list(String phone) {
		// loggedIn sets the app's token and user and puts the same token on the server, so the
		// list's requests carry a token the server holds; setup() then takes the activity through
		// to resumed.
		loggedIn(phone);
		return Robolectric.buildActivity(ChildListActivity.class).setup();
	}

	static ListView rows(Activity list) {
		return list.findViewById(R.id.childlist);
	}

	/** A photo's bytes (a 96x96 picture). */
	static byte[] picture() throws Exception {
		return ChildListActivityTest.class.getResourceAsStream("/video-thumbnail.png").readAllBytes();
	}

	/** Whether the view shows the 96x96 photo (not the 56x56 placeholder). */
	static boolean showsPhoto(ImageView view) {
		// Width alone decides: a bitmap 96 pixels wide counts as the photo, while the 56-pixel
		// placeholder does not.
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 96;
	}

	/** Gives the phone a child with a photo on the server. */
	static TorchApi.Child child(String phone, String name, String watchCode, String tagging) throws Exception {
		// The watch's phone is 1380000 followed by the IMEI's last four digits, so 864501030000506
		// gives 13800000506.
		TorchApi.Child child = server.torch.addChild(phone, name, watchCode, "1380000" + watchCode.substring(11), tagging);
		// The photo path ends in the child's id and is stored in the server's file map under a
		// leading slash, which is the key the tests read it back by.
		child.photo = "file/child/" + child.childId;
		server.torch.files.put("/" + child.photo, picture());
		return child;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Fills the add form with a child that passes the checks. */
	static void fill(Activity add, String name, String watchCode) {
		type(add, R.id.name, name);
		// A fixed 11-digit watch number, which the draft test expects to get back.
		type(add, R.id.phone, "13800000521");
		type(add, R.id.watchCode, watchCode);
	}

	static boolean broadcastInitView() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> INITVIEW.equals(i.getAction()));
	}

	@Test
	public void listShowsEachChildsNameAndPhotoOrNoData() throws Exception {
		// Only 小明 gets a photo, so row 0 should end up showing the 96x96 picture and row 1 the
		// placeholder.
		child("13900000501", "小明", "864501030000501", "1002");
		server.torch.addChild("13900000501", "小红", "864501030000502", "13800000502", "1005");
		ChildListActivity list = list("13900000501").get();
		// Rows appear only after the server replies, so the count is polled instead of read once.
		waitFor(() -> rows(list).getChildCount() == 2);
		assertTrue(texts(list).containsAll(List.of("小明", "小红")));
		waitFor(() -> showsPhoto(rows(list).getChildAt(0).findViewById(R.id.photo)));
		assertFalse(showsPhoto(rows(list).getChildAt(1).findViewById(R.id.photo)));
		// the map fragments read each child's marker from the list kept here
		List<ChildDto> kept = new Gson().fromJson(PreferenceHelper.getArrayChildDto(list),
				new TypeToken<ArrayList<ChildDto>>() {
				}.getType());
		assertEquals("1002", kept.get(0).getTagging());
		assertEquals("1005", kept.get(1).getTagging());

		// A phone with no children on the server gets the no-data toast.
		list("13900000502");
		waitForToast("没有数据");
	}

	@Test
	public void addByHandSavesTheChildAndReloadsTheListAndTheMap() {
		ActivityController<ChildListActivity> controller = list("13900000503");
		ChildListActivity list = controller.get();
		waitForToast("没有数据");
		list.findViewById(R.id.tjdx).performClick();
		// next starts whatever the list asked to start, here the screen that chooses between
		// scanning and entering by hand.
		Activity addObject = next(list);
		addObject.findViewById(R.id.manual).performClick();
		Activity add = next(addObject);
		assertTrue(add instanceof ManuaAddActivity);
		assertEquals("13900000503", text(add, R.id.parentphone));
		fill(add, "小刚", "864501030000503");
		((Spinner) add.findViewById(R.id.gender)).setSelection(1);
		type(add, R.id.height, "120");
		type(add, R.id.weight, "25");
		// The button with id three is saved as tagging 1003; in the same way, eight gives 1008 in
		// the edit test.
		add.findViewById(R.id.three).performClick();
		// GregorianCalendar months start at 0, so month 5 is June, and the field shows 2015-6-1
		// without zero padding.
		pickDate(add.findViewById(R.id.birth), new GregorianCalendar(2015, 5, 1));
		assertEquals("2015-6-1", text(add, R.id.birth));
		add.findViewById(R.id.save).performClick();
		waitForToast("信息保存成功");
		assertTrue(add.isFinishing());
		assertTrue(broadcastInitView());

		TorchApi.Child child = server.torch.children.get("13900000503").get(0);
		assertEquals("小刚", child.name);
		assertEquals("女", child.gender);
		assertEquals("2015-6-1", child.birth);
		assertEquals(120, child.height);
		assertEquals(25, child.weight);
		assertEquals("1003", child.tagging);
		assertEquals("864501030000503", child.watchCode);
		assertEquals("13800000521", child.phone);
		// The list is taken through stop, restart and resume, and it then shows the new child
		// without a new activity being built.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> texts(list).contains("小刚"));
	}

	/** The draft that 是否保存's 是 keeps. */
	static ChildDetailDto draft(Activity activity) {
		// Parses the JSON array saved under the key childDetail and returns its first entry.
		List<ChildDetailDto> kept = new Gson().fromJson(PreferenceHelper.readString(activity, "childDetail"),
				new TypeToken<ArrayList<ChildDetailDto>>() {
				}.getType());
		return kept.get(0);
	}

	@Test
	public void backKeepsTheDraftOnYesAndDropsItOnNo() throws Exception {
		MyApp.User = "13900000504";
		ManuaAddActivity add = start(ManuaAddActivity.class);
		fill(add, "小丽", "864501030000504");
		((Spinner) add.findViewById(R.id.gender)).setSelection(1);
		add.findViewById(R.id.six).performClick();
		pickDate(add.findViewById(R.id.birth), new GregorianCalendar(2016, 0, 9));
		add.findViewById(R.id.photo).performClick();
		// The photo click asked the gallery for a result; pickAndCrop answers that request and the
		// crop request that follows it.
		pickAndCrop(add, picture());
		add.findViewById(R.id.back).performClick();
		// In these tests the negative button keeps the draft and the positive one drops it: after
		// NEGATIVE a draft with a photo is stored, and after POSITIVE the next form starts empty.
		answer("是否保存", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(add.isFinishing());
		String photo = draft(add).getPhoto();
		assertNotNull(photo);

		// A new form built after the draft was kept fills its fields from that draft.
		ManuaAddActivity draft = start(ManuaAddActivity.class);
		assertEquals("小丽", text(draft, R.id.name));
		assertEquals("2016-1-9", text(draft, R.id.birth));
		assertEquals("女", ((Spinner) draft.findViewById(R.id.gender)).getSelectedItem());
		assertEquals("13800000521", text(draft, R.id.phone));
		assertEquals("864501030000504", text(draft, R.id.watchCode));
		// a scanned IMEI wins over the draft's
		Intent scanned = new Intent(draft, ManuaAddActivity.class).putExtra("result", "864501030000514");
		// This form is built from an intent that carries a result extra, the way a scan hands over
		// its IMEI.
		Activity scan = Robolectric.buildActivity(ManuaAddActivity.class, scanned).setup().get();
		assertEquals("864501030000514", text(scan, R.id.watchCode));
		// The tagging kept in the draft (six) shows as a background on its button, while the other
		// buttons have none.
		assertNotNull(draft.findViewById(R.id.six).getBackground());
		assertNull(draft.findViewById(R.id.one).getBackground());
		// kept again with no new photo picked: the draft's photo and birth stay
		draft.findViewById(R.id.back).performClick();
		answer("是否保存", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(photo, draft(draft).getPhoto());
		assertEquals("2016-1-9", draft(draft).getBirth());

		ManuaAddActivity again = start(ManuaAddActivity.class);
		again.findViewById(R.id.back).performClick();
		answer("是否保存", DialogInterface.BUTTON_POSITIVE);
		assertTrue(again.isFinishing());

		// After the positive answer the draft is gone, so a new form starts with an empty name.
		assertEquals("", text(start(ManuaAddActivity.class), R.id.name));
	}

	@Test
	public void addByScanPutsTheScannedImeiInTheForm() {
		// A made-up scanner activity is registered with an intent filter for the SCAN action, so
		// the add-object screen finds an app to start; without it, the scan click only toasts, as
		// the last test shows.
		ComponentName scanner = new ComponentName("com.example.scanner", "com.example.scanner.ScanActivity");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(scanner);
		IntentFilter filter = new IntentFilter(AddObjectActivity.SCAN);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(scanner, filter);

		AddObjectActivity addObject = start(AddObjectActivity.class);
		addObject.findViewById(R.id.scan).performClick();
		// The scan request is answered with an OK result carrying the IMEI under SCAN_RESULT, and
		// the screen then starts the manual form with that IMEI filled in.
		Intent scan = shadowOf(addObject).getNextStartedActivityForResult().intent;
		assertEquals(AddObjectActivity.SCAN, scan.getAction());
		shadowOf(addObject).receiveResult(scan, Activity.RESULT_OK,
				new Intent().putExtra(AddObjectActivity.SCAN_RESULT, "864501030000505"));
		Activity add = next(addObject);
		assertTrue(add instanceof ManuaAddActivity);
		assertEquals("864501030000505", text(add, R.id.watchCode));
	}

	@Test
	public void editShowsTheDetailsAndSavesAChange() throws Exception {
		TorchApi.Child child = child("13900000506", "小明", "864501030000506", "1005");
		child.gender = "女";
		child.birth = "2014-3-8";
		child.height = 118;
		child.weight = 22;
		ChildListActivity list = list("13900000506").get();
		waitFor(() -> rows(list).getChildCount() == 1);
		// Clicking row 0 opens that child's edit screen.
		rows(list).performItemClick(rows(list).getChildAt(0), 0, 0);
		Activity edit = next(list);
		assertTrue(edit instanceof ChildDetailActivity);
		waitFor(() -> text(edit, R.id.name).equals("小明"));
		assertTrue(texts(edit).containsAll(List.of("修改对象", "女", "2014-3-8", "118", "22", "864501030000506",
				"13900000506", "13800000506")));
		// Tagging 1005 shows as a background on the button with id five.
		assertNotNull(edit.findViewById(R.id.five).getBackground());
		waitFor(() -> showsPhoto(edit.findViewById(R.id.photo)));

		type(edit, R.id.name, "小明明");
		edit.findViewById(R.id.eight).performClick();
		edit.findViewById(R.id.photo).performClick();
		// Any bytes serve as the cropped photo, since the upload is compared as-is through the
		// server's file map.
		byte[] photo = "a new photo".getBytes();
		pickAndCrop(edit, photo);
		edit.findViewById(R.id.save).performClick();
		waitForToast("信息保存成功");
		assertTrue(edit.isFinishing());
		assertTrue(broadcastInitView());
		assertEquals("小明明", child.name);
		assertEquals("1008", child.tagging);
		assertEquals("女", child.gender);
		// The upload is checked at the child's existing photo path in the server's file map.
		assertEquals(new String(photo), new String(server.torch.files.get("/" + child.photo)));
	}

	/** The phone's gallery hands a picture, its crop app writes the cropped one where asked (a MediaStore entry). */
	static void pickAndCrop(Activity activity, byte[] cropped) throws Exception {
		// Expects the activity's latest request for a result to be ACTION_PICK and answers it with
		// a media content URI.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The crop request names its output through EXTRA_OUTPUT; querying that URI's DATA column
		// gives the file path where the cropped bytes must be written before the crop result
		// arrives without a data intent.
		Cursor entry = activity.getContentResolver().query((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
				new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		entry.moveToFirst();
		File file = new File(entry.getString(0));
		entry.close();
		// The parent folders may not exist yet, so they are created before the write.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), cropped);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
	}

	@Test
	public void deleteAfterLongPressAndConfirmReloadsTheList() throws Exception {
		TorchApi.Child ming = child("13900000507", "小明", "864501030000507", "1001");
		server.torch.addChild("13900000507", "小红", "864501030000508", "13800000508", "1002");
		ChildListActivity list = list("13900000507").get();
		waitFor(() -> rows(list).getChildCount() == 2);
		// Calls the long-click listener directly with row 0's view and position, as a long press
		// would.
		rows(list).getOnItemLongClickListener().onItemLongClick(rows(list), rows(list).getChildAt(0), 0, 0);
		answer("确定删除？", DialogInterface.BUTTON_POSITIVE);
		waitForToast("删除成功");
		waitFor(() -> rows(list).getChildCount() == 1);
		// texts lists the visible non-empty texts in view-tree order, so the two titles come first
		// and only 小红 is left.
		assertEquals(List.of("对象管理", "添加对象", "小红"), texts(list));
		assertTrue(broadcastInitView());
		// Both the child and its photo file are gone from the stub server.
		assertNull(server.torch.child(String.valueOf(ming.childId)));
		assertNull(server.torch.files.get("/" + ming.photo));
	}

	@Test
	public void aListADeleteOrAnEditThatFailsSaysSoAndKeepsTheChildren() throws Exception {
		TorchApi.Child ming = child("13900000511", "小明", "864501030000512", "1001");
		server.torch.addChild("13900000511", "小红", "864501030000513", "13800000513", "1002");
		// With the server down, the list shows the network-error toast, and the latest dialog must
		// be closed after the failure.
		whileDown(() -> list("13900000511"), "网络异常");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ChildListActivity list = list("13900000511").get();
		waitFor(() -> rows(list).getChildCount() == 2);
		whileDown(() -> {
			rows(list).getOnItemLongClickListener().onItemLongClick(rows(list), rows(list).getChildAt(0), 0, 0);
			answer("确定删除？", DialogInterface.BUTTON_POSITIVE);
		}, "删除失败");
		// A failed delete keeps both entries in the adapter.
		assertEquals(2, rows(list).getAdapter().getCount());
		assertTrue(texts(list).containsAll(List.of("小明", "小红")));

		rows(list).performItemClick(rows(list).getChildAt(0), 0, 0);
		Activity edit = next(list);
		waitFor(() -> text(edit, R.id.name).equals("小明"));
		type(edit, R.id.name, "小明明");
		whileDown(() -> edit.findViewById(R.id.save).performClick(), "保存失败");
		assertFalse(edit.isFinishing());
		// Removing the child from the server while the edit screen is open makes a save fail even
		// with the server up; ShadowToast.reset clears the earlier 保存失败 so the wait sees a new
		// toast.
		server.torch.children.get("13900000511").remove(ming);
		ShadowToast.reset();
		edit.findViewById(R.id.save).performClick();
		waitForToast("保存失败");
		assertFalse(edit.isFinishing());
		// None of the failed saves changed the stub's record.
		assertEquals("小明", ming.name);

		// deleting the last child empties the list
		ShadowToast.reset();
		// Row 1 (小红) is the only child the server still has, so deleting it reloads the list to no
		// data.
		rows(list).getOnItemLongClickListener().onItemLongClick(rows(list), rows(list).getChildAt(1), 1, 1);
		answer("确定删除？", DialogInterface.BUTTON_POSITIVE);
		waitForToast("没有数据");
		waitFor(() -> rows(list).getChildCount() == 0);
	}

	@Test
	public void addingWithAWrongFormAFullListOrAKnownWatchOrNoScannerApp() {
		loggedIn("13900000509");
		ManuaAddActivity add = start(ManuaAddActivity.class);
		// Each row holds a name, watch phone, IMEI and the expected toast, testing an empty name,
		// an empty phone, a 10-digit phone, an empty IMEI and a 14-digit IMEI.
		String[][] forms = { { "", "13800000521", "864501030000509", "名字不能为空" },
				{ "小刚", "", "864501030000509", "手表号码不能为空" },
				{ "小刚", "1380000052", "864501030000509", "请输入11位数号码" },
				{ "小刚", "13800000521", "", "IMEI不能为空" },
				{ "小刚", "13800000521", "86450103000050", "请输入15位数IMEI号码" } };
		for (String[] form : forms) {
			type(add, R.id.name, form[0]);
			type(add, R.id.phone, form[1]);
			type(add, R.id.watchCode, form[2]);
			add.findViewById(R.id.save).performClick();
			// These checks toast at once, so toast() reads the latest one without waiting.
			assertEquals(form[3], toast());
		}
		// No rejected form reached the server: this phone has no children entry at all.
		assertNull(server.torch.children.get("13900000509"));

		fill(add, "小刚", "864501030000510");
		// An IMEI already held under another phone is refused with the same toast as a full list.
		server.torch.addChild("13900000599", "别人的", "864501030000510", "13800000599", "1001");
		add.findViewById(R.id.save).performClick();
		waitForToast("添加SN号已添加或不能超过3个小孩");
		// Three children make this phone's list full, so a new IMEI is refused as well.
		for (int i = 1; i <= 3; i++) {
			server.torch.addChild("13900000509", "小" + i, "86450103000052" + i, "1380000052" + i, "1001");
		}
		ShadowToast.reset();
		type(add, R.id.watchCode, "864501030000511");
		add.findViewById(R.id.save).performClick();
		waitForToast("添加SN号已添加或不能超过3个小孩");
		assertEquals(3, server.torch.children.get("13900000509").size());
		assertFalse(add.isFinishing());

		whileDown(() -> add.findViewById(R.id.save).performClick(), "保存失败");
		// The form's dialog must be closed after the failed save.
		assertFalse(add.dialog.isShowing());
		assertFalse(add.isFinishing());

		AddObjectActivity addObject = start(AddObjectActivity.class);
		addObject.findViewById(R.id.scan).performClick();
		// No app for the scan action is registered in this test, so the screen toasts and starts
		// nothing.
		assertEquals("请先安装扫码软件", toast());
		assertNull(shadowOf(addObject).getNextStartedActivity());
	}
}
