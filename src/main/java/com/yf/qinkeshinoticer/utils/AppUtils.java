/*
 * Gathers app-wide helpers: short toasts, a device id built from build fields, a static cache of
 * screen size and density, and the package's version code and name.
 */
package com.yf.qinkeshinoticer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.UUID;

public class AppUtils {

	// 屏幕参数
	public static int screenWidth;
	/**
	 * Like screenWidth, stays 0 until setScreenDPIParam runs, and then holds the metrics of
	 * whichever activity recorded them last.
	 */
	public static int screenHeight;
	public static float density;

	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 由设备的硬件信息得出的唯一标识
	 */
	public static String getUniqueID() {
		// The first UUID half hashes the joined board, brand, device, maker, model and product
		// strings, so devices of the same model and build produce the same id.
		String hardware = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
		// The second half hashes the build fingerprint; String.valueOf turns a null fingerprint
		// into "null" rather than throwing.
		return new UUID(hardware.hashCode(), String.valueOf(Build.FINGERPRINT).hashCode()).toString();
	}

	/**
	 * 记录屏幕的宽高与密度
	 */
	public static void setScreenDPIParam(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
	}

	public static int getVerCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Falls back to 0 when the package info cannot be read.
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 版本名称, withPrefix 为 true 时前面加 "V"
	 */
	public static String getVersion(Context context, boolean withPrefix) {
		PackageInfo info = getPackageInfo(context);
		// Null info or a null versionName both give "", so withPrefix then returns just "V".
		String name = info == null || info.versionName == null ? "" : info.versionName;
		return withPrefix ? "V" + name : name;
	}

	/**
	 * Flag 0 asks for no extra package data; any lookup failure is printed and turned into null,
	 * which both version getters handle.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
