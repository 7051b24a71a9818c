package com.yf.qinkeshinoticer.utils;

import java.util.HashMap;
import java.util.Map;

/** <p>说明:SQL语句工具类
* */
public class SqlHelper {

	/** <p>说明:生成创建数据库表的sql语句
	 * @param tableName 数据库表的名字
	 * @param matches  HashMap数据结构,表的属性、类型等信息
	 * @return String 返回生成的sql语句*/
	public static String formCreateTableSqlString(String tableName, HashMap<String,String> matches){
		// Column order follows HashMap iteration and is not guaranteed; an empty map would make
		// lastIndexOf return -1 and deleteCharAt throw.
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS "+tableName+" (");
		for (Map.Entry<String, String> e : matches.entrySet()) {
			sb.append(" ");
			sb.append(e.getKey());
			sb.append(" ");
			sb.append(e.getValue());
			sb.append(",");
		}
		// Removes only the trailing comma after the last column definition.
		sb.deleteCharAt(sb.lastIndexOf(","));
		sb.append(");");
		return sb.toString();
	}
	
	/** <p>说明:生成删除数据库表的sql语句
	 * @param tableName 数据库表的名字
	 * @return String 返回生成的sql语句*/
	public static String formDeleteTableSqlString(String tableName){
		return "DROP TABLE IF EXISTS "+tableName;
	}
}
