/*
 * Maps one list into a new list through a caller-given converter, and joins strings with a
 * separator.
 */
package com.yf.qinkeshinoticer.utils;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtils {

	public interface Convert<F, T> {
		T convert(F item);
	}

	/**
	 * The result keeps input order and length, one converted entry per item; an empty list gives
	 * an empty list.
	 */
	public static <F, T> List<T> convertList(List<F> list, Convert<F, T> convert) {
		List<T> result = new ArrayList<T>();
		for (F item : list) {
			result.add(convert.convert(item));
		}
		return result;
	}

	// 以 separator 连接, 如 {"3","7"} 与 "-" 得 "3-7"
	public static String join(String[] strs, String separator) {
		// An empty array gives "" and a single item gets no separator.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < strs.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(strs[i]);
		}
		return sb.toString();
	}
}
