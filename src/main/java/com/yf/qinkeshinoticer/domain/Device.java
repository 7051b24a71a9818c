/*
 * Defines device records that share one abstract base and are created by type name through
 * reflection. createObj adds a simple nested-class name to PACKAGE and instantiates that class, so
 * the type string must exactly match one of the nested class names. BaseDev holds the common
 * persisted columns and declares an accessor for every optional capability. Each of the four
 * concrete kinds either stores the value or supplies a fixed stub, so code holding a BaseDev can
 * call any accessor. toJson writes any instance with the Gson taken from ObjPools.
 */
package com.yf.qinkeshinoticer.domain;

import com.google.gson.Gson;
import com.yf.qinkeshinoticer.common.ObjPools;

import java.io.Serializable;

import org.xutils.db.annotation.Column;

public class Device {

    /**
     * At runtime a nested class is named Outer$Inner, so Class.forName needs the dollar sign; for
     * example, type "Mattress" becomes com.yf.qinkeshinoticer.domain.Device$Mattress.
     */
    public static final String PACKAGE = "com.yf.qinkeshinoticer.domain.Device$";
    /**
     * A single Gson from ObjPools is shared by all devices; as a static field it is left out of
     * both Java serialization and Gson's own output.
     */
    static Gson gson = ObjPools.getGson();

