/*
 * Reports the active network as a number code for callers to switch on.
 */
package com.yf.qinkeshinoticer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetHelper {

	/**
	 * 网络状态: 0 无网络, 1 wifi(或有线), 2 移动网络
	 */
	public static int getNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated like no network and gives 0.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected type other than mobile, such as Ethernet, reports 1.
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;
	}
}
