/*
 * Holds one monitored person as shown in one panel cell: identity, contact and camera details, the
 * bound devices, the mattress id, pushed messages with an unread count, and status fields. It
 * implements Serializable so a whole instance can travel as an Intent extra, which
 * SmbRealTimeActivity reads under the key "ConcernPersonMsg". Every field type must therefore be
 * serializable too. It is a plain bean with no checks, and unset numeric fields read as 0.
 */
package com.yf.qinkeshinoticer.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 关注人(面板上的一个格子)，存入 SharedPreferences 并作为 Intent 参数传递
 */
public class ConcernPersonMsg implements Serializable {

    /**
     * Fixed at 1 so that instances written before a field is added still deserialize; added fields
     * then come back with default values.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Person id sent to the server when SmbRealTimeActivity polls real-time state.
     */
    private String cid;
    private String concernPersonName;
    private String phoneNumber;
    private int age;
    private int gender;
    private String headPortrait;
    private String cameraId;
    private String cameraPwd;
    /**
     * Each entry pairs a device id with its type, which DeviceConstants turns into a display name
     * and an image.
     */
    private List<DevIdTypeMap> devId;
    /**
     * SmbRealTimeActivity reads this as the mattress MAC in hex text, optionally separated by
     * colons.
     */
    private String mattressId;
    private ArrayList<PushMsgRecord> msgList;
    private int newMsgCount;
    private int smbEvnt;
    private String status;
    private String operation;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getConcernPersonName() {
        return concernPersonName;
    }

    public void setConcernPersonName(String concernPersonName) {
        this.concernPersonName = concernPersonName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraPwd() {
        return cameraPwd;
    }

    public void setCameraPwd(String cameraPwd) {
        this.cameraPwd = cameraPwd;
    }

    public List<DevIdTypeMap> getDevId() {
        return devId;
    }

    public void setDevId(List<DevIdTypeMap> devId) {
        this.devId = devId;
    }

    public String getMattressId() {
        return mattressId;
    }

    public void setMattressId(String mattressId) {
        this.mattressId = mattressId;
    }

    public ArrayList<PushMsgRecord> getMsgList() {
        return msgList;
    }

    public void setMsgList(ArrayList<PushMsgRecord> msgList) {
        this.msgList = msgList;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public int getSmbEvnt() {
        return smbEvnt;
    }

    public void setSmbEvnt(int smbEvnt) {
        this.smbEvnt = smbEvnt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
