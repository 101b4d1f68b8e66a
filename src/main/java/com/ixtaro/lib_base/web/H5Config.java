package com.ixtaro.lib_base.web;

import android.content.Context;

import com.ixtaro.lib_base.util.BaseUtil;

public class H5Config {
    private static final String LOCAL_TEST_URL = "http://192.168.31.198:1024";
    private static final String URL_DEV = "https://dev.h5app.example";
    private static final String URL_RELEASE = "https://h5app.example";

    /**
     * Test builds load pages from the local test server; every other build uses the h5_url
     * setting.
     */
    public static String getUrl(Context context) {
        if (BaseUtil.isTestApi(context)) {
            return LOCAL_TEST_URL;
        } else {
            return BaseUtil.getServerUrl("h5_url");
        }
    }
}
