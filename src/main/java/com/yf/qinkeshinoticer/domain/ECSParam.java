package com.yf.qinkeshinoticer.domain;

/**
 * 请求服务器时以 JSON 形式上送的参数
 */
public class ECSParam {

    // 获取厂商设备的参数
    public static class GetDev {
    }
}
