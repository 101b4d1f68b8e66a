/*
 * Two static helpers for WeChat payment. One checks whether the WeChat package is installed by
 * asking the package manager for its info. The other turns the order response JSON into a
 * WxPayBean with Gson.
 */
package com.valvador.xiaoshixue.wxapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class PayUtil {

    private static final String WX_PACKAGE_NAME = "com.tencent.mm";

    /**
     * 是否安装了微信
     */
    public static boolean isWeiXinInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WX_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 解析下单返回的微信支付参数, 解析不了返回 null
     */
    public static WxPayBean getWxPayBean(String json) {
        // Null or empty input returns null without reaching Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, WxPayBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
