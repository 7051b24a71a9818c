/*
 * Supplies the xUtils database handle for one fixed config: a named file, schema version 1,
 * transactions allowed.
 */
package com.yf.qinkeshinoticer.utils;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 本地数据库(保存摄像头报警记录 AlarmEvent)
 */
public class DBManagerUtil {

	private static final DbManager.DaoConfig DAO_CONFIG = new DbManager.DaoConfig()
			.setDbName("qinkeshi_noticer.db")
			.setDbVersion(1)
			.setAllowTransaction(true);

	public static DbManager getDBInstance() {
		// Every call passes the same config object.
		return x.getDb(DAO_CONFIG);
	}
}
