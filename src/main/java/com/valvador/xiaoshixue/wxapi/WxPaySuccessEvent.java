/*
 * Empty marker posted on the default EventBus when WeChat payment succeeds.
 */
package com.valvador.xiaoshixue.wxapi;

/**
 * 微信支付成功
 */

public class WxPaySuccessEvent {

    public WxPaySuccessEvent() {
    }
}