    /**
     * Returns a new instance built by the named class's public no-argument constructor, with every
     * field at its default. Exceptions from the lookup, from instantiation (for example, "BaseDev"
     * is abstract) or from the cast are caught, their stack trace is printed, and null is
     * returned, so callers must check for null.
     */
    public static BaseDev createObj(String type) {
        try {
            String name = PACKAGE + type;
            return (BaseDev) Class.forName(name).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Common state for every device kind: the six annotated fields map to xUtils columns, and
     * devId is the primary key.
     */
    public static abstract class BaseDev implements Serializable {

        /**
         * autoGen = false, so the key value comes from the object itself rather than being
         * generated by the database.
         */
        @Column(isId = true, autoGen = false, name = "devId")
        public String devId;
        @Column(name = "uid")
        public String uid;
        @Column(name = "status")
        public int status;
        /**
         * The Java field is name, but it is stored in the column devName.
         */
        @Column(name = "devName")
        public String name;

        /**
         * Only these base fields carry column annotations; subclass fields such as mac,
         * attachDevId, cpId and password have none.
         */
        @Column(name = "functionCode")
        public int functionCode;

        @Column(name = "isDelete")
        public boolean isDelete;

        /**
         * Every concrete kind must implement these; a kind without the capability returns null or
         * false and ignores the setter, as the stubs below show.
         */
        public abstract String getCpId();
        public abstract byte[] getMac();
        public abstract void setMac(byte[] mac);
        public abstract String getAttachDevId();
        public abstract String getGateway();
        public abstract String getEnvironment();
        public abstract boolean getIsIpcBindExpired();
        public abstract void setCloth(boolean cloth);
        public abstract void setScreening(boolean screening);
        public abstract void setIsIpcBindExpired(boolean isIpcBindExpired);
        public abstract void setGateway(String gateway);
        public abstract void setEnvironment(String environment);
        public abstract boolean hasGateway();
        public abstract String getPassword();

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public BaseDev() {
        }

        /**
         * status stays 0 and uid, functionCode and isDelete keep their defaults.
         */
        public BaseDev(String devId, String name) {
            this.devId = devId;
            this.name = name;
        }

        public BaseDev(String devId, String name, int status) {
            this.devId = devId;
            this.name = name;
            this.status = status;
        }


        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getFunctionCode() {
            return functionCode;
        }

        public void setFunctionCode(int functionCode) {
            this.functionCode = functionCode;
        }

        public boolean isDelete() {
            return isDelete;
        }

        /**
         * The setter is named setDelete and the getter isDelete(), but both work on the isDelete
         * field.
         */
        public void setDelete(boolean delete) {
            isDelete = delete;
        }

        /**
         * Gson reflects over the runtime class, so subclass fields such as mac, attachDevId or
         * password appear in the JSON together with the base fields.
         */
        public String toJson() {
            return gson.toJson(this);
        }
    }

    /**
     * Mac-based kind that stores mac, attachDevId and cpId; every gateway, environment, cloth,
     * screening and IPC-bind accessor is a stub.
     */
    public static class MillimeterRadarWave extends BaseDev {
        public static final String CN_DEV_TYPE = "毫米雷达波";

        /**
         * These key strings equal the names of the mac and attachDevId fields.
         */
        public static final String DEV_MAC = "mac";
        public static final String DEV_ATTACHED = "attachDevId";

        /**
         * The constructor and setMac keep the caller's array reference, so later changes to that
         * array show up here.
         */
        public byte[] mac;
        public String attachDevId;
        public String cpId;

        public MillimeterRadarWave() {

        }
        /**
         * Arguments come as name, devId, mac, unlike CameraGateway, whose constructor takes devId
         * first; status stays 0 and cpId and attachDevId stay null.
         */
        public MillimeterRadarWave(String name, String devId, byte[] mac) {
            this.name = name;
            this.devId = devId;
            this.mac = mac;
        }

        @Override
        public String getCpId() {
            return cpId;
        }

        public void setCpId(String cpId) {
            this.cpId = cpId;
        }

        @Override
        public byte[] getMac() {
            return mac;
        }
        @Override
        public void setMac(byte[] mac) {
            this.mac = mac;
        }
        @Override
        public String getAttachDevId() {
            return attachDevId;
        }
        public void setAttachDevId(String attachDevId) {
            this.attachDevId = attachDevId;
        }
        @Override
        public String getGateway() {
            return null;
        }
        @Override
        public String getEnvironment() {
            return null;
        }
        @Override
        public boolean getIsIpcBindExpired() {
            return false;
        }
        /**
         * No-op because this kind keeps no IPC bind state, which is why getIsIpcBindExpired
         * returns false whatever was passed in.
         */
        @Override
        public void setIsIpcBindExpired(boolean isIpcBindExpired) {

        }
        @Override
        public void setCloth(boolean cloth) {

        }
        @Override
        public void setScreening(boolean screening) {

        }
        @Override
        public void setGateway(String gateway) {
            //毫米雷达波无gateway
        }
        @Override
        public void setEnvironment(String environment) {
            //毫米雷达波无environment
        }
        /**
         * Returns false, which matches getGateway returning null and setGateway discarding its
         * argument.
         */
        @Override
        public boolean hasGateway() {
            return false;
        }
        @Override
        public String getPassword() {
            return null;
        }
    }

    /**
     * Same constants, stored fields and stubs as MillimeterRadarWave; only CN_DEV_TYPE differs.
     */
    public static class Mattress extends BaseDev {
        public static final String CN_DEV_TYPE = "睡眠监测仪";

        public static final String DEV_MAC = "mac";
        public static final String DEV_ATTACHED = "attachDevId";

        public byte[] mac;
        public String attachDevId;
        public String cpId;

        public Mattress() {

        }

        /**
         * Arguments come as name, devId, mac, the same order as MillimeterRadarWave and the
         * reverse of CameraGateway for the first two.
         */
        public Mattress(String name, String devId, byte[] mac) {
            this.name = name;
            this.devId = devId;
            this.mac = mac;
        }

        @Override
        public String getCpId() {
            return cpId;
        }

        public void setCpId(String cpId) {
            this.cpId = cpId;
        }

        @Override
        public byte[] getMac() {
            return mac;
        }

        @Override
        public void setMac(byte[] mac) {
            this.mac = mac;
        }

        @Override
        public String getAttachDevId() {
            return attachDevId;
        }

        public void setAttachDevId(String attachDevId) {
            this.attachDevId = attachDevId;
        }



        @Override
        public String getGateway() {
            return null;
        }

        @Override
        public String getEnvironment() {
            return null;
        }

        @Override
        public boolean getIsIpcBindExpired() {
            return false;
        }

        @Override
        public void setIsIpcBindExpired(boolean isIpcBindExpired) {

        }

        @Override
        public void setCloth(boolean cloth) {

        }

        @Override
        public void setScreening(boolean screening) {

        }

        @Override
        public void setGateway(String gateway) {
        }

        @Override
        public void setEnvironment(String environment) {
        }

        @Override
        public boolean hasGateway() {
            return false;
        }

        @Override
        public String getPassword() {
            return null;
        }
    }


    /**
     * Stores a password instead of a mac: getMac returns null and setMac discards its argument. Of
     * the four kinds, it is the only one whose getPassword returns a stored value.
     */
    public static class CameraGateway extends BaseDev {
        public static final String CN_DEV_TYPE = "摄像机网关";

        /**
         * This key string equals the name of the password field.
         */
        public static final String DEV_PASSWORD = "password";
        public static final String DEV_ATTACHED = "attachDevId";

        public String password;
        public String attachDevId;
        public String cpId;

        public CameraGateway() {

        }

        /**
         * Passes devId and name on to the BaseDev constructor, so devId comes first here.
         */
        public CameraGateway(String devId, String name, String password) {
            super(devId, name);
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getAttachDevId() {
            return attachDevId;
        }

        public void setAttachDevId(String attachDevId) {
            this.attachDevId = attachDevId;
        }

        @Override
        public String getCpId() {
            return cpId;
        }

        public void setCpId(String cpId) {
            this.cpId = cpId;
        }

        @Override
        public byte[] getMac() {
            return null;
        }

        @Override
        public void setMac(byte[] mac) {

        }
        @Override
        public String getGateway() {
            return null;
        }
        @Override
        public String getEnvironment() {
            return null;
        }
        @Override
        public boolean getIsIpcBindExpired() {
            return false;
        }
        @Override
        public void setIsIpcBindExpired(boolean isIpcBindExpired) {

        }
        @Override
        public void setCloth(boolean cloth) {

        }
        @Override
        public void setScreening(boolean screening) {

        }
        @Override
        public void setGateway(String gateway) {
            //摄像机网关没有gateway
        }
        @Override
        public void setEnvironment(String environment) {
            //摄像机网关无environment
        }
        @Override
        public boolean hasGateway() {
            return false;
        }

        /**
         * hasMac, hasConcernPerson and hasEnvironment exist only on this class and SlpDetectGW,
         * not on BaseDev, so callers need the concrete type; this kind answers false, true and
         * false.
         */
        public boolean hasMac() {
            return false;
        }

        public boolean hasConcernPerson() {
            return true;
        }

        public boolean hasEnvironment() {
            return false;
        }
    }

    /**
     * Mac-based kind like Mattress that also keeps a connection status string.
     */
    public static class SlpDetectGW extends BaseDev {
        public static final String CN_DEV_TYPE = "看护伴侣";

        public static final String DEV_MAC = "mac";
        public static final String DEV_ATTACHED = "attachDevId";

        /**
         * Kept as the strings "0" and "1"; compare them with equals, since == on Strings tests
         * object identity.
         */
        public static final String VG_DISCONNECT = "0";
        public static final String VG_CONNECTING = "1";

        public byte[] mac;
        public String attachDevId;
        public String cpId;

        /**
         * Carries no annotation and no stub touches it; it stays null until setConnStatus or a
         * direct field write.
         */
        public String connStatus;

        public SlpDetectGW() {

        }

        /**
         * Unlike the other constructors, this one sets cpId, mac and attachDevId and leaves devId
         * and name null, so the key has to be assigned separately.
         */
        public SlpDetectGW(String cpId, byte[] mac, String attachDevId) {

            this.cpId = cpId;
            this.mac = mac;
            this.attachDevId = attachDevId;
        }

        @Override
        public byte[] getMac() {
            return mac;
        }

        @Override
        public void setMac(byte[] mac) {
            this.mac = mac;
        }

        @Override
        public String getGateway() {
            return null;
        }

        public void setAttachDevId(String attachDevId) {
            this.attachDevId = attachDevId;
        }

        @Override
        public String getEnvironment() {
            return null;
        }

        @Override
        public String getPassword() {
            return null;
        }

        public void setCpId(String cpId) {
            this.cpId = cpId;
        }

        @Override
        public String getCpId() {
            return cpId;
        }

        @Override
        public String getAttachDevId() {
            return attachDevId;
        }

        @Override
        public boolean getIsIpcBindExpired() {
            return false;
        }

        @Override
        public void setIsIpcBindExpired(boolean isIpcBindExpired) {

        }

        @Override
        public void setCloth(boolean cloth) {

        }

        @Override
        public void setScreening(boolean screening) {

        }

        @Override
        public void setGateway(String gateway) {
            //看护伴侣无gateway
        }

        @Override
        public void setEnvironment(String environment) {
            //看护伴侣无environment
        }

        @Override
        public boolean hasGateway() {
            return false;
        }

        /**
         * Answers true, true and false for hasMac, hasConcernPerson and hasEnvironment, against
         * false, true and false on CameraGateway.
         */
        public boolean hasMac() {
            return true;
        }

        public boolean hasConcernPerson() {
            return true;
        }

        public boolean hasEnvironment() {
            return false;
        }

        public String getConnStatus() {
            return connStatus;
        }

        public void setConnStatus(String connStatus) {
            this.connStatus = connStatus;
        }
    }

}
