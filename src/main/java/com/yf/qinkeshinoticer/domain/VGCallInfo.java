package com.yf.qinkeshinoticer.domain;

/**
 * 呼叫的详细信息，随 VGCallEvent 传递
 */
public class VGCallInfo {
}
