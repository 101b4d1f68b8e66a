/*
 * Call-state codes for the audio player: the three TelephonyManager values, plus an outgoing code
 * placed after them.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.call;

import android.telephony.TelephonyManager;

public interface PhoneStateType {
    static final int CALL_STATE_IDLE = TelephonyManager.CALL_STATE_IDLE;//0
    static final int CALL_STATE_RINGING = TelephonyManager.CALL_STATE_RINGING;//1
    static final int CALL_STATE_OFFHOOK = TelephonyManager.CALL_STATE_OFFHOOK;//2
    /**
     * Set apart from the platform values 0 to 2, so it cannot be mistaken for one of them.
     */
    static final int CALL_STATE_OUTGOING = 3;

}
