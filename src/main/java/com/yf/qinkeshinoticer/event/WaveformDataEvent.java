package com.yf.qinkeshinoticer.event;

/**
 * 与波形图相关事件包
 */
public class WaveformDataEvent {

    /**
     * 波形数据接收超时事件
     */
    public static class WaveformConnTimeoutEvent {

    }

    /**
     * 未接收到波形数据事件
     */
    public static class WaveformNoDataEvent {

    }
}
