/*
 * Read-only holder for the payment parameters that PayUtil.getWxPayBean fills from JSON. A default
 * Gson sets the fields by name, so each field name must match its JSON key; there are no setters.
 */
package com.valvador.xiaoshixue.wxapi;

/**
 * 服务端签好的微信支付参数
 */
public class WxPayBean {

    private String appid;
    private String noncestr;
    private String partnerid;
    private String prepayid;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
