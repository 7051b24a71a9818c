/*
 * Carries one hintText string, set at construction and replaceable through setHintText; there is
 * no no-arg constructor.
 */
package com.yf.qinkeshinoticer.event;

public class SmbNotificationEvent {

    private String hintText;

    public SmbNotificationEvent(String hintText) {
        this.hintText = hintText;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }
}
