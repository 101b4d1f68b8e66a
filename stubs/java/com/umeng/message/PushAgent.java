package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the UMeng push SDK (not served by any registry). The push service is not rebuilt:
 * the agent keeps the handler it is given, and no message ever arrives.
 */
public class PushAgent {

    private static PushAgent sInstance;

    private UmengMessageHandler mMessageHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }
}
