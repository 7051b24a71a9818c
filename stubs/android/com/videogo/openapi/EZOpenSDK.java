/*
 * Stand-in for the EZ camera SDK (com.videogo), which no registry serves: a plain stand-in for a camera
 * cloud and video player. Written from how this app calls it.
 */
package com.videogo.openapi;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * getDeviceInfo answers with the asked serial and one camera; a blank serial is refused.
 */
public class EZOpenSDK {
    private static final EZOpenSDK instance = new EZOpenSDK();
    private String accessToken;

    public static EZOpenSDK getInstance() {
        return instance;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Empty here; the real SDK opens its login page.
     */
    public void openLoginPage() {
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        if (deviceSerial == null || deviceSerial.trim().isEmpty()) {
            throw new BaseException("no device serial");
        }
        return new EZDeviceInfo(deviceSerial);
    }
}
