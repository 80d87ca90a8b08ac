/*
 * Keeps a child's family numbers in the famnum table through MyDBopenHelper: queryFamId turns the
 * matching row into a FamNumDto, and insetFamNum and updateFamNum write a FamNumDto back through
 * the shared values mapping. Each call opens the database and closes it before returning, so no
 * connection is held between calls.
 */
package com.lorlatix.torch.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlatix.torch.dao.dto.FamNumDto;
import com.lorlatix.torch.db.MyDBopenHelper;

/**
 * Reads and writes the "famnum" table: one row per childid with eight numbers and the names that go with them.
 */
public class FamNumDao {

	private MyDBopenHelper mHelper;

	public FamNumDao(Context context) {
		mHelper = new MyDBopenHelper(context);
	}

	/**
	 * Adds a row without first looking for one with the same childid.
	 */
	public void insetFamNum(FamNumDto mDto) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.insert("famnum", null, values(mDto));
		db.close();
	}

	/*
	 * 根据childId来查找数据
	 */
	public FamNumDto queryFamId(int childId) {
		// Stays null when no row matches, which is how a caller sees that nothing is stored yet;
		// if several rows match, each overwrites the one before and the last is returned.
		FamNumDto mDto = null;
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = db.query("famnum", null, "childid=?",
				new String[] { "" + childId }, null, null, null);
		while (cursor.moveToNext()) {
			mDto = new FamNumDto();
			// childid is taken from the argument, not read from the cursor.
			mDto.setChildId(childId);
			mDto.setNumberOne(cursor.getString(cursor.getColumnIndex("numberone")));
			mDto.setFamilyOne(cursor.getString(cursor.getColumnIndex("familyone")));
			mDto.setNumberTwo(cursor.getString(cursor.getColumnIndex("numbertwo")));
			mDto.setFamilyTwo(cursor.getString(cursor.getColumnIndex("familytwo")));
			mDto.setNumberThree(cursor.getString(cursor.getColumnIndex("numberthree")));
			mDto.setFamilyThree(cursor.getString(cursor.getColumnIndex("familythree")));
			mDto.setNumberFour(cursor.getString(cursor.getColumnIndex("numberfour")));
			mDto.setFamilyFour(cursor.getString(cursor.getColumnIndex("familyfour")));
			mDto.setNumberFive(cursor.getString(cursor.getColumnIndex("numberfive")));
			mDto.setFamilyFive(cursor.getString(cursor.getColumnIndex("familyfive")));
			mDto.setNumberSix(cursor.getString(cursor.getColumnIndex("numbersix")));
			mDto.setFamilySix(cursor.getString(cursor.getColumnIndex("familysix")));
			mDto.setNumberSeven(cursor.getString(cursor.getColumnIndex("numberseven")));
			mDto.setFamilySeven(cursor.getString(cursor.getColumnIndex("familyseven")));
			mDto.setNumberEight(cursor.getString(cursor.getColumnIndex("numbereight")));
			mDto.setFamilyEight(cursor.getString(cursor.getColumnIndex("familyeight")));
		}
		cursor.close();
		db.close();
		return mDto;
	}

	/*
	 * 更新数据
	 */
	public void updateFamNum(FamNumDto mDto) {
		// Every column is rewritten from the DTO, so a field left null clears its column; when no
		// row has this childid nothing changes, and the returned count is ignored.
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.update("famnum", values(mDto), "childid=?",
				new String[] { "" + mDto.getChildId() });
		db.close();
	}

	/**
	 * Maps each DTO field to its lower-case column, numberOne to numberone, familyOne to
	 * familyone, and so on up to eight; insert and update share it so both write the same columns.
	 */
	private ContentValues values(FamNumDto mDto) {
		ContentValues values = new ContentValues();
		values.put("childid", mDto.getChildId());
		values.put("numberone", mDto.getNumberOne());
		values.put("familyone", mDto.getFamilyOne());
		values.put("numbertwo", mDto.getNumberTwo());
		values.put("familytwo", mDto.getFamilyTwo());
		values.put("numberthree", mDto.getNumberThree());
		values.put("familythree", mDto.getFamilyThree());
		values.put("numberfour", mDto.getNumberFour());
		values.put("familyfour", mDto.getFamilyFour());
		values.put("numberfive", mDto.getNumberFive());
		values.put("familyfive", mDto.getFamilyFive());
		values.put("numbersix", mDto.getNumberSix());
		values.put("familysix", mDto.getFamilySix());
		values.put("numberseven", mDto.getNumberSeven());
		values.put("familyseven", mDto.getFamilySeven());
		values.put("numbereight", mDto.getNumberEight());
		values.put("familyeight", mDto.getFamilyEight());
		return values;
	}
}
