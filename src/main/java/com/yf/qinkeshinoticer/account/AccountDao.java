/*
 * Keeps a SQLite table of login history rows keyed by phone number, each holding company, phone,
 * password and a time value. insert works as an upsert: it first looks the phone up, then either
 * updates that row or adds a new one. delete and queryOne match on phone, and queryAll reads every
 * row into HistoryInfo objects. Each method opens its own database through the helper.
 */
package com.yf.qinkeshinoticer.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录账号的历史记录表
 */
public class AccountDao {
	public static final String TABLE_NAME = "account";

	private MyHelper helper;
	/**
	 * Scratch state for insert only: the phone found by its lookup, or null when none matched.
	 */
	private String phone;
	private String company;
	private String password;

	public AccountDao(Context context) {
		helper = new MyHelper(context);
	}

	// 插入
	public void insert(HistoryInfo info) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String select = "phone= ?";
		
		Cursor cursor =db.query(TABLE_NAME, new String[]{
				"phone",		
		},select,new String[]{info.getPhone()},null,null,null);
		
		// Reset on every call so that a phone found by an earlier insert cannot turn this call
		// into an update.
		phone = null;
		// If several rows share the phone, this keeps the last one read; any match is enough to
		// choose update.
		while(cursor.moveToNext()){
			 phone = cursor.getString(cursor.getColumnIndex("phone"));
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put("company", info.getCompany());
		values.put("phone", info.getPhone());
		values.put("password", info.getPassword());
		values.put("time", info.getTime());

		// Upsert choice: an existing row with this phone has its company, password and time
		// overwritten, and an unknown phone gets a new row.
		if (!TextUtils.isEmpty(phone)) {
			db.update(TABLE_NAME, values, "phone" + "=?",
					new String[] { phone });
		} else {
			db.insert(TABLE_NAME, null, values);
		}
		db.close();
	}

	// 删除
	public int delete(String phone) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int delete = db.delete(TABLE_NAME, "phone" + "=?",
				new String[] { "" + phone });
		db.close();
		return delete;
	}

	// 查询所有
	public List<HistoryInfo> queryAll() {

		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		List<HistoryInfo> list = new ArrayList<HistoryInfo>();
		while (cursor.moveToNext()) {
			// 实例化一个HistoryInfo,然后赋数据，然后放入集合中
			HistoryInfo info = new HistoryInfo();
			info.setCompany(cursor.getString(cursor
					.getColumnIndex("company")));
			info.setPhone(cursor.getString(cursor
					.getColumnIndex("phone")));
			info.setPassword(cursor.getString(cursor
					.getColumnIndex("password")));
			info.setTime(cursor.getLong(cursor
					.getColumnIndex("time")));
			
			list.add(info);
		}
		db.close();
		cursor.close();
		return list;
	}
	
	// 查询一条
	public HistoryInfo queryOne(String phone){
		HistoryInfo info = new HistoryInfo();
		SQLiteDatabase db = helper.getWritableDatabase();
		String where = "phone"+"= ?";
		Cursor cursor = db.query(TABLE_NAME, null,where, new String[]{phone}, null, null, null);
		// 实例化一个HistoryInfo,然后赋数据；没有这条记录时各项为空
		if (!cursor.moveToNext()) {
			cursor.close();
			return info;
		}
		info.setCompany(cursor.getString(cursor
				.getColumnIndex("company")));
		info.setPhone(cursor.getString(cursor
				.getColumnIndex("phone")));
		info.setPassword(cursor.getString(cursor
				.getColumnIndex("password")));
		info.setTime(cursor.getLong(cursor
				.getColumnIndex("time")));
		cursor.close();
		return info;
	}

}
