/*
 * Holds the name and code, both as text, of the newest apk version on the server, filled from JSON
 * by Gson through parse.
 */
package com.yf.qinkeshinoticer.domain;

import com.yf.qinkeshinoticer.utils.GsonUtil;

/**
 * 服务器上最新 apk 的版本信息
 */
public class ApkInfo {

    private String versionName;
    private String versionCode;

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    // 解析服务器返回的版本信息 JSON，失败时返回 null
    public static ApkInfo parse(String json) {
        return GsonUtil.json2Obj(json, ApkInfo.class);
    }
}
