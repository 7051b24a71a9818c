/*
 * Carries one call-system notification: which user, gateway and calling device it concerns, when
 * it happened, and its state. The byte constants name notification kinds, and the int constants
 * are device type codes for callDevType. It implements Parcelable, so writeToParcel flattens the
 * fields into a Parcel and the private Parcel constructor, reached through CREATOR, rebuilds an
 * instance by reading them back in exactly the same order. Any field added to one side must be
 * added at the same position on the other, or every later read picks up the wrong value.
 */
package com.yf.qinkeshinoticer.domain.callSystem;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CallMessage implements Parcelable {
    //通知类型  0为来电消息   1为处理消息   2为解绑所有呼叫端   3为解绑某一呼叫端 4为绑定新呼叫端 6为更新呼叫端数据
   public static final byte NEW_CALL_MSG = 0x00;
   public static final byte CALL_MSG_HANDLED = 0x01;
   public static final byte UNBIND_ALL_CALLER	=	0x02;
   public static final byte UNBIND_CALLER = 0x03;
   public static final byte BIND_NEW_CALLER = 0x04;
   public static final byte NEW_BIND_CALLERID = 0x06;
   public static final byte CALL_MSG_CALL_BACK = 10;
   public static final byte CALL_MSG_SUSPEND = 0x03;
   public static final byte CALL_MSG_RECEIVED = 0x08;

    //设备类型
   public static final int Caller = 1;
   public static final int Smoke = 2;
   public static final int GasDetection = 3;
   public static final int Magnetometer = 4;
   public static final int ActivityDetection = 5;
   public static final int DetentionDetection = 6;
   public static final int WaterLeakageDetection = 7;
   public static final int Wristband = 8;
   public static final int MillimeterRadarWave = 10;
   public static final int InActivity=11;//无动静

    private String uid;//用户uid

    private String gwId;//网关mac

    private String callDevId;//设备id

    private String callDevName;//设备名称

    private String callDevMac;//设备mac

    private List<String> gwMacList;//网关列表

    private long timestamp;//呼叫时间

    private int state;

    private List<String> phoneNumList;

    private String callee;

    private int billsec;

    /**
     * This field is compared with the device type constants above, for example Wristband is 8, but
     * nothing in this class checks that a set value is one of them.
     */
    private int callDevType;

    private String content;

    /**
     * Leaves every reference null and every number 0 for callers that fill the object through
     * setters; rebuilding from a Parcel goes through the private constructor instead.
     */
    public CallMessage() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getCallDevMac() {
        return callDevMac;
    }

    public void setCallDevMac(String callDevMac) {
        this.callDevMac = callDevMac;
    }

    public List<String> getGwMacList() {
        return gwMacList;
    }

    public void setGwMacList(List<String> gwMacList) {
        this.gwMacList = gwMacList;
    }

    public String getCallDevName() {
        return callDevName;
    }

    public void setCallDevName(String callDevName) {
        this.callDevName = callDevName;
    }

    public String getCallDevId() {
        return callDevId;
    }

    public void setCallDevId(String callDevId) {
        this.callDevId = callDevId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<String> getPhoneNumList() {
        return phoneNumList;
    }

    public void setPhoneNumList(List<String> phoneNumList) {
        this.phoneNumList = phoneNumList;
    }

    public String getCallee() {
        return callee;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }

    public int getBillsec() {
        return billsec;
    }

    public void setBillsec(int billsec) {
        this.billsec = billsec;
    }

    public int getCallDevType() {
        return callDevType;
    }

    public void setCallDevType(int callDevType) {
        this.callDevType = callDevType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Builds a one-line debug string. String fields are wrapped in single quotes and lists print
     * through their own toString, so a null field prints as the text null.
     */
    @Override
    public String toString() {
        return "CallMessage{" +
                "uid='" + uid + '\'' +
                ", gwId='" + gwId + '\'' +
                ", callDevId='" + callDevId + '\'' +
                ", callDevName='" + callDevName + '\'' +
                ", callDevMac='" + callDevMac + '\'' +
                ", gwMacList=" + gwMacList +
                ", timestamp=" + timestamp +
                ", state=" + state +
                ", phoneNumList=" + phoneNumList +
                ", callee='" + callee + '\'' +
                ", billsec=" + billsec +
                ", callDevType=" + callDevType +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.gwId);
        dest.writeString(this.callDevId);
        dest.writeString(this.callDevName);
        dest.writeString(this.callDevMac);
        dest.writeStringList(this.gwMacList);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.state);
        dest.writeString(this.callee);
        dest.writeInt(this.billsec);
        dest.writeInt(this.callDevType);
    }

    /**
     * Only CREATOR calls this constructor, and it must read the same types in the same order that
     * writeToParcel writes them.
     */
    private CallMessage(Parcel in) {
        this.uid = in.readString();
        this.gwId = in.readString();
        this.callDevId = in.readString();
        this.callDevName = in.readString();
        this.callDevMac = in.readString();
        // createStringArrayList builds a new ArrayList, so the rebuilt message does not share the
        // sender's list object.
        this.gwMacList = in.createStringArrayList();
        this.timestamp = in.readLong();
        this.state = in.readInt();
        this.callee = in.readString();
        this.billsec = in.readInt();
        this.callDevType = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     * createFromParcel delegates to the private constructor, and newArray returns an empty typed
     * array of the requested size.
     */
    public static final Creator<CallMessage> CREATOR = new Creator<CallMessage>() {
        @Override
        public CallMessage createFromParcel(Parcel source) {
            return new CallMessage(source);
        }

        @Override
        public CallMessage[] newArray(int size) {
            return new CallMessage[size];
        }
    };
}
