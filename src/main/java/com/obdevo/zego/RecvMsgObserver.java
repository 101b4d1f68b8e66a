/*
 * Receives batches of ZegoMsg messages, or a raw string through the illegal-message path.
 */
package com.obdevo.zego;

import java.util.List;

public interface RecvMsgObserver {

  void recvMsg(
      List<ZegoMsg> messages);

  void recvIllegalMsg(String msgStr);

}
