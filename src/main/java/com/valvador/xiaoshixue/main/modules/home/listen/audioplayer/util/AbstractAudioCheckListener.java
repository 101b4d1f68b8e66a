/*
 * Defines the callback contract through which playback reports widget updates, errors, track
 * changes, button states, progress and play/pause state. Subclasses are registered and
 * unregistered through AudioPlayService, and each must implement all eight abstract callbacks.
 * Every instance carries an origin tag, set in the constructor and changeable later, which is
 * normally one of the four constants.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util;

import com.valvador.xiaoshixue.main.modules.listen.model.response.PlaylistInfoResponse;

/**
 * 说明: 监听音频播放监听
 */
public abstract class AbstractAudioCheckListener {
    /**
     * Origin values for the tag; the constructor and setter accept any string, including null,
     * without checking.
     */
    public static final String ORIGINAL_NOTIFICATION = "ORIGINAL_NOTIFICATION";
    public static final String ORIGINAL_FLOAT_VIEW = "ORIGINAL_FLOAT_VIEW";
    public static final String ORIGINAL_CUSTOM_VIEW = "ORIGINAL_CUSTOM_VIEW";
    public static final String ORIGINAL_PLAYLIST = "ORIGINAL_PLAYLIST";
    /**
     * Read back via getOriginal; nothing in this class uses it to choose behaviour.
     */
    private String original;

    public AbstractAudioCheckListener(String original) {
        this.original = original;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    /***
     * 更新桌面小部件
     */
    public abstract void onUpdateAppWidget(AudioAppWidgetEntity entity);

    /***
     *错误回调
     */
    public abstract void onError(String code, String message);

    /***
     * 下一首
     */
    public abstract void onNextAudio(PlaylistInfoResponse.DataBean dataBean, String source);

    /****
     * 更新前/后一首 音频播放状态
     */
    public abstract void onUpdateLastNextBtnStatus(boolean isLast, boolean isNext);

    /***
     * 播放进度
     *
     * @param position 当前播放进度
     * @param duration 音频总时长
     */
    public abstract void onPlayProgress(long position, long duration);

    /***
     * 播放暂停
     *
     * @param isPlaying true 播放 false 暂停
     */
    public abstract void playOrPause(boolean isPlaying);

    /***
     * 上一首
     *
     * @param dataBean 音频
     */
    public abstract void onPreAudio(PlaylistInfoResponse.DataBean dataBean);

    /***
     * 添加前台监听
     */
    public abstract void addForegroundBack(PlaylistInfoResponse.DataBean audioDataBean);
}
