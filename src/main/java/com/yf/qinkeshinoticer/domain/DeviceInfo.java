/*
 * A flat device record for the xUtils DeviceInfo table that can also travel in a Parcel and be
 * sorted. writeToParcel and the private Parcel constructor must handle the same five fields in the
 * same order. equals and hashCode depend on devId alone, while compareTo orders by type, then
 * name, then devId using a Chinese-locale Collator.
 */
package com.yf.qinkeshinoticer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.Collator;
import java.util.Locale;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DeviceInfo")
public class DeviceInfo implements Parcelable, Comparable<DeviceInfo> {

    /**
     * DEV_ID feeds the id annotation below; MAC and DEV_NAME hold the same strings as the mac and
     * name column names.
     */
    public static final String DEV_ID = "devId";
    public static final String MAC = "mac";
    public static final String DEV_NAME = "name";
    public static final int ONLINE = 1;
    public static final int OFFLINE = 0;

    /**
     * equals and hashCode dereference this field, so it must be non-null before records are
     * compared or placed in hash-based collections.
     */
    @Column(isId = true, autoGen = false, name = DEV_ID)
    public String devId;

    @Column(name = "type")
    public String type;

    @Column(name = "uid")
    public String uid;

    @Column(name = "name")
    public String name;

    @Column(name = "hasHB")
    public int hasHB;

    @Column(name = "mac")
    public byte[] mac;

    public DeviceInfo() {
    }

    public DeviceInfo(String devId, String type, String name) {
        this.devId = devId;
        this.type = type;
        this.name = name;
    }

    public DeviceInfo(String devId, String type, String name, byte[] mac) {
        this.devId = devId;
        this.type = type;
        this.name = name;
        this.mac = mac;
    }

    public DeviceInfo(String devId, String type, String name, int hasHB, byte[] mac) {
        this.devId = devId;
        this.type = type;
        this.name = name;
        this.hasHB = hasHB;
        this.mac = mac;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHasHB() {
        return hasHB;
    }

    public void setHasHB(int hasHB) {
        this.hasHB = hasHB;
    }

    public byte[] getMac() {
        return mac;
    }

    public void setMac(byte[] mac) {
        this.mac = mac;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes devId, type, name, mac and hasHB in that order. uid is not written, so an instance
     * rebuilt from a Parcel has uid null. A new field must go here and into the Parcel constructor
     * at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(devId);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeByteArray(mac);
        dest.writeInt(hasHB);
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }

        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }
    };

    private DeviceInfo(Parcel in) {
        devId = in.readString();
        type = in.readString();
        name = in.readString();
        // createByteArray returns null when null was written, so a null mac survives the round
        // trip.
        mac = in.createByteArray();
        hasHB = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        DeviceInfo deviceInfo = (DeviceInfo) o;
        if (deviceInfo != null) {
            return devId.equals(deviceInfo.devId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return devId.hashCode();
    }

    /**
     * Each later key is compared only on a tie: for example, two records of type "A" named "x"
     * with devIds "2" and "1" tie on type and name, and the devId comparison gives a positive
     * result.
     */
    @Override
    public int compareTo(DeviceInfo another) {
        Collator collator = Collator.getInstance(Locale.CHINA);
        int i = collator.compare(type, another.type);
        if (i == 0) {
            i = collator.compare(name, another.name);
        }
        if (i == 0) {
            i = collator.compare(devId, another.devId);
        }
        return i;
    }
}
