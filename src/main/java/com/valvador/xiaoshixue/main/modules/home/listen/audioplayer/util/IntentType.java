/*
 * Holds string constants shared by the audio player code: a key for the audio URL, names for
 * button actions such as play, preload, close, previous, next, seek, skip, speed and list end,
 * keys for audio data, speed, play status and progress, and actions for the background callback
 * and notification-list refresh.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util;

public class IntentType {

    public static final String AUDIO_URL = "audioUrl";

    /**************** 按钮事件 *****************/
    public static final String BUTTON_INDEX = "BUTTON_INDEX";
    /**
     * Each button value equals its constant's name, so the values are distinct; a renamed value
     * must stay distinct from the others.
     */
    public static final String BUTTON_PLAY = "BUTTON_PLAY";//0播放暂停
    public static final String BUTTON_PRELOAD_AUDIO_URL = "BUTTON_PRELOAD_AUDIO_URL";//预加载播放
    public static final String BUTTON_CLOSE = "BUTTON_CLOSE";//关闭
    public static final String BUTTON_PREV = "BUTTON_PREV";//上一首
    public static final String BUTTON_NEXT = "BUTTON_NEXT";//下一首
    public static final String BUTTON_SEEK_TO_PROGRESS = "BUTTON_SEEK_TO_PROGRESS";//跳到指定进度
    public static final String BUTTON_FORWARD_15S = "BUTTON_FORWARD_15S";//快进15秒
    public static final String BUTTON_BACKWARD_15S = "BUTTON_BACKWARD_15S";//快退15秒
    public static final String BUTTON_AUDIO_SPEED = "BUTTON_AUDIO_SPEED";//播放速度
    public static final String BUTTON_AUDIO_LIST_PLAY_END = "BUTTON_AUDIO_LIST_PLAY_END";//列表播放完了
    public static final String BUTTON_ACQUIRE_TITLE_AUTHOR = "BUTTON_ACQUIRE_TITLE_AUTHOR";//获取标题和作者 更新桌面wegdit和通知栏

    public static final String AUDIO_DATA = "AUDIO_DATA";//音频数据
    public static final String AUDIO_SPEED = "AUDIO_SPEED";//音频速度

    public static final String AUDIO_PLAY_STATUS = "AUDIO_PLAY_STATUS";//proccess（播放进度）、isPlaying（播放状态）
    public static final String PROGRESS = "PROGRESS";//播放进度

    public static final String BUTTON_ADD_FOREGROUND_BACK = "BUTTON_ADD_FOREGROUND_BACK";//注册退后台广播接收者
    public static final String BUTTON_REMOVE_FOREGROUND_BACK = "BUTTON_REMOVE_FOREGROUND_BACK";//退后台广播接收者
    public static final String BUTTON_UPDATE_NOTIFICATION_LIST = "BUTTON_UPDATE_NOTIFICATION_LIST";//更新通知栏列表
}
