/*
 * Adapts a ZegoMsg for a multi-type list adapter: getItemType reuses the message's msgType as the
 * view type, and convertToMsg copies a ZegoMsg into a new instance.
 */
package com.valvador.xiaoshixue.main.modules.live.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdevo.zego.ZegoMsg;

public class MsgItemBean extends ZegoMsg implements MultiItemEntity {

    @Override
    public int getItemType() {
        return msgType;
    }

    /**
     * Returns null for null input; copies seven fields one by one, so later reassignments on
     * zegoMsg do not reach the copy.
     */
    public static MsgItemBean convertToMsg(ZegoMsg zegoMsg) {
        if (zegoMsg != null) {
            MsgItemBean msg = new MsgItemBean();
            msg.msgType = zegoMsg.msgType;
            msg.roomID = zegoMsg.roomID;
            msg.userID = zegoMsg.userID;
            msg.userName = zegoMsg.userName;
            msg.message = zegoMsg.message;
            msg.messageID = zegoMsg.messageID;
            msg.sendTime = zegoMsg.sendTime;
            return msg;
        }
        return null;
    }
}
