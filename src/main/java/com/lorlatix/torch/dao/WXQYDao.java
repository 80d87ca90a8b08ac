/*
 * Keeps "wxqy" rows keyed by a watch code string, each holding one string of points. Insert, query
 * and delete each open a database from the helper and close it before returning. Delete removes
 * every row with the given watch code.
 */
package com.lorlatix.torch.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlatix.torch.dao.dto.WXQYDto;
import com.lorlatix.torch.db.MyDBopenHelper;

public class WXQYDao {

	private MyDBopenHelper mHelper;

	public WXQYDao(Context context) {
		mHelper = new MyDBopenHelper(context);
	}

	// 录入数据
	public void insetWXQY(WXQYDto mDto) {
		// Only the two DTO fields are written; other columns keep their defaults.
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("watchCode", mDto.getWatchCode());
		values.put("wxLLating", mDto.getWxLLating());
		db.insert("wxqy", null, values);
		db.close();
	}

	// 查找
	public WXQYDto queryWXQY(String watchCode) {
		// Null means no row has this watch code.
		WXQYDto mDto = null;
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = db.query("wxqy", null, "watchCode=?",
				new String[] { watchCode }, null, null, null);
		// If several rows share the code, the last one read replaces earlier ones.
		while (cursor.moveToNext()) {
			mDto = new WXQYDto();
			mDto.setWatchCode(cursor.getString(cursor
					.getColumnIndex("watchCode")));
			mDto.setWxLLating(cursor.getString(cursor
					.getColumnIndex("wxLLating")));

		}
		cursor.close();
		db.close();
		return mDto;
	}

	// 删除
	public void deleteWXQY(String watchCode) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Removes every row whose watchCode matches; zero matches simply deletes nothing.
		db.delete("wxqy", "watchCode=?", new String[] { watchCode });
		db.close();
	}
}
