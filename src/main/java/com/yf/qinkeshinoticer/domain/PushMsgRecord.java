/*
 * Carries one push-message record with a priority level and soft-delete and disable flags, and can
 * be Java-serialized. The full constructor fills every field except isDeleted and isDisabled,
 * which start at 0. toString lists all twelve fields.
 */
package com.yf.qinkeshinoticer.domain;

import java.io.Serializable;

public class PushMsgRecord implements Serializable {
    /**
     * A fixed version id keeps serialized records readable after compatible changes to the class;
     * changing it makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -8147407709352597189L;
    /**
     * priority is a plain int, so nothing here limits it to these four values. A record built with
     * the no-argument constructor has priority 0, which is PRIORITY_ALARM, not DEFAULT_PRIORITY.
     */
    public static final int DEFAULT_PRIORITY = -1;
    public static final int PRIORITY_ALARM = 0;     //告警
    public static final int PRIORITY_NOTIFICATION = 1;  //常规消息
    public static final int PRIORITY_IPC_BIND_CHANGE_NOTIFICATION = 2;

    /**
     * These fields are package-private, so other classes in this package can reach them directly
     * as well as through the accessors.
     */
    int _id;
    String jpushMsgId;
    String uid;
    String devType;
    String devId;
    String content;
    String time;
    int priority;
    String jpushRegId;
    String userName;

    public int isDeleted = 0; //表示该条记录是否逻辑删除
    /**
     * Like isDeleted, this field is public, has no accessor and is not set by either constructor.
     */
    public int isDisabled = 0;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public PushMsgRecord() {

    }

    /**
     * Parameter order differs from field order: userName comes fourth, right after uid, and
     * jpushRegId comes last; all but _id and priority are Strings, so swapped arguments still
     * compile.
     */
    public PushMsgRecord(int _id, String jpushMsgId, String uid, String userName, String devType, String devId, String content, String time, int priority, String jpushRegId) {
        this._id = _id;
        this.jpushMsgId = jpushMsgId;
        this.uid = uid;
        this.devType = devType;
        this.devId = devId;
        this.content = content;
        this.time = time;
        this.priority = priority;
        this.userName = userName;
        this.jpushRegId = jpushRegId;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getJpushMsgId() {
        return jpushMsgId;
    }

    public void setJpushMsgId(String jpushMsgId) {
        this.jpushMsgId = jpushMsgId;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getJpushRegId() {
        return jpushRegId;
    }

    public void setJpushRegId(String jpushRegId) {
        this.jpushRegId = jpushRegId;
    }

    @Override
    public String toString() {
        return "PushMsgRecord{" +
                "_id=" + _id +
                ", jpushMsgId='" + jpushMsgId + '\'' +
                ", uid='" + uid + '\'' +
                ", devType='" + devType + '\'' +
                ", devId='" + devId + '\'' +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", priority=" + priority +
                ", jpushRegId='" + jpushRegId + '\'' +
                ", userName='" + userName + '\'' +
                ", isDeleted=" + isDeleted +
                ", isDisabled=" + isDisabled +
                '}';
    }
}
