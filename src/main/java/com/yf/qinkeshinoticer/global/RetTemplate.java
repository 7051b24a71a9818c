/*
 * Wraps a server reply as a string code plus a value of any type, and turns raw JSON into one
 * through JacksonUtil.json2Obj.
 */
package com.yf.qinkeshinoticer.global;

import com.yf.qinkeshinoticer.utils.JacksonUtil;

/**
 * 服务器返回的结果(Jackson): retValue 为任意 JSON 内容
 */
public class RetTemplate<T> {

	private String retCode;
	private T retValue;

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public T getRetValue() {
		return retValue;
	}

	public void setRetValue(T retValue) {
		this.retValue = retValue;
	}

	/**
	 * 无法解析时返回 null
	 */
	public static RetTemplate jacksonToRetTemplate(String json) {
		// The raw RetTemplate class is passed to the parser, so no type argument for retValue
		// reaches it.
		return JacksonUtil.json2Obj(json, RetTemplate.class);
	}
}
