/*
 * Pairs one device id with its device type string; the fields are public, and the class is
 * serializable so it can sit inside ConcernPersonMsg.
 */
package com.yf.qinkeshinoticer.domain;

import java.io.Serializable;

/**
 * 设备 id 与设备类型的对应
 */
public class DevIdTypeMap implements Serializable {

    private static final long serialVersionUID = 1L;

    public String devId;
    public String devType;

    public String getDevId() {
        return devId;
    }

    public String getDevType() {
        return devType;
    }
}
