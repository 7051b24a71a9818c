/*
 * Carries a cameraId together with an array of String data, with getters, setters and a toString
 * for logging.
 */
package com.yf.qinkeshinoticer.event;

import java.util.Arrays;

public class GwellAlarmBindIdEvent {

    private String cameraId;

    /**
     * The array is stored as passed in, not copied, so later changes the caller makes to it show
     * through getData and toString.
     */
    private String[] data;

    public GwellAlarmBindIdEvent(String cameraId, String[] data) {
        this.cameraId = cameraId;
        this.data = data;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String[] getData() {
        return data;
    }

    public void setData(String[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GwellAlarmBindIdEvent{" +
                "cameraId='" + cameraId + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
