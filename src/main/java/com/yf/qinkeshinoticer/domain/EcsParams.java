/*
 * Holds server parameter types as nested classes. CpUnreadPushMsg describes a monitored person
 * together with their unread pushed messages in a flat, text-based form.
 */
package com.yf.qinkeshinoticer.domain;

/**
 * 与服务器交互的参数
 */
public class EcsParams {

    /**
     * 关注人及其未读推送消息: devId 为 [{devId, devType}] 的 JSON 文本, unreadPushMsgList 为推送消息的 JSON 数组文本
     */
    public static class CpUnreadPushMsg {

        private String cid;
        private String concernPersonName;
        private String phoneNumber;
        private String headPortrait;
        private String cameraId;
        private String cameraPwd;
        /**
         * Spelled smbEvent here but smbEvnt in ConcernPersonMsg, so JSON names and any copying
         * code have to map the two by hand.
         */
        private int smbEvent;
        private int age;
        private int gender;
        /**
         * JSON text such as [{"devId":"d1","devType":"Mattress"}], whereas ConcernPersonMsg keeps
         * a parsed List of DevIdTypeMap, so moving between the two needs a JSON parse.
         */
        private String devId;
        private String unreadPushMsgList;
        /**
         * Named operator here, while ConcernPersonMsg has a field called operation and none called
         * operator.
         */
        private String operator;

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

        public int getSmbEvent() {
            return smbEvent;
        }

        public void setSmbEvent(int smbEvent) {
            this.smbEvent = smbEvent;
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

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getUnreadPushMsgList() {
            return unreadPushMsgList;
        }

        public void setUnreadPushMsgList(String unreadPushMsgList) {
            this.unreadPushMsgList = unreadPushMsgList;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }
    }
}
