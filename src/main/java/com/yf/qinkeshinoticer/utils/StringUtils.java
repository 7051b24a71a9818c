/*
 * Blank checks over one or more strings, where any null or whitespace-only argument makes the
 * result true.
 */
package com.yf.qinkeshinoticer.utils;

public class StringUtils {
	private static final String EMPTY_STRING = "";
	/**
	 * <p>说明:判断空串或全空格
	 * @param strs String...
	 * @return boolean (true : (strs==null||strs.length==0)或有任何一个null/全空格
	 * 					false : strs中没有null，且strs中每一个字符串都是非全空格)*/
	public static boolean isNullorWhiteSpace(String ...strs) {
		if(strs==null||strs.length==0){
			return true;
		}
		for (String str : strs) {
			// trim removes leading and trailing characters up to U+0020, so ("a", "  ") returns
			// true.
			if(str==null||EMPTY_STRING.equals(trim(str))){
				return true;
			}
		}
		return false;
	}
	
	private static String trim(Object obj){
		return obj==null?EMPTY_STRING:obj.toString().trim();
	}
}
