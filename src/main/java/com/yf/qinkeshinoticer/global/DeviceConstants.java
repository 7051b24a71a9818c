/*
 * Maps a device type string to a display name and an image resource, with fallbacks for unknown
 * types.
 */
package com.yf.qinkeshinoticer.global;

import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.domain.Device;

/**
 * 设备类型的中文名称与图片
 */
public class DeviceConstants {

	public static String getDevCName(String devType) {
		if ("Mattress".equals(devType)) {
			return Device.Mattress.CN_DEV_TYPE;
		} else if ("MillimeterRadarWave".equals(devType)) {
			return Device.MillimeterRadarWave.CN_DEV_TYPE;
		} else if ("CameraGateway".equals(devType)) {
			return Device.CameraGateway.CN_DEV_TYPE;
		} else if ("SlpDetectGW".equals(devType)) {
			return Device.SlpDetectGW.CN_DEV_TYPE;
		} else if ("Hamnatodynamometer".equals(devType)) {
			return "血压计";
		} else if ("InfraThermo".equals(devType)) {
			return "红外体温计";
		}
		// Unknown types come back unchanged as their own name, and a null type returns null.
		return devType;
	}

	public static int getDevImage(String devType) {
		if ("Mattress".equals(devType)) {
			return R.mipmap.dev_mattress;
		} else if ("MillimeterRadarWave".equals(devType)) {
			return R.mipmap.dev_radar;
		} else if ("CameraGateway".equals(devType) || "SlpDetectGW".equals(devType)) {
			return R.mipmap.dev_gateway;
		} else if ("Hamnatodynamometer".equals(devType) || "InfraThermo".equals(devType)) {
			return R.mipmap.dev_health;
		}
		// Six known types share four images, e.g. SlpDetectGW and CameraGateway both give
		// dev_gateway; anything else, including null, gives dev_other.
		return R.mipmap.dev_other;
	}
}
