/*
 * Immutable event carrying the numeric camera id whose alarm receiver id was set.
 */
package com.yf.qinkeshinoticer.event;

/**
 * 设置摄像头报警接收 id 的回复
 */
public class RetSetAlarmBindIdEvent {
    private int cameraId;

    public RetSetAlarmBindIdEvent(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getCameraId() {
        return cameraId;
    }
}
