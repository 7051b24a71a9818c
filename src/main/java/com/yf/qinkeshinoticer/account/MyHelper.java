/*
 * Opens the account.db SQLite file that holds the login history table, and creates the table on
 * first use with an autoincrement _id plus one column per HistoryInfo field.
 */
package com.yf.qinkeshinoticer.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 登录账号历史记录的数据库
 */
public class MyHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "account.db";
	/**
	 * Raising this number makes the helper call onUpgrade for any database created with a lower
	 * version.
	 */
	private static final int VERSION = 2;

	public MyHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + AccountDao.TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, company TEXT, phone TEXT, password TEXT, time INTEGER)");
	}

	/**
	 * onUpgrade ignores oldVersion and newVersion, so raising VERSION again would also wipe every
	 * saved password digest.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 版本 1 存的是明文密码，升级时清掉；之后只存密码摘要
		db.execSQL("UPDATE " + AccountDao.TABLE_NAME + " SET password = NULL");
	}
}
