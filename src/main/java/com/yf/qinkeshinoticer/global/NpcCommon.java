package com.yf.qinkeshinoticer.global;

/**
 * mThreeNum starts as an empty string, so nothing counts as bound until it is set.
 */
public class NpcCommon {
	// 当前登录的摄像头账号 id, 报警接收列表中以此判断是否已绑定
	public static String mThreeNum = "";
}
