/*
 * Holds an IP camera's id, password, lock switch, data array and name map, with identity based
 * only on the camera id. equals and hashCode both use ipCameraId, so two instances with the same
 * id count as equal in sets and maps even when their other fields differ. The id must be non-null
 * before such use.
 */
package com.yf.qinkeshinoticer.domain;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashMap;

public class IpCamera {

    /**
     * Values for lockSwitch: SWITCH_DEFAULT is -1, outside the on/off pair 1 and 0; the field
     * accepts any int.
     */
    public static final int SWITCH_DEFAULT = -1;
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 0;

    /**
     * This member-less annotation uses SOURCE retention, so the compiler discards it and nothing
     * sees it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SWITCH_STATE {
    }



    private String ipCameraId;
    private String ipCameraPwd;
    private int lockSwitch;
    private String[] data;
    private HashMap<String, String> cpNameMap;

    public IpCamera() {}

    public IpCamera(String ipCameraId, String ipCameraPwd, int lockSwitch, String[] data, HashMap<String, String> cpNameMap) {
        this.ipCameraId = ipCameraId;
        this.ipCameraPwd = ipCameraPwd;
        this.lockSwitch = lockSwitch;
        this.data = data;
        this.cpNameMap = cpNameMap;
    }

    public String getIpCameraId() {
        return ipCameraId;
    }

    public void setIpCameraId(String ipCameraId) {
        this.ipCameraId = ipCameraId;
    }

    public String getIpCameraPwd() {
        return ipCameraPwd;
    }

    public void setIpCameraPwd(String ipCameraPwd) {
        this.ipCameraPwd = ipCameraPwd;
    }

    public int getLockSwitch() {
        return lockSwitch;
    }

    public void setLockSwitch(int lockSwitch) {
        this.lockSwitch = lockSwitch;
    }

    public HashMap<String, String> getCpNameMap() {
        return cpNameMap;
    }

    public void setCpNameMap(HashMap<String, String> cpNameMap) {
        this.cpNameMap = cpNameMap;
    }

    public String[] getData() {
        return data;
    }

    public void setData(String[] data) {
        this.data = data;
    }

    /**
     * data is printed through Arrays.toString, so its elements appear instead of the array's
     * identity hash; cpNameMap is printed through HashMap.toString.
     */
    @Override
    public String toString() {
        return "IpCamera{" +
                "ipCameraId='" + ipCameraId + '\'' +
                ", ipCameraPwd='" + ipCameraPwd + '\'' +
                ", lockSwitch=" + lockSwitch +
                ", data=" + Arrays.toString(data) +
                ", cpNameMap=" + cpNameMap+
                '}';
    }

    @Override
    public boolean equals(Object o) {
        IpCamera camera = (IpCamera) o;
        return ipCameraId.equals(camera.getIpCameraId());
    }

    @Override
    public int hashCode() {
        return ipCameraId.hashCode();
    }

}
