/*
 * Holds network gateway settings in a lazily created, process-wide singleton, exposing an open
 * flag and the app key, secret, URL scheme, host, stage and encoded path through getters.
 * initNetGate has an empty body, and nothing in this class assigns the fields, so isOpen returns
 * false and each string getter returns null.
 */
package com.ixtaro.lib_base.net.gateway;

import android.content.Context;

/**
 * 适配网关配置.
 * <p>
 *  使用单例模式
 */
public class NetGateConfig {
    /**
     * volatile makes the fully constructed instance visible to threads that read it without taking
     * the lock.
     */
    private static volatile NetGateConfig sInstance;

    private boolean mIsOpen;
    private String mNetGateAppKey;
    private String mNetGateAppSecret;
    private String mNetGateUrlScheme;
    private String mNetGateUrlHost;
    private String mNetGateStage;
    private String mNetGateEncodedPath;


    private NetGateConfig() {

    }

    public static NetGateConfig getInstance() {
        if (sInstance == null) {
            synchronized (NetGateConfig.class) {
                // Checked again inside the lock so two threads that both pass the first check
                // still create only one instance.
                if (sInstance == null) {
                    sInstance = new NetGateConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化网关配置（当前不读取任何配置）
     *
     * @param context 应用的上下文
     */
    public void initNetGate(Context context) {

    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public String getNetGateAppKey() {
        return mNetGateAppKey;
    }

    public String getNetGateAppSecret() {
        return mNetGateAppSecret;
    }

    public String getNetGateUrlScheme() {
        return mNetGateUrlScheme;
    }

    public String getNetGateUrlHost() {
        return mNetGateUrlHost;
    }

    public String getNetGateStage() {
        return mNetGateStage;
    }

    public String getNetGateEncodedPath() {
        return mNetGateEncodedPath;
    }
}
