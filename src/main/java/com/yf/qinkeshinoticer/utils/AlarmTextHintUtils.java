/*
 * Builds the text shown and spoken for a call message by joining a device name with the call
 * content, filling in a type name or a default word when either is blank.
 */
package com.yf.qinkeshinoticer.utils;

import android.content.Context;

import com.yf.qinkeshinoticer.domain.callSystem.CallMessage;

/**
 * 呼叫消息的显示与播报文本
 */
public class AlarmTextHintUtils {

	/**
	 * 设备名(无名称时用设备类型名)加呼叫内容(无内容时为"呼叫")，如 "101房呼叫器呼叫"
	 */
	public static String getCallText(Context context, CallMessage callMessage) {
		String name = callMessage.getCallDevName();
		if (StringUtils.isNullorWhiteSpace(name)) {
			name = getDevTypeName(callMessage.getCallDevType());
		}
		String content = callMessage.getContent();
		if (StringUtils.isNullorWhiteSpace(content)) {
			content = "呼叫";
		}
		return name + content;
	}

	/**
	 * Any type code not listed here becomes "设备", so a blank-named device of unknown type with
	 * blank content reads "设备呼叫".
	 */
	private static String getDevTypeName(int callDevType) {
		switch (callDevType) {
		case CallMessage.Caller:
			return "呼叫器";
		case CallMessage.Smoke:
			return "烟感";
		case CallMessage.GasDetection:
			return "燃气探测器";
		case CallMessage.Magnetometer:
			return "门磁";
		case CallMessage.ActivityDetection:
			return "活动检测器";
		case CallMessage.DetentionDetection:
			return "滞留检测器";
		case CallMessage.WaterLeakageDetection:
			return "水浸探测器";
		case CallMessage.Wristband:
			return "手环";
		case CallMessage.MillimeterRadarWave:
			return "毫米波雷达";
		default:
			return "设备";
		}
	}
}
