/*
 * Stand-in for the UMeng share SDK (not served; the share service is not rebuilt). A web page is
 * handed to the platform's client app, when it is installed, as a text send of its link; the
 * result goes to the listener on the main thread: onStart, then onResult when the client app is
 * installed, else onError.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** A UMWeb or UMImage. */
    public ShareAction withMedia(Object media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA p = platform;
        final boolean installed = p != null && media != null && UMShareAPI.isInstalled(activity, p);
        if (installed && media instanceof UMWeb) {
            UMWeb web = (UMWeb) media;
            activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(p.getClientPackage()).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, web.getTitle()).putExtra(Intent.EXTRA_TEXT, web.getUrl()));
        }
        if (listener == null) {
            return;
        }
        final UMShareListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onStart(p);
                if (installed) {
                    l.onResult(p);
                } else {
                    l.onError(p, new IllegalStateException("no client app for " + p));
                }
            }
        });
    }
}
