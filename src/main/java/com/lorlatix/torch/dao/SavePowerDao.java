/*
 * Saves, reads and updates one row per child in the "savepower" SQLite table, holding a time type,
 * a "dwfs" value, start and end times and an on/off flag. Each call opens its own database from
 * the shared helper and closes it before returning. Insert and update share the same six columns;
 * update matches on childId and has no effect if no row was inserted first.
 */
package com.lorlatix.torch.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlatix.torch.dao.dto.SavePowerDto;
import com.lorlatix.torch.db.MyDBopenHelper;

public class SavePowerDao {
	private MyDBopenHelper mHelper;

	public SavePowerDao(Context context) {
		mHelper = new MyDBopenHelper(context);
	}

	public void insetSavePower(SavePowerDto mDto) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("childId", mDto.getChildId());
		// All five non-key values are strings; nothing here checks their format.
		values.put("timeType", mDto.getTimeType());
		values.put("dwfs", mDto.getDWFS());
		values.put("startTime", mDto.getStartTime());
		values.put("endTime", mDto.getEndTime());
		values.put("isOpen", mDto.getIsOpen());

		db.insert("savepower", null, values);
		db.close();
	}

	/*
	 * 根据childId查找数据
	 */
	public SavePowerDto querySaveId(int childId) {
		// Null is returned when no row matches the childId.
		SavePowerDto mDto = null;
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = db.query("savepower", null, "childId=?",
				new String[] { "" + childId }, null, null, null);
		// With several matching rows, each pass replaces the DTO, so the last row read wins.
		while (cursor.moveToNext()) {
			mDto = new SavePowerDto();
			mDto.setChildId(childId);
			mDto.setTimeType(cursor.getString(cursor
					.getColumnIndex("timeType")));
			// The DTO keeps this value in the upper-case field DWFS while the column is named
			// "dwfs".
			mDto.setDWFS(cursor.getString(cursor.getColumnIndex("dwfs")));
			mDto.setStartTime(cursor.getString(cursor
					.getColumnIndex("startTime")));
			mDto.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
			mDto.setIsOpen(cursor.getString(cursor.getColumnIndex("isOpen")));
		}
		cursor.close();
		db.close();
		return mDto;
	}

	/*
	 * 更新数据
	 */
	public void updateSavePower(SavePowerDto mDto) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("childId", mDto.getChildId());
		values.put("timeType", mDto.getTimeType());
		values.put("dwfs", mDto.getDWFS());
		values.put("startTime", mDto.getStartTime());
		values.put("endTime", mDto.getEndTime());
		values.put("isOpen", mDto.getIsOpen());

		// Rows are matched by childId turned into a string, e.g. 12 becomes "12".
		db.update("savepower", values, "childId=?",
				new String[] { "" + mDto.getChildId() });
		db.close();
	}

}
