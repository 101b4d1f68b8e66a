/*
 * Listener for room stream state, timer, publishing, kick-out and pulled-video aspect ratio
 * changes.
 */
package com.obdevo.zego;

public interface RoomStateObserver {

  void onStreamStateChange(boolean isPlay, String streamId, int errorCode);

  void onTimerChange(int value);

  void onPublisherStreamChange(boolean isPublish);

  void onUserKickOut();

  void onPullVideoSizeChange(float ratio);
}
