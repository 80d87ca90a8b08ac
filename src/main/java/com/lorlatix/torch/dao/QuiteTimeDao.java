/*
 * Stores and reads one row of five time windows per child in the "quitetime" SQLite table; each
 * window is a start string, an end string and an on/off string. Every method opens a database
 * through the helper made in the constructor and closes it before returning, so no connection is
 * kept between calls. Insert and update write the same sixteen columns from a QuiteTimeDto. Update
 * matches rows on childId and changes nothing if no row exists, so a child whose query returns
 * null needs an insert first.
 */
package com.lorlatix.torch.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlatix.torch.dao.dto.QuiteTimeDto;
import com.lorlatix.torch.db.MyDBopenHelper;

public class QuiteTimeDao {

	/**
	 * One helper serves every method here; each call gets its own database handle from it and
	 * closes that handle itself.
	 */
	private MyDBopenHelper mHelper;

	public QuiteTimeDao(Context context) {
		mHelper = new MyDBopenHelper(context);
	}

	/**
	 * Writes each of the DTO's sixteen values under its column name; a null string field is stored
	 * as SQL NULL.
	 */
	public void insetQuiteTime(QuiteTimeDto mDto) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("childId", mDto.getChildId());
		values.put("sTimeOne", mDto.getStartTimeOne());
		values.put("eTimeOne", mDto.getEndTimeOne());
		values.put("isOpenOne", mDto.getIsOpenOne());
		values.put("sTimeTwo", mDto.getStartTimeTwo());
		values.put("eTimeTwo", mDto.getEndTimeTwo());
		values.put("isOpenTwo", mDto.getIsOpenTwo());
		values.put("sTimeThree", mDto.getStartTimeThree());
		values.put("eTimeThree", mDto.getEndTimeThree());
		values.put("isOpenThree", mDto.getIsOpenThree());
		values.put("sTimeFour", mDto.getStartTimeFour());
		values.put("eTimeFour", mDto.getEndTimeFour());
		values.put("isOpenFour", mDto.getIsOpenFour());
		values.put("sTimeFive", mDto.getStartTimeFive());
		values.put("eTimeFive", mDto.getEndTimeFive());
		values.put("isOpenFive", mDto.getIsOpenFive());

		db.insert("quitetime", null, values);
		// Closed right after the insert, so a later call on this DAO opens the database again.
		db.close();
	}

	/*
	 * 根据childId来查找数据
	 */
	public QuiteTimeDto queryQuiteId(int childId) {
		// Stays null when no row has this childId, which is how callers can tell nothing has been
		// saved yet.
		QuiteTimeDto mDto = null;
		SQLiteDatabase db = mHelper.getReadableDatabase();
		// The int is turned into a string, e.g. 7 becomes "7", because selection arguments are
		// bound as strings.
		Cursor cursor = db.query("quitetime", null, "childId=?",
				new String[] { "" + childId }, null, null, null);
		// A new DTO is built for every matching row, so if more than one row has this childId, the
		// last row the cursor returns is the one kept.
		while (cursor.moveToNext()) {
			mDto = new QuiteTimeDto();
			// Taken from the argument, not the cursor; the where clause makes the two equal.
			mDto.setChildId(childId);
			mDto.setStartTimeOne(cursor.getString((cursor
					.getColumnIndex("sTimeOne"))));
			mDto.setEndTimeOne(cursor.getString((cursor
					.getColumnIndex("eTimeOne"))));
			mDto.setIsOpenOne(cursor.getString((cursor
					.getColumnIndex("isOpenOne"))));
			mDto.setStartTimeTwo(cursor.getString((cursor
					.getColumnIndex("sTimeTwo"))));
			mDto.setEndTimeTwo(cursor.getString((cursor
					.getColumnIndex("eTimeTwo"))));
			mDto.setIsOpenTwo(cursor.getString((cursor
					.getColumnIndex("isOpenTwo"))));
			mDto.setStartTimeThree(cursor.getString((cursor
					.getColumnIndex("sTimeThree"))));
			mDto.setEndTimeThree(cursor.getString((cursor
					.getColumnIndex("eTimeThree"))));
			mDto.setIsOpenThree(cursor.getString((cursor
					.getColumnIndex("isOpenThree"))));
			mDto.setStartTimeFour(cursor.getString((cursor
					.getColumnIndex("sTimeFour"))));
			mDto.setEndTimeFour(cursor.getString((cursor
					.getColumnIndex("eTimeFour"))));
			mDto.setIsOpenFour(cursor.getString((cursor
					.getColumnIndex("isOpenFour"))));
			mDto.setStartTimeFive(cursor.getString((cursor
					.getColumnIndex("sTimeFive"))));
			mDto.setEndTimeFive(cursor.getString((cursor
					.getColumnIndex("eTimeFive"))));
			mDto.setIsOpenFive(cursor.getString((cursor
					.getColumnIndex("isOpenFive"))));
		}
		// The cursor is closed before the database so its resources are released while the
		// database is still open.
		cursor.close();
		db.close();
		return mDto;
	}

	/*
	 * 更新数据
	 */
	public void updateQuiteTime(QuiteTimeDto mDto) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("childId", mDto.getChildId());
		values.put("sTimeOne", mDto.getStartTimeOne());
		values.put("eTimeOne", mDto.getEndTimeOne());
		values.put("isOpenOne", mDto.getIsOpenOne());
		values.put("sTimeTwo", mDto.getStartTimeTwo());
		values.put("eTimeTwo", mDto.getEndTimeTwo());
		values.put("isOpenTwo", mDto.getIsOpenTwo());
		values.put("sTimeThree", mDto.getStartTimeThree());
		values.put("eTimeThree", mDto.getEndTimeThree());
		values.put("isOpenThree", mDto.getIsOpenThree());
		values.put("sTimeFour", mDto.getStartTimeFour());
		values.put("eTimeFour", mDto.getEndTimeFour());
		values.put("isOpenFour", mDto.getIsOpenFour());
		values.put("sTimeFive", mDto.getStartTimeFive());
		values.put("eTimeFive", mDto.getEndTimeFive());
		values.put("isOpenFive", mDto.getIsOpenFive());

		// childId is both written and used as the match key, so the row keeps its key; other rows
		// are untouched.
		db.update("quitetime", values, "childId=?",
				new String[] { "" + mDto.getChildId() });
		db.close();
	}
}
