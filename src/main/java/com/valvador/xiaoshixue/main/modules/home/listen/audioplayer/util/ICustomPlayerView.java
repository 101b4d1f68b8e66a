/*
 * Declares callbacks a custom player view implements for previous, next, widget text, and
 * returning to the foreground with current audio data.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util;

import com.valvador.xiaoshixue.main.modules.listen.model.response.PlaylistInfoResponse;

public interface ICustomPlayerView {

    //更新上一首、下一首按钮
    void onPrevAudio(String title, boolean isPlaying);
    void onNextAudio(String title, boolean isPlaying, String onePlayCompleted);
    void onUpdateAppWidget(String title, String author, String avatar);
    void addForegroundBack(PlaylistInfoResponse.DataBean  audioData);
}
