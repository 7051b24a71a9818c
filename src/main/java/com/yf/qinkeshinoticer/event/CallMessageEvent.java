/*
 * Pairs a CallMessage with an eventType string. Both can be set through the two-argument
 * constructor or later through setters, and the no-arg constructor leaves them null.
 */
package com.yf.qinkeshinoticer.event;

import com.yf.qinkeshinoticer.domain.callSystem.CallMessage;

public class CallMessageEvent {
    private String eventType;
    private CallMessage callMessage;

    public CallMessageEvent() {
    }

    public CallMessageEvent(String eventType, CallMessage callMessage) {
        this.eventType = eventType;
        this.callMessage = callMessage;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public CallMessage getCallMessage() {
        return callMessage;
    }

    public void setCallMessage(CallMessage callMessage) {
        this.callMessage = callMessage;
    }
}
