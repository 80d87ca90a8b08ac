package com.elvelin.lib.act;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvelin.lib.LibScreens;
import com.elvelin.lib.R;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FuKaGuanLiActTest extends LibScreens {

	private FuKaGuanLiAct open() {
		FuKaGuanLiAct cards = (FuKaGuanLiAct) logInAndOpen("17095550001", "654321", "副卡管理");
		// The line starts with two members, so opening waits until both rows show.
		waitFor(() -> members(cards).size() == 2);
		return cards;
	}

	/** The members' rows, each "number effective-date expiry-date". */
	private static List<String> members(FuKaGuanLiAct cards) {
		return rows(cards.findViewById(R.id.lib_fuka_guanli_num_group), R.id.lib_fukaguanli_item_chenyuan_num,
				R.id.lib_fukaguanli_item_shengxiao_time, R.id.lib_fukaguanli_item_shixiao_time);
	}

	/** Taps the delete button of the member's row and confirms. */
	private static void delete(FuKaGuanLiAct cards, String number) {
		ListView list = cards.findViewById(R.id.lib_fuka_guanli_num_group);
		// Each row is matched by its number text. A match taps its delete button and then the save
		// button of the latest dialog. With no match nothing is tapped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.lib_fukaguanli_item_chenyuan_num)).getText().toString().equals(number)) {
				row.findViewById(R.id.lib_fukaguanli_item_delete_btn).performClick();
				ShadowDialog.getLatestDialog().findViewById(R.id.lib_edit_save_btn).performClick();
			}
		}
	}

	private static void add(FuKaGuanLiAct cards, String number) {
		type(cards, R.id.lib_fuka_guanli_edittext_num, number);
		cards.findViewById(R.id.lib_fuka_guanli_tianjia_fuka_btn).performClick();
	}

	@Test
	public void aMemberAddedFromNextMonthShowsAndIsDeletedAfterTheConfirm() {
		FuKaGuanLiAct cards = open();
		assertEquals(asList("17095550001 2015-3-1 0:0:0 2030-12-31 23:59:59", "17091234567 2015-6-1 0:0:0 2030-12-31 23:59:59"),
				members(cards));

		cards.findViewById(R.id.lib_fuka_guanli_shengxiao_fangshi_btn).performClick();
		// Position 2 of the mode popup is the next-month mode. Its label and the fixed expiry show
		// at once.
		popupList().performItemClick(null, 2, 2);
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		// Calendar months count from 0, hence the +1, and the month has no zero padding. July
		// gives "-7-", and in December the year moves on with January.
		String from = next.get(Calendar.YEAR) + "-" + (next.get(Calendar.MONTH) + 1) + "-";
		assertTrue(texts(cards).containsAll(asList("下月生效", "2030-12-31 23:59:59")));
		add(cards, "17096660005");
		waitFor(() -> members(cards).size() == 3);
		// The new member is the third row, and its effective date starts with next month's year
		// and month.
		assertTrue(members(cards).get(2).startsWith("17096660005 " + from));

		delete(cards, "17096660005");
		waitFor(() -> members(cards).size() == 2);
		assertFalse(server.telecom.lines.get("17095550001").members.containsKey("17096660005"));
	}

	@Test
	public void withoutTheListAModeOrANumberSendsNothing() {
		startMain();
		logIn("17095550001", "654321");
		withoutServer(() -> {
			FuKaGuanLiAct cards = (FuKaGuanLiAct) openEntry("副卡管理");
			// With no server the list request fails. Waiting for the HttpThread threads to end
			// lets the later checks see a settled screen.
			waitForThreads("HttpThread");
			cards.findViewById(R.id.lib_fuka_guanli_shengxiao_fangshi_btn).performClick();
			popupList().performItemClick(null, 2, 2);
			add(cards, "17096660005");
			waitForThreads("HttpThread");
			assertTrue(texts(cards).contains("下月生效"));
			// The add request fails as well: the mode label stays and no rows ever show.
			assertTrue(members(cards).isEmpty());
		});
	}

	@Test
	public void noNumberAMalformedOneAMemberAlreadyOrOnesOwnNumberChangesNothing() {
		FuKaGuanLiAct cards = open();
		// An empty number is refused locally, so its toast is read at once. A number that is
		// already a member gets the server's answer, which is awaited.
		add(cards, "");
		assertEquals("请输入有效的手机号码", toast());
		add(cards, "17091234567");
		waitForToast("该号码已是家庭成员");

		// Deleting the line's own number shows no new toast: the last one is still the duplicate
		// message.
		delete(cards, "17095550001");
		assertEquals("该号码已是家庭成员", toast());
		add(cards, "12345678901");
		// "12345678901" fails the local number check.
		assertEquals("请输入有效的手机号码", toast());
		assertEquals(2, members(cards).size());
		// Both the screen and the server still hold exactly the two starting members.
		assertEquals(2, server.telecom.lines.get("17095550001").members.size());
	}
}
