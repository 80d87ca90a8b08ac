/*
 * Stores a child's settings in the opensetting table: queryOpenId reads the row for a childId into
 * an OpenSettingDto, and insertOpenSetting and updateOpenSetting write one through the shared
 * values mapping, each call opening and closing its own database connection.
 */
package com.lorlatix.torch.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlatix.torch.dao.dto.OpenSettingDto;
import com.lorlatix.torch.db.MyDBopenHelper;

/**
 * Reads and writes the "opensetting" table: one row per childId with its settings, each "on" or "off".
 */
public class OpenSettingDao {

	private MyDBopenHelper mHelper;

	public OpenSettingDao(Context context) {
		mHelper = new MyDBopenHelper(context);
	}

	/**
	 * Adds a row without checking whether the child already has one.
	 */
	public void insertOpenSetting(OpenSettingDto mDto) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.insert("opensetting", null, values(mDto));
		db.close();
	}

	/*
	 * 根据childId来查找数据
	 */
	public OpenSettingDto queryOpenId(int childId) {
		// Returned as null when the child has no row; with several matching rows the last one read
		// wins.
		OpenSettingDto mDto = null;
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = db.query("opensetting", null, "childId=?",
				new String[] { "" + childId }, null, null, null);
		while (cursor.moveToNext()) {
			mDto = new OpenSettingDto();
			mDto.setChildId(childId);
			mDto.setGzdw(cursor.getString(cursor.getColumnIndex("gzdw")));
			mDto.setFdbj(cursor.getString(cursor.getColumnIndex("fdbj")));
			mDto.setShbh(cursor.getString(cursor.getColumnIndex("shbh")));
			mDto.setDzwl(cursor.getString(cursor.getColumnIndex("dzwl")));
			mDto.setWxqy(cursor.getString(cursor.getColumnIndex("wxqy")));
			mDto.setLygs(cursor.getString(cursor.getColumnIndex("lygs")));
			mDto.setPzbj(cursor.getString(cursor.getColumnIndex("pzbj")));
			mDto.setSsmm(cursor.getString(cursor.getColumnIndex("ssmm")));
		}
		cursor.close();
		db.close();
		return mDto;
	}

	/*
	 * 更新数据
	 */
	public void updateOpenSetting(OpenSettingDto mDto) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// All eight setting columns and childId are rewritten, so a setting left null in the DTO
		// becomes NULL; with no matching row nothing is written.
		db.update("opensetting", values(mDto), "childId=?",
				new String[] { "" + mDto.getChildId() });
		db.close();
	}

	/**
	 * Column names equal the DTO's short field names, lower-cased; the same mapping serves insert
	 * and update.
	 */
	private ContentValues values(OpenSettingDto mDto) {
		ContentValues values = new ContentValues();
		values.put("childId", mDto.getChildId());
		values.put("gzdw", mDto.getGzdw());
		values.put("fdbj", mDto.getFdbj());
		values.put("shbh", mDto.getShbh());
		values.put("dzwl", mDto.getDzwl());
		values.put("wxqy", mDto.getWxqy());
		values.put("lygs", mDto.getLygs());
		values.put("pzbj", mDto.getPzbj());
		values.put("ssmm", mDto.getSsmm());
		return values;
	}
}
