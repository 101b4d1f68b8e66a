/*
 * Callback that takes an integer message type and string content to send.
 */
package com.obdevo.zego;

public interface SendMsgObserver {

  void sendMsg(int msgType, String content);
}
