package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the UMeng push SDK's message handler. Its callbacks are those the app overrides;
 * as no push arrives, nothing calls them.
 */
public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /**
     * null: the SDK's default notification style is not rebuilt.
     */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
