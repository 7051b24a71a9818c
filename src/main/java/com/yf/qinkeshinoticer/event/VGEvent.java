/*
 * Groups two nested static event classes: VGCallEvent holds message text plus a VGCallInfo, and
 * VGP2pKeyStatusEvent holds a connection status. The outer class holds no state of its own, so
 * callers construct the nested classes directly.
 */
package com.yf.qinkeshinoticer.event;

import com.yf.qinkeshinoticer.domain.VGCallInfo;

public class VGEvent {

    /**
     * 呼叫消息事件
     */
    public static class VGCallEvent {
        private String msgContent;
        private VGCallInfo vgCallInfo;

        public VGCallEvent(String msgContent, VGCallInfo vgCallInfo) {
            this.msgContent = msgContent;
            this.vgCallInfo = vgCallInfo;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public VGCallInfo getVgCallInfo() {
            return vgCallInfo;
        }

        public void setVgCallInfo(VGCallInfo vgCallInfo) {
            this.vgCallInfo = vgCallInfo;
        }
    }

    /**
     * 物联网键P2P链接状态
     */
    public static class VGP2pKeyStatusEvent {

        /**
         * isConnected holds a String rather than a boolean, so it can also be null, and it is
         * stored and returned unchanged.
         */
        private String isConnected;

        public VGP2pKeyStatusEvent(String isConnected) {
            this.isConnected = isConnected;
        }

        public String getIsConnected() {
            return isConnected;
        }

        public void setIsConnected(String isConnected) {
            this.isConnected = isConnected;
        }
    }
}
