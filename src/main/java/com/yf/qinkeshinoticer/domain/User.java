/*
 * A plain serializable value object. The seven-argument constructor sets every private field, and
 * currentTime stays 0 until written directly; the remaining members are one-line accessors with no
 * checks.
 */
package com.yf.qinkeshinoticer.domain;

import java.io.Serializable;

/**
 * Holds the login session with its encrypted credentials, included when the object is serialized.
 * LoginActivity leaves the plain password null, so it is not stored.
 */
public class User implements Serializable {
    /**
     * Public, with no getter or setter and no constructor argument, so it is written and read only
     * through direct field access.
     */
    public long currentTime;
    private String token;
    private String userName;
    /**
     * passWd and encryptedPasswd are separate fields, and setting one never updates the other; the
     * same holds for userName and encryptedName.
     */
    private String passWd;
    private String encryptedName;
    private String encryptedPasswd;
    private String userType;
    private String jpushRegId;

    /**
     * All seven parameters are Strings in the order token, userName, passWd, encryptedName,
     * encryptedPasswd, userType, jpushRegId, so swapped arguments still compile.
     */
    public User(String token, String userName, String passWd, String encryptedName, String encryptedPasswd, String userType,String jpushRegId) {
        this.token = token;
        this.userName = userName;
        this.passWd = passWd;
        this.encryptedName = encryptedName;
        this.encryptedPasswd = encryptedPasswd;
        this.userType = userType;
        this.jpushRegId = jpushRegId;
    }

    public User() {

    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWd() {
        return passWd;
    }

    public void setPassWd(String passWd) {
        this.passWd = passWd;
    }

    public String getEncryptedName() {
        return encryptedName;
    }

    public void setEncryptedName(String encryptedName) {
        this.encryptedName = encryptedName;
    }

    public String getEncryptedPasswd() {
        return encryptedPasswd;
    }

    public void setEncryptedPasswd(String encryptedPasswd) {
        this.encryptedPasswd = encryptedPasswd;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getJpushRegId() {
        return jpushRegId;
    }

    public void setJpushRegId(String jpushRegId) {
        this.jpushRegId = jpushRegId;
    }
}
