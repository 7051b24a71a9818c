/*
 * Carries no data; only its type tells a receiver anything.
 */
package com.yf.qinkeshinoticer.event;

//g.well登录成功消息通知
public class GwellLoginSuccessEvent {

    public GwellLoginSuccessEvent() {
    }
}
