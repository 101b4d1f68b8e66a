/*
 * Carries a snapshot of the current audio: its title, author, cover, playing flag, id and
 * recommend flag. The short constructor leaves position and duration at -1; the long one calls it
 * first and then overwrites both, so passing -1 there gives the same result. Only the playing flag
 * and the status bean can change after construction, and the status bean stays null until
 * setPlayStatusBean is called.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util;

import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.entity.AudioPlayStatusBean;

/**
 * 说明: 当前播放音频的状态（标题、作者、封面、播放中、进度），由播放器发给各监听者
 * 进度和总时长为 -1 时表示未知
 */
public class AudioAppWidgetEntity {

    private String title;
    private String author;
    private String imgUrl;
    private boolean isPlaying;
    private String audioId;
    private boolean isRecommend;
    private long currentPosition = -1;
    private long totalDuration = -1;
    private AudioPlayStatusBean playStatusBean;//请求来源

    public AudioAppWidgetEntity(String title, String author, String imgUrl, boolean isPlaying,
                                String audioId, boolean isRecommend) {
        this.title = title;
        this.author = author;
        this.imgUrl = imgUrl;
        this.isPlaying = isPlaying;
        this.audioId = audioId;
        this.isRecommend = isRecommend;
    }

    public AudioAppWidgetEntity(String title, String author, String imgUrl, boolean isPlaying,
                                String audioId, boolean isRecommend,
                                long currentPosition, long totalDuration) {
        // Delegating first keeps the six shared assignments in one place; the two lines after it
        // are the only writes to position and duration.
        this(title, author, imgUrl, isPlaying, audioId, isRecommend);
        this.currentPosition = currentPosition;
        this.totalDuration = totalDuration;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getAudioId() {
        return audioId;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public AudioPlayStatusBean getPlayStatusBean() {
        return playStatusBean;
    }

    public void setPlayStatusBean(AudioPlayStatusBean playStatusBean) {
        this.playStatusBean = playStatusBean;
    }
}
