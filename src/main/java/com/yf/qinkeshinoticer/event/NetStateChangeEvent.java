/*
 * Reports a network status string plus a disconnect flag, and both stay mutable after
 * construction.
 */
package com.yf.qinkeshinoticer.event;

public class NetStateChangeEvent {

    private String networkStatus = null;

    private boolean isDisconnect = false;

    /**
     * This one-argument form leaves isDisconnect at its false default, so only the two-argument
     * constructor or setDisconnect can mark a disconnect.
     */
    public NetStateChangeEvent(String networkStatus) {
        this.networkStatus = networkStatus;
    }

    public NetStateChangeEvent(String networkStatus, boolean isDisconnect) {
        this.networkStatus = networkStatus;
        this.isDisconnect = isDisconnect;
    }

    public String getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(String networkStatus) {
        this.networkStatus = networkStatus;
    }

    public boolean isDisconnect() {
        return isDisconnect;
    }

    public void setDisconnect(boolean disconnect) {
        isDisconnect = disconnect;
    }
}
