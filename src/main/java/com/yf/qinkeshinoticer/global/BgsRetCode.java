/*
 * Parses a server reply into a result code and a text value with Gson; blank input returns null
 * without calling Gson, and LoginActivity treats that null as a server error.
 */
package com.yf.qinkeshinoticer.global;

import com.yf.qinkeshinoticer.utils.GsonUtil;
import com.yf.qinkeshinoticer.utils.StringUtils;

/**
 * 服务器返回的结果: retCode 为结果码, retValue 为文本形式的结果内容
 */
public class BgsRetCode {

	private String retCode;
	private String retValue;

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getRetValue() {
		return retValue;
	}

	public void setRetValue(String retValue) {
		this.retValue = retValue;
	}

	/**
	 * 空串或无法解析时返回 null
	 */
	public static BgsRetCode toBgsRetCode(String json) {
		if (StringUtils.isNullorWhiteSpace(json)) {
			return null;
		}
		return GsonUtil.json2Obj(json, BgsRetCode.class);
	}
}
