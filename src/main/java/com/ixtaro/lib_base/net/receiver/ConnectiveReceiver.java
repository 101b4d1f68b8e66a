/*
 * Turns each received broadcast into a NetworkChangeEvent posted on the default EventBus, carrying
 * whether the network described in the intent is connected and its type, and logs the action and
 * both values.
 */
package com.ixtaro.lib_base.net.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixtaro.lib_base.net.event.NetworkChangeEvent;
import com.ixtaro.lib_util.MyLogUtil;

import org.greenrobot.eventbus.EventBus;

public class ConnectiveReceiver extends BroadcastReceiver {
    private static final String TAG = "ConnectiveReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        MyLogUtil.d(TAG, "onReceive action=" + intent.getAction());
        // The network extra is expected in every delivered intent, since it is dereferenced on the
        // next line without a check.
        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        boolean isConnected = networkInfo.isConnected();
        int type = networkInfo.getType();
        MyLogUtil.d(TAG, "onReceive network isConnected=" + isConnected + ",type=" + type);
        EventBus.getDefault().post(new NetworkChangeEvent(isConnected, type));
    }
}
