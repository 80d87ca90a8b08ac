/*
 * Creates the SQLite file torch.db at schema version 1 and builds six tables in onCreate, each
 * with an autoincrementing _id key; the public TABLE_ constants hold the table names for use in
 * queries elsewhere. Four tables keep per-child settings keyed by a childId column, and two keep
 * rows keyed by a watchCode. onUpgrade has an empty body.
 */
package com.lorlatix.torch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBopenHelper extends SQLiteOpenHelper{
	public static final String TABLE_FAMNUM = "famnum";
	public static final String TABLE_SAVEPOWER = "savepower";
	public static final String TABLE_QUITETIME = "quitetime";
	public static final String TABLE_OPENSETTING = "opensetting";
	public static final String TABLE_DZWL = "dzwl";
	public static final String TABLE_WXQY = "wxqy";

	/**
	 * Android opens or creates the file lazily, on the first getWritableDatabase or
	 * getReadableDatabase call, and runs onCreate at that point only if the file did not exist
	 * yet.
	 */
	public MyDBopenHelper(Context context) {
		super(context, "torch.db", null, 1);
	}

	/**
	 * onCreate runs once, when torch.db is first made; an existing file already at version 1 skips
	 * it, so changes to these statements reach only freshly created databases. The builder is
	 * replaced before each table so one statement never carries another's text.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// 亲情号码
		sb.append("create table " + TABLE_FAMNUM);
		// Eight fixed number/family column pairs, one through eight, hold a child's contacts in a
		// single row rather than one row per contact.
		sb.append("(_id Integer primary key autoincrement,");
		sb.append("childid integer,");
		sb.append("numberone varchar(20),");
		sb.append("familyone varchar(40),");
		sb.append("numbertwo varchar(20),");
		sb.append("familytwo varchar(40),");
		sb.append("numberthree varchar(20),");
		sb.append("familythree varchar(40),");
		sb.append("numberfour varchar(20),");
		sb.append("familyfour varchar(40),");
		sb.append("numberfive varchar(20),");
		sb.append("familyfive varchar(40),");
		sb.append("numbersix varchar(20),");
		sb.append("familysix varchar(40),");
		sb.append("numberseven varchar(20),");
		sb.append("familyseven varchar(40),");
		sb.append("numbereight varchar(20),");
		sb.append("familyeight varchar(40))");
		db.execSQL(sb.toString());

		// 省电设置
		sb = new StringBuilder();
		sb.append("create table " + TABLE_SAVEPOWER);
		sb.append("(_id Integer primary key autoincrement,");
		sb.append("childId Integer,");
		sb.append("timeType varchar(10),");
		sb.append("dwfs varchar(10),");
		sb.append("startTime varchar(20),");
		sb.append("endTime varchar(20),");
		sb.append("isOpen varchar(10))");
		db.execSQL(sb.toString());

		// 静谧时间
		sb = new StringBuilder();
		sb.append("create table " + TABLE_QUITETIME);
		sb.append("(_id Integer primary key autoincrement,");
		sb.append("childId Integer,");
		// Five start, end and on/off triples, one per quiet period, use the same wide single-row
		// layout.
		sb.append("sTimeOne varchar(20),");
		sb.append("eTimeOne varchar(20),");
		sb.append("isOpenOne varchar(10),");
		sb.append("sTimeTwo varchar(20),");
		sb.append("eTimeTwo varchar(20),");
		sb.append("isOpenTwo varchar(10),");
		sb.append("sTimeThree varchar(20),");
		sb.append("eTimeThree varchar(20),");
		sb.append("isOpenThree varchar(10),");
		sb.append("sTimeFour varchar(20),");
		sb.append("eTimeFour varchar(20),");
		sb.append("isOpenFour varchar(10),");
		sb.append("sTimeFive varchar(20),");
		sb.append("eTimeFive varchar(20),");
		sb.append("isOpenFive varchar(10))");
		db.execSQL(sb.toString());

		// 开通设置
		sb = new StringBuilder();
		sb.append("create table " + TABLE_OPENSETTING);
		sb.append("(_id Integer primary key autoincrement,");
		sb.append("childId Integer,");
		// Each column holds a short on/off string for one feature of the child; the dzwl and wxqy
		// column names match the two tables created below.
		sb.append("gzdw varchar(10),");
		sb.append("fdbj varchar(10),");
		sb.append("shbh varchar(10),");
		sb.append("dzwl varchar(10),");
		sb.append("wxqy varchar(10),");
		sb.append("lygs varchar(10),");
		sb.append("pzbj varchar(10),");
		sb.append("ssmm varchar(10))");
		db.execSQL(sb.toString());
		
		sb = new StringBuilder();
		sb.append("create table " + TABLE_DZWL);
		sb.append("(_id Integer primary key autoincrement,");
		sb.append("watchCode varchar(20),");
		// dzLLating has no declared type, so SQLite gives it no type affinity and keeps each value
		// exactly as inserted.
		sb.append("dzLLating)");
		db.execSQL(sb.toString());
		
		sb = new StringBuilder();
		sb.append("create table " + TABLE_WXQY);
		sb.append("(_id Integer primary key autoincrement,");
		sb.append("watchCode varchar(20),");
		sb.append("wxLLating)");
		db.execSQL(sb.toString());
		
	}



	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
