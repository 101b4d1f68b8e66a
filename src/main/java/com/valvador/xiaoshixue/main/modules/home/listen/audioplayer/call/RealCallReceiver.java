/*
 * Follows phone call state from broadcasts and a TelephonyManager listener. Both feed one
 * deduplicating method, and only new states are passed to the abstract onCallStateEvent. Callers
 * pair register with unregister on the same context; mTm comes from register.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * @Description: 当外部有电话的状态发生改变时
 */

public abstract class RealCallReceiver extends PhoneStateListener {
    private final static String TAG = "RealCallReceiver";
    /**
     * Default 0 matches CALL_STATE_IDLE, so an initial idle state does not reach onCallStateEvent.
     */
    private int mLastState;
    private TelephonyManager mTm;
    private BroadcastReceiver mBroadcastreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every matching broadcast re-reads the current state from the manager instead of
            // parsing the intent.
            if (mTm != null) {
                onStateChange(mTm.getCallState());
            }
        }
    };
    private PhoneStateListener mPhoneListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            onStateChange(state);
        }
    };

    /**
     * 注册广播
     *
     * @param context
     */
    public void register(Context context) {
        IntentFilter intent = new IntentFilter();
        intent.addAction("android.intent.action.PHONE_STATE");
        intent.addAction("android.intent.action.PHONE_STATE_2");
        intent.addAction("android.intent.action.PHONE_STATE2");
        intent.addAction("android.intent.action.PHONE_STATE_EXT");
        intent.addAction("android.intent.action.DUAL_PHONE_STATE");
        intent.addAction("android.intent.action.NEW_OUTGOING_CALL");

        // Any exception here is discarded, letting the listener below still be attached.
        try {
            context.registerReceiver(mBroadcastreReceiver, intent);
        } catch (Exception e) {
        }

        try {
            mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mTm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
        }
    }

    /**
     * 取消广播
     */
    public void unregister(Context context) {
        try {
            context.unregisterReceiver(mBroadcastreReceiver);
        } catch (Exception e) {
        }

        // Throws if register never set mTm; the catch absorbs it, so unregister may be called at
        // any time.
        try {
            mTm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
        }
    }

    /**
     * 电话状态发生改变
     *
     * @param pState 当前状态
     */
    public abstract void onCallStateEvent(final int pState);

    /**
     * A repeated value, such as OFFHOOK (2) arriving from both sources, returns early. Locking
     * makes the check and update one step across threads.
     */
    private synchronized void onStateChange(int newState) {
        if (mLastState == newState) {
            return;
        }

        mLastState = newState;
        onCallStateEvent(newState);
    }

}
