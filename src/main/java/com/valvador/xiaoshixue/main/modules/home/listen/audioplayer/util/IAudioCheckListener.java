package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util;

/**
 * 音频服务变更事件回调
 */
public interface IAudioCheckListener {

    /**
     * These codes arrive as onError's code. They report a changing audio link, preparing and then
     * ready, rather than a failure.
     */
    String code_preparing = "1001";//音频链接变化，准备中
    String code_prepare_complete = "1002";//音频链接变化，准备好了

    /**
     * 上一首音频
     */
    void onPreAudio();

    /**
     * 下一首音频
     */
    void onNextAudio();

    /**
     * 开始暂停回调
     *
     * @param isPlaying 开始播放
     */
    void playOrPause(boolean isPlaying);

    /**
     * 音频进度
     *
     * @param currentPosition 当前播放的位置
     */
    void onPlayProgress(long currentPosition, long duration);

    /**
     * @param code     错误码：
     *                 code_preparing --->音频链接变化，准备中
     *                 code_prepare_complete --->音频链接变化，准备好了
     * @param errorMsg 错误信息
     */
    void onError(String code, String errorMsg);

}
