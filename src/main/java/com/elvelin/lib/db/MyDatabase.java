/*
 * Shares one SQLite connection across all instances through static state guarded by a static lock,
 * with a reference count. openDB opens or creates the asddb database on first use and creates the
 * cache and shopping cart tables if they are absent; closeDB decrements the count and closes the
 * connection when it reaches zero. Each openDB call must be paired with one closeDB.
 */
package com.elvelin.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作类
 */
public class MyDatabase implements IDBName {
	private static SQLiteDatabase mdb = null;
	/**
	 * Zero-length array used only as a monitor for the static fields.
	 */
	private static byte[] sLock = new byte[0];
	private static int nOpentCount = 0; /* db 打开次数 */
	protected Context context = null;

	public MyDatabase(Context context) {
		this.context = context;
	}

	/**
	 * 尝试创建所有表
	 */
	private void tryCreateTable() {
		String sql = null;
		try {
			// 数据缓存表
			sql = "CREATE TABLE IF NOT EXISTS " + TB_CACHE 
					+ "(_id integer primary key autoincrement,"
					+ "type varchar(256)," 
					+ "requesthashcode varchar(80)," 
					+ "responsehashcode varchar(80),"
					+ "jsondata varchar(1000)," 
					+ "lastupdatetime," 
					+ "lastreadtime)";
			mdb.execSQL(sql);
			//购物车表
			sql="CREATE TABLE IF NOT EXISTS "+TB_SHOPPINGCART+"(_id integer primary key autoincrement,"
					+"id TEXT,"
					+"title TEXT,"
					+"price int,"
					+"original_price int,"
					+"icon TEXT,"
					+"params TEXT,"
					+"type TEXT,"
					+"alias TEXT,"
					+"num int,"
					+"city TEXT,"
					+"heyue int,"
					+"time TEXT)";
			mdb.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected SQLiteDatabase openDB() {
		synchronized (sLock) {
			nOpentCount++;

			if (mdb == null) {
				mdb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
				// 检查表是否存在
				tryCreateTable();
			}

			return mdb;
		}
	}

	protected void closeDB() {
		synchronized (sLock) {
			nOpentCount--;

			if (nOpentCount <= 0) {
				if (mdb != null) {
					mdb.close();
					mdb = null;
				}
			}
		}
	}

}
