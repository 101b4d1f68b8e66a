/*
 * Room message record with public fields and a custom payload parsed from its text on demand.
 */
package com.obdevo.zego;

public class ZegoMsg {

    public static final int MSG_TYPE_BROADCAST = 4112; //全房広播类型
    public static final int MSG_TYPE_CUS_CMD = 4113; //自定义消息类型  需要特殊处理
    public static final int MSG_TYPE_BARRAGE = 4114; //弹幕类型


    public int msgType = 0;
    public String roomID;
    private ZegoCusMsg cusMsg;
    public String message;
    public String messageID;
    public long sendTime;
    public String userName;
    public String userID;

    public ZegoMsg() {

    }

    public ZegoMsg(int msgType, String roomID) {
        this.msgType = msgType;
        this.roomID = roomID;
    }

    /**
     * Parses message on the first call and caches the result; a failed parse stays null and is
     * retried next time, but once cached, later changes to message are not re-read.
     */
    public ZegoCusMsg getCusMsg() {
        if (cusMsg == null) {
            cusMsg = ZegoCusMsg.convertStringToMsg(message);
        }
        return cusMsg;
    }

    public void setCusMsg(ZegoCusMsg msg) {
        this.cusMsg = msg;
    }

    public void setMsgType(int type) {
        this.msgType = type;
    }
}
