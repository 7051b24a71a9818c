/*
 * Holds one user's login and session data as a mutable bean: a token, a user name, encrypted name
 * and password strings, a user type and a jpushRegId. Each field has a plain getter and setter
 * with no checks. The class implements Serializable, so instances can be written with Java object
 * serialization, and every field is a String, so all of them serialize with it.
 */
package com.yf.qinkeshinoticer.domain;

import java.io.Serializable;

public class UserAuthInfo implements Serializable{

    private String token;
    private String userName;
    private String encryptedName;
    private String encryptedPasswd;
    private String userType;
    private String jpushRegId;

    public UserAuthInfo(String token, String userName, String password, String encryptedName, String encryptedPasswd, String userType, String jpushRegId) {
        this.token = token;
        this.userName = userName;
        this.encryptedName = encryptedName;
        this.encryptedPasswd = encryptedPasswd;
        this.userType = userType;
        this.jpushRegId = jpushRegId;
    }

    /**
     * The no-arg constructor leaves every field null, so callers must fill the object through the
     * setters.
     */
    public UserAuthInfo() {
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
