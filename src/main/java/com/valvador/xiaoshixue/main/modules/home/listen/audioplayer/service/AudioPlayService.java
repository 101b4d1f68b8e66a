/*
 * Runs an Android started service that receives every playback command as an Intent and hands it
 * to the singleton AudioPlayController. Static helpers build Intents with an action and a
 * "BUTTON_INDEX" string extra, then send them through the stored application context.
 * onStartCommand switches on that string to choose the controller call. Two static flags record
 * whether the service is running and whether it is in the foreground. The stored context must be
 * set by newInstance before any command helper runs. The service enters the foreground only on
 * play, or on a preload marked auto-play, using the notification from AudioNotificationController.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.entity.AudioPlayStatusBean;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.AbstractAudioCheckListener;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.AudioNotificationController;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.AudioPlayController;
import com.valvador.xiaoshixue.main.modules.listen.model.response.PlaylistInfoResponse;
import com.ixtaro.lib_util.MyLogUtil;

/**
 * 说明:音频后台服务
 */
public class AudioPlayService extends Service {
    private static final String TAG = "AudioPlayService";

    /**
     * Static so isStartForeground() can read it without an instance; set true only after
     * startForeground succeeds with a non-null notification, and cleared in onCreate and
     * stopForegroundService.
     */
    private static boolean isStartForeground = false;//标记--是否启动前台服务
    /**
     * Set true in onCreate and false in stopService; stopPlayService reads it to decide whether a
     * close command is worth sending.
     */
    private static boolean isStartService = false;//标记--是否启动服务

    /**
     * Assigned only in startForegroundService, so it stays null while the service has never gone
     * foreground; stopService null-checks it for that reason.
     */
    private AudioNotificationController mAudioNotifyController;//音频通知栏控制器
    /**
     * Set by newInstance; every command helper calls startService on it, so calling one before
     * newInstance throws NullPointerException.
     */
    private static Context applicationContext;

    /**
     * Public action handled exactly like ACTION_MEDIA_PLAYER in onStartCommand, so intents using
     * it go through the same button switch.
     */
    public static final String ACTION_NOTIFICATION = "ACTION_NOTIFICATION";


    private AudioPlayController mPlayController;//音频播放控制器
    /**
     * Intents carrying only this action reach onStartCommand but are skipped before the switch;
     * they serve just to create and start the service.
     */
    private static final String ACTION_START_SERVICE = "action_start_service";//标记--启动后台Service
    private static final String ACTION_MEDIA_PLAYER = "action_media_player";//标记--后台Service播放控制


    /**
     * Stored by the two-argument newInstance and passed to the controller when a
     * BUTTON_ADD_FOREGROUND_BACK command arrives; null if only the one-argument form was used.
     */
    private static String className;

    /**
     * Computed once when the class loads and truncated from long to int; startForeground and the
     * later cancel must use this same id so the posted notification is the one removed.
     */
    public static final int NOTIFICATION_ID = (int) SystemClock.elapsedRealtime();

