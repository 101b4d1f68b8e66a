/*
 * Keeps the Activity and WebViewEx given at construction as fields, set once here, for the bridge
 * to use.
 */
package com.ixtaro.lib_base.web;

import android.app.Activity;

import com.ixtaro.lib_base.ui.widget.WebViewEx;

/**
 * 注册到网页的 JS 桥，名为 "AppInterface"，持有所在的 Activity 和 WebView
 */
public class AppInterface {
    private Activity mActivity;
    private WebViewEx mWebView;

    public AppInterface(Activity activity, WebViewEx webView) {
        mActivity = activity;
        mWebView = webView;
    }
}