    @Override
    public void onCreate() {
        super.onCreate();
        isStartForeground = false;
        isStartService = true;
        // The controller is a singleton that also holds the listeners registered through the
        // static add/remove methods below; init receives this service instance.
        mPlayController = AudioPlayController.getInstance();
        mPlayController.init(AudioPlayService.this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY service can be restarted by the system with a null intent; it is kept
        // alive without running any command.
        if (intent == null) {
            return START_STICKY;
        }
        // The start action deliberately does nothing beyond the onCreate that ran on first start.
        if (!ACTION_START_SERVICE.equals(intent.getAction())) {
            if (ACTION_NOTIFICATION.equals(intent.getAction()) || ACTION_MEDIA_PLAYER.equals(intent.getAction())) {
                // The key is set by every static helper below that sends ACTION_MEDIA_PLAYER;
                // unknown keys fall to the empty default.
                switch (intent.getStringExtra("BUTTON_INDEX")) {
                    case "BUTTON_CLOSE"://停止服务
                        stopService();
                        break;

                    case "BUTTON_PREV"://上一首
                        MyLogUtil.e(TAG, "上一首");
                        mPlayController.clickPreviousAudio();
                        break;
                    case "BUTTON_PLAY"://播放暂停
                        // Going foreground before play posts the notification first; the flag
                        // keeps later play/pause toggles from calling startForeground again.
                        if (!isStartForeground) {
                            startForegroundService();
                        }
                        MyLogUtil.e(TAG, "播放or暂停");
                        mPlayController.clickPlayButton();
                        break;

                    case "BUTTON_NEXT"://下一首
                        MyLogUtil.e(TAG, "下一首");
                        mPlayController.clickNextAudio("");
                        break;
                    case "BUTTON_FORWARD_15S"://前进15s
                        MyLogUtil.e(TAG, "前进15s");
                        mPlayController.clickForward15s();
                        break;
                    case "BUTTON_BACKWARD_15S"://后退15s
                        MyLogUtil.e(TAG, "后退15s");
                        mPlayController.clickBackward15s();
                        break;
                    case "BUTTON_SEEK_TO_PROGRESS"://跳到进度
                        // Without this check the default 0 would seek to the start whenever the
                        // extra is missing.
                        if (!intent.hasExtra("PROGRESS")) {
                            break;
                        }
                        int progress = intent.getIntExtra("PROGRESS", 0);
                        MyLogUtil.e(TAG, "跳到进度：" + progress);
                        mPlayController.clickSeekTo(progress);
                        break;
                    case "BUTTON_AUDIO_SPEED"://音频倍速
                        // Likewise the default 1 is never applied; a missing speed leaves the
                        // current rate unchanged.
                        if (!intent.hasExtra("AUDIO_SPEED")) {
                            break;
                        }
                        float speed = intent.getFloatExtra("AUDIO_SPEED", 1);
                        MyLogUtil.e(TAG, "音频倍速：" + speed);
                        mPlayController.clickPlaySpeed(speed);
                        break;

                    case "BUTTON_ADD_FOREGROUND_BACK"://添加前台监听
                        mPlayController.addForegroundBack(className);
                        break;
                    case "BUTTON_REMOVE_FOREGROUND_BACK"://移除前台监听
                        mPlayController.removeForegroundBack();
                        break;
                    case "BUTTON_PRELOAD_AUDIO_URL"://预加载音频地址

                        PlaylistInfoResponse.DataBean preloadBean = intent.getParcelableExtra("AUDIO_DATA");

                        // Only an auto-play preload enters the foreground; otherwise, or when the
                        // bean is null, the bean is still handed to the controller unchanged.
                        if (preloadBean != null && preloadBean.isAutoPlay()) {//自动播放
                            if (!isStartForeground) {
                                startForegroundService();
                            }
                        }
                        mPlayController.preLoadPlayAudio(preloadBean);

                        break;
                    case "BUTTON_UPDATE_NOTIFICATION_LIST"://更新通知栏列表
                        PlaylistInfoResponse.DataBean updateBean = intent.getParcelableExtra("AUDIO_DATA");
                        mPlayController.judgeNotificationList(updateBean);
                        break;
                    case "BUTTON_ACQUIRE_TITLE_AUTHOR"://通知栏自定义布局获取标题等

                        AudioPlayStatusBean audioPlayStatusBean = intent.getParcelableExtra("AUDIO_PLAY_STATUS");
                        mPlayController.getAudioPlayStatus(audioPlayStatusBean);

                        break;
                    case "BUTTON_AUDIO_LIST_PLAY_END"://音频播放列表中的音频播放完成
                        mPlayController.playListIsEnd();
                        break;
                    default:
                        break;
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Controller cleanup runs before stopService, which removes the notification and calls
        // stopSelf on the service being destroyed.
        mPlayController.onDestroy();
        stopService();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /***
     * 停止服务
     */
    public synchronized void stopService() {
        // The notification controller exists only if the service went foreground at least once.
        if (mAudioNotifyController != null) {
            mAudioNotifyController.onDestroy();
        }
        stopForegroundService();
        // The flag is cleared before stopSelf, so judgeStartService reports false even if stopSelf
        // throws and the error is only logged.
        try {
            isStartService = false;
            stopSelf();
        } catch (Exception e) {
            MyLogUtil.e(TAG, " stopService: " + Log.getStackTraceString(e));
        }
        MyLogUtil.e(TAG, " 停止服务");
    }

    /**
     * 开启前台服务
     */
    public void startForegroundService() {
        mAudioNotifyController = AudioNotificationController.getInstance(this);
        Notification notify = AudioNotificationController.getInstance(this).getNotify();

        // With a null notification the service stays in the background and the flag stays false,
        // so the next play or auto-play preload tries again.
        if (notify != null) {
            startForeground(NOTIFICATION_ID, notify);
            isStartForeground = true;
        }
    }

    /****
     * 关闭前台服务
     */
    private void stopForegroundService() {
        try {
            // The notification is cancelled by id and also removed by stopForeground(true); any
            // exception is swallowed so stopService still reaches stopSelf.
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(NOTIFICATION_ID);
            stopForeground(true);
            isStartForeground = false;
        } catch (Exception e) {

        }
    }

    /***
     * 开启服务
     */
    public static void newInstance(Context context) {
        // Only the application context is kept in the static field, never the caller's own
        // context.
        applicationContext = context.getApplicationContext();
        // Sends the start action; the first such call triggers onCreate, which sets isStartService
        // and initialises the controller.
        clickOperateButton(ACTION_START_SERVICE);
    }

    /***
     * 开启服务
     */
    public static void newInstance(Context context, String className) {
        applicationContext = context.getApplicationContext();
        AudioPlayService.className = className;
        clickOperateButton(ACTION_START_SERVICE);
    }

    /**
     * 先预加载
     *
     * @param dataBean 音频数据
     */
    public static void preLoadPlayAudio(PlaylistInfoResponse.DataBean dataBean) {
        // The data travels as a Parcelable under "AUDIO_DATA", the key the
        // BUTTON_PRELOAD_AUDIO_URL branch reads back.
        Intent intent = new Intent(applicationContext, AudioPlayService.class);
        intent.setAction(ACTION_MEDIA_PLAYER);
        intent.putExtra("BUTTON_INDEX", "BUTTON_PRELOAD_AUDIO_URL");
        Bundle bundle = new Bundle();
        bundle.putParcelable("AUDIO_DATA", dataBean);
        intent.putExtras(bundle);
        applicationContext.startService(intent);
    }

    /****
     *更新通知栏列表
     */
    public static void updateNotificationList(PlaylistInfoResponse.DataBean dataBean) {
        Intent intent = new Intent(applicationContext, AudioPlayService.class);
        intent.setAction(ACTION_MEDIA_PLAYER);
        intent.putExtra("BUTTON_INDEX", "BUTTON_UPDATE_NOTIFICATION_LIST");
        Bundle bundle = new Bundle();
        bundle.putParcelable("AUDIO_DATA", dataBean);
        intent.putExtras(bundle);
        applicationContext.startService(intent);
    }

    /***
     * 添加前台界面监听
     */
    public static void addForegroundBackService() {
        clickOperateButton(ACTION_MEDIA_PLAYER, "BUTTON_ADD_FOREGROUND_BACK");
    }

    /***
     * 移除前台界面监听
     */
    public static void removeForegroundBackService() {
        clickOperateButton(ACTION_MEDIA_PLAYER, "BUTTON_REMOVE_FOREGROUND_BACK");

    }

    /***
     * 停止服务按钮点击
     */
    public static void stopPlayService() {
        // Both branches send the same close command; when neither flag is set nothing is sent, so
        // the service is not started only to be stopped.
        if (isStartForeground) {//开启了前台服务
            clickOperateButton(ACTION_MEDIA_PLAYER, "BUTTON_CLOSE");
        } else if (isStartService) {//开启了服务没有播放操作
            clickOperateButton(ACTION_MEDIA_PLAYER, "BUTTON_CLOSE");
        }
    }


    /***
     * 播放暂停按钮点击
     */
    public static void clickPlayButton() {
        clickOperateButton(ACTION_MEDIA_PLAYER, "BUTTON_PLAY");
    }

    /***
     * 上一首按钮点击
     */
    public static void clickPrevButton() {
        clickOperateButton(ACTION_MEDIA_PLAYER, "BUTTON_PREV");
    }

    /***
     * 下一首按钮点击
     */
    public static void clickNextButton() {
        clickOperateButton(ACTION_MEDIA_PLAYER, "BUTTON_NEXT");
    }

    /***
     * 后退15s按钮点击
     */
    public static void clickBackwardButton() {
        clickOperateButton(ACTION_MEDIA_PLAYER, "BUTTON_BACKWARD_15S");
    }

    /***
     * 前进15s按钮点击
     */
    public static void clickForwardButton() {
        clickOperateButton(ACTION_MEDIA_PLAYER, "BUTTON_FORWARD_15S");
    }

    /***
     *跳到进度
     */
    public static void clickSeekToProgress(int progress) {
        Intent intent = new Intent(applicationContext, AudioPlayService.class);
        intent.setAction(ACTION_MEDIA_PLAYER);
        intent.putExtra("BUTTON_INDEX", "BUTTON_SEEK_TO_PROGRESS");
        // Always present here, so the service's hasExtra check passes and the given value is used.
        intent.putExtra("PROGRESS", progress);
        applicationContext.startService(intent);
    }

    /***
     *音频速度
     */
    public static void clickAudioSpeed(float speed) {
        Intent intent = new Intent(applicationContext, AudioPlayService.class);
        intent.setAction(ACTION_MEDIA_PLAYER);
        intent.putExtra("BUTTON_INDEX", "BUTTON_AUDIO_SPEED");
        intent.putExtra("AUDIO_SPEED", speed);
        applicationContext.startService(intent);
    }
    /***
     * 通知栏自定义布局获取标题等
     * @param audioPlayStatusBean 获取播放状态
     */
    public static void getAudioPlayStatus(AudioPlayStatusBean audioPlayStatusBean) {
        Intent intent = new Intent(applicationContext, AudioPlayService.class);
        intent.setAction(ACTION_MEDIA_PLAYER);
        intent.putExtra("BUTTON_INDEX", "BUTTON_ACQUIRE_TITLE_AUTHOR");
        Bundle bundle = new Bundle();
        bundle.putParcelable("AUDIO_PLAY_STATUS", audioPlayStatusBean);
        intent.putExtras(bundle);
        applicationContext.startService(intent);
    }

    /****
     * 音频播放列表播放完成了
     */
    public static void setAudioListPlayEnd() {
        clickOperateButton(ACTION_MEDIA_PLAYER, "BUTTON_AUDIO_LIST_PLAY_END");
    }

    /***
     * 点击操作按钮---启动服务
     */
    private static void clickOperateButton(String actionName, String buttonName) {
        // Shared sender for every argument-free button command: the action selects the switch path
        // and buttonName becomes the case label.
        Intent intent = new Intent(applicationContext, AudioPlayService.class);
        intent.setAction(actionName);
        intent.putExtra("BUTTON_INDEX", buttonName);
        applicationContext.startService(intent);
    }

    /***
     * 点击操作按钮---启动服务
     */
    private static void clickOperateButton(String actionName) {
        // Sends no BUTTON_INDEX; it is used only with ACTION_START_SERVICE, which onStartCommand
        // skips before reading that extra.
        Intent intent = new Intent(applicationContext, AudioPlayService.class);
        intent.setAction(actionName);
        applicationContext.startService(intent);
    }

    /***
     * 添加音频播放监听
     *
     */
    public static void addIAudioCheckListener(AbstractAudioCheckListener abstractAudioCheckListener) {
        // Registration goes straight to the controller's static method, bypassing the service's
        // Intent path.
        AudioPlayController.addOnCheckListener(abstractAudioCheckListener);
    }

    /***
     * 移除播放监听
     */
    public static void removeIAudioCheckListener(AbstractAudioCheckListener abstractAudioCheckListener) {
        AudioPlayController.removeOnCheckListener(abstractAudioCheckListener);
    }

    /***
     * 判断前台服务是否开启了
     */
    public static boolean isStartForeground() {
        // Reflects the static flag, so it reads false again after stopForegroundService or a new
        // onCreate.
        return isStartForeground;
    }

    /***
     * 判断服务是否开启了
     */
    public static boolean judgeStartService() {
        return isStartService;
    }
}
