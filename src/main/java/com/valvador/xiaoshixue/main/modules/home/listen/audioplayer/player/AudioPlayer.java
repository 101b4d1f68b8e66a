/*
 * Streams one playlist track at a time through an Android MediaPlayer and reports its state to an
 * IAudioPlayerListener. playAudio(data) stores the track, then playAudio() resets or rebuilds the
 * player, sets the URL and prepares asynchronously. When preparation finishes, the prepared
 * listener can seek to the saved position and start playback. While playing, a main-looper handler
 * re-posts a progress message every 500 ms so the listener gets current and total time, and
 * pausing removes that message. Audio focus loss and phone calls pause playback, and the call
 * receiver resumes it afterwards. The position in seconds is uploaded when a track is replaced and
 * on destroy, skipping a repeat of the last accepted upload.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.call.CallReceiver;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.entity.AudioPlayStatusBean;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.entity.SubmitPlayTimeRequest;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.AudioAppWidgetEntity;
import com.valvador.xiaoshixue.main.modules.listen.manager.ListenManager;
import com.valvador.xiaoshixue.main.modules.listen.model.response.PlaylistInfoResponse;
import com.valvador.xiaoshixue.video_play.model.TimesResponse;
import com.ixtaro.lib_base.net.MvpSafeObserverImp;
import com.ixtaro.lib_base.net.NetUtils;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_util.MyLogUtil;

import java.lang.ref.WeakReference;

import retrofit2.adapter.rxjava2.Result;

public class AudioPlayer {

    private static final String TAG = "AudioPlayer";
    private static final String AUDIO_SYNC_PREPARE_COMPLETE = "AUDIO_SYNC_PREPARE_COMPLETE";

    private Context context;                    //上下文
    private IAudioPlayerListener iAudioPlayer;  //播放器接口

    private MediaPlayer mPlayer;                //音频播放器
    private WarnToneMediaPlayer warnAudioPlayer;//提示音播放器
    /**
     * Last request the server accepted; a new upload with the same id and seconds is skipped.
     */
    private SubmitPlayTimeRequest mUploadPlayTimeData;  //记录数据

    private AudioManager audioManager;          //申请音频焦点
    private AudioManager.OnAudioFocusChangeListener audioFocusChange;

    private NormalPhoneReceiver mPhoneReceiver; //处理来去电的广播接收器

    /**
     * Kept across player rebuilds so setPlaySpeed can apply it again to each newly prepared
     * player.
     */
    private float audioSpeed = 1.0f;

    /**
     * What code of the self-repeating progress message.
     */
    private final int ID_AUDIO_PROGRESS = 301;
    private AudioHandler handler;

    //当前音频
    private PlaylistInfoResponse.DataBean currAudioData;

    /**
     * The handler uses the main looper, so progress callbacks run on the UI thread. Focus and the
     * phone receiver are registered here, so onDestroy must be called to unregister them.
     */
    public AudioPlayer(Context context, IAudioPlayerListener iAudioPlayer) {
        this.context = context;
        this.iAudioPlayer = iAudioPlayer;

        handler = new AudioHandler(Looper.getMainLooper(), this);
        registerAudioFocus();
        registerPhoneReceiver();
    }


    /**
     * onError also carries the two status codes below with an empty description, so it signals
     * preparation states as well as failures.
     */
    public interface IAudioPlayerListener {
        void playOrPause(boolean play);

        void onPlayProgress(long currentTime, long totalTime);

        void onOneCompleted();

        /**
         * Sent just before prepareAsync; code_prepare_complete is sent from onPrepared.
         */
        public static final String code_preparing = "1001";
        public static final String code_prepare_complete = "1002";

        void onError(String code, String descri);

        void onUpdateAppWidget(AudioAppWidgetEntity weatherEntity);


    }

    /**
     * 设置播放音频数据
     *
     * @param data
     */
    public void playAudio(PlaylistInfoResponse.DataBean data) {
        //判断是否再次播放的是同一条音频
        if (currAudioData != null && TextUtils.equals(data.getId(), currAudioData.getId())) {
            // Same id, so nothing is reloaded: a playing track only re-announces its play state,
            // and a paused one pushes its progress and resumes in place when it is marked
            // auto-play.
            try {
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    if (iAudioPlayer != null) {
                        iAudioPlayer.playOrPause(true);
                    }
                } else {
                    updateAudioProgress("");
                    if (data.isAutoPlay()) {
                        sendProgressMsg();
                        startPlayer();
                    }
                }
            } catch (Exception e) {
                MyLogUtil.e(TAG, "clickPlayButton: " + Log.getStackTraceString(e));
            }
            return;
        }
        // Only a different id replaces the current track. data must not be null once a track is
        // set, because its id is read above.
        // Upload the outgoing track's progress first, while currAudioData and mPlayer still hold it.
        requestSubmitPlayTime();
        currAudioData = data;
        playAudio();
    }


    /**
     * Requires currAudioData to be set. A player whose isPlaying throws, or one still playing, is
     * released and replaced; reset then returns the player to the idle state that setDataSource
     * needs.
     */
    public void playAudio() {
        //更新播放器
        if (mPlayer == null) {
            createNewPlayer();
        } else {
            boolean isPlaying = false;
            try {
                isPlaying = mPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mPlayer.release();
                createNewPlayer();
            }
            if (isPlaying) {
                mPlayer.stop();
                mPlayer.release();
                createNewPlayer();
            }
            mPlayer.reset();
        }

        try {
            mPlayer.setDataSource(currAudioData.getAudioUrl());
            // Stops progress ticks for the old track; they start again only once the new one
            // begins.
            removeProgressMsg();
            MyLogUtil.e(TAG, "url: " + currAudioData.getAudioUrl());
            if (iAudioPlayer != null) {
                AudioAppWidgetEntity entity = new AudioAppWidgetEntity(currAudioData.getTitle(),
                        currAudioData.getAuthor(),
                        currAudioData.getImgUrl(), isAudioPlaying(),
                        currAudioData.getId(), currAudioData.isRecommend());
                iAudioPlayer.onUpdateAppWidget(entity);
                // Tells the listener that preparation has started.
                iAudioPlayer.onError(IAudioPlayerListener.code_preparing, "");
            }
            mPlayer.prepareAsync();
            // Applies the stored audioSpeed to this player.
            setPlaySpeed();
            if (iAudioPlayer != null) {
                // Zeroes the listener's progress display until the new duration is known.
                iAudioPlayer.onPlayProgress(0, 0);
            }
        } catch (Exception e) {
            MyLogUtil.e(TAG, Log.getStackTraceString(e));

            if (iAudioPlayer != null) {
                iAudioPlayer.onError("", "prepare error : "
                        + Log.getStackTraceString(e));
            }
        }

        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                MyLogUtil.e(TAG, "音频准备完成："
                        + currAudioData.getAudioUrl()
                        + " isAutoPlay: " + currAudioData.isAutoPlay());
                if (iAudioPlayer != null) {
                    iAudioPlayer.onError(IAudioPlayerListener.code_prepare_complete, "");
                }
                // The flag makes updateAudioProgress drop an abnormal duration (see isOverlap)
                // instead of reporting it.
                updateAudioProgress(AUDIO_SYNC_PREPARE_COMPLETE);
                // Without auto-play, the prepared player waits for clickPlayButton or startPlayer.
                if (currAudioData.isAutoPlay()) {
                    // The seek happens before start, so audio begins at the saved position, and
                    // the tick chain starts with it.
                    judgeSeekToHistoryPosition();
                    sendProgressMsg();
                    startPlayer();
                }
            }
        });

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MyLogUtil.e(TAG, "播放完");
                if (iAudioPlayer != null) {
                    // Only notifies; choosing the next track is left to the listener.
                    iAudioPlayer.onOneCompleted();
                }
            }
        });

        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                MyLogUtil.e(TAG, "OnErrorListener");
                if (iAudioPlayer != null) {
                    iAudioPlayer.onError("", "play error : " + what + " " + extra);
                }
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });

    }


    /**
     * 判断从历史记录跳播
     * 若是历史记录,则跳到播放位置
     * 若播放进度超过总时长，则设置为0
     */
    private void judgeSeekToHistoryPosition() {
        // getWatchLength holds seconds as text: "90" becomes 90000 ms. A value at or past the
        // duration, for example 90000 against 90000, rewinds to 0 through seekTo(percent). A
        // shorter one seeks directly. A zero duration or unparsable text leaves the position
        // unchanged.
        if (!currAudioData.isSeekToPosition()) {
            return;
        }
        String watchlength = currAudioData.getWatchLength();
        try {
            long time = Long.parseLong(watchlength) * 1000;
            long totalTime = getMediaDuration();
            if (totalTime == 0) {
                return;
            }
            MyLogUtil.e(TAG, "跳到播放位置：" + time + " totalTime: " + totalTime + "  " + currAudioData.getId());
            if (time >= Math.floor(totalTime)) {
                seekTo(0);
            } else {
                mPlayer.seekTo((int) time);
                updateAudioProgress("");
            }
        } catch (Exception e) {

        }
    }


    /**
     * 判断音乐是否在播放中
     *
     * @return
     */
    private boolean isAudioPlaying() {
        // Returns false when there is no player or isPlaying throws in an illegal state.
        try {
            if (mPlayer != null) {
                return mPlayer.isPlaying();
            }
        } catch (Exception e) {
            MyLogUtil.e(TAG, "play status: " + Log.getStackTraceString(e));
        }
        return false;
    }
    /**
     * 播放按键触发，切换播放与暂停
     *
     * @return 代表状态是否变化
     */
    private boolean callbackPlayBtnStatus() {
        // Toggles pause and play. It returns false when there is no player or a call throws, and
        // clickPlayButton then reloads the track. Before starting it stops the warning tone and
        // requests focus.
        try {
            boolean playBtnStatus;
            if (mPlayer == null) {
                return false;
            }
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                removeProgressMsg();
                playBtnStatus = false;
            } else {
                if (warnAudioPlayer != null) {
                    warnAudioPlayer.stopPlay();
                }
                requestAudioFocus();
                mPlayer.start();
                sendProgressMsg();
                playBtnStatus = true;
            }
            if (iAudioPlayer != null) {
                iAudioPlayer.playOrPause(playBtnStatus);
            }
        } catch (Exception e) {
            MyLogUtil.e(TAG, "clickPlayButton: " + Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * 播放按键触发，播放音频
     */
    public void clickPlayButton() {
        //仅触发
        if (callbackPlayBtnStatus()) {
            return;
        }

        // Reached only when toggling was impossible, so the current track is reloaded from its
        // URL.
        if (currAudioData != null) {
            playAudio();
        } else {
            MyLogUtil.e(TAG, "clickPlayButton: 音频为空");
        }
    }

    public void clickNextAudio() {
    }

    public void clickPreviousAudio() {
    }

    /**
     * Builds a snapshot with position and duration in ms, attaches the caller's bean and delivers
     * it through onUpdateAppWidget. Nothing is sent before a track is set.
     */
    public void getAudioPlayStatus(AudioPlayStatusBean playStatusBean) {
        if (iAudioPlayer == null || currAudioData == null) {
            return;
        }
        AudioAppWidgetEntity entity = new AudioAppWidgetEntity(currAudioData.getTitle(),
                currAudioData.getAuthor(),
                currAudioData.getImgUrl(), isAudioPlaying(),
                currAudioData.getId(), currAudioData.isRecommend(),
                getCurrentPosition(), getMediaDuration());
        entity.setPlayStatusBean(playStatusBean);
        iAudioPlayer.onUpdateAppWidget(entity);
    }


    /**
     * 播放音频
     *
     * @return 状态 true:成功，false:失败
     */
    public boolean startPlayer() {
        // Returns false when there is no player or it is already playing, so repeated calls do
        // nothing. It does not post progress ticks; callers call sendProgressMsg alongside it.
        try {
            if (mPlayer == null || mPlayer.isPlaying()) {
                return false;
            }
            if (warnAudioPlayer != null) {
                warnAudioPlayer.stopPlay();
            }
            requestAudioFocus();
            mPlayer.start();
            if (iAudioPlayer != null) {
                iAudioPlayer.playOrPause(true);
            }
        } catch (Exception e) {
            MyLogUtil.e(TAG, "play: " + Log.getStackTraceString(e));
            return false;
        }
        return true;
    }


    /**
     * 暂停音频
     *
     * @return 状态 true:成功，false:失败
     */
    public boolean pausePlayer() {
        try {
            // Also ends the progress tick chain, so the listener stops getting updates while
            // paused.
            if (mPlayer == null || !mPlayer.isPlaying()) {
                return false;
            }
            mPlayer.pause();
            removeProgressMsg();
            if (iAudioPlayer != null) {
                iAudioPlayer.playOrPause(false);
            }
        } catch (Exception e) {
            MyLogUtil.e(TAG, "pause: " + Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * 停止音频
     *
     * @return 状态 true:成功，false:失败
     */
    public boolean stopPlayer() {
        try {
            // Progress messages are not removed here, and a stopped MediaPlayer must be prepared
            // again before it can start.
            if (mPlayer == null || !mPlayer.isPlaying()) {
                return false;
            }
            mPlayer.stop();
            if (iAudioPlayer != null) {
                iAudioPlayer.playOrPause(false);
            }
        } catch (Exception e) {
            MyLogUtil.e(TAG, "stop: " + Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    private void createNewPlayer() {
        mPlayer = new MediaPlayer();
    }

    /**
     * The speed is stored even when it can't be applied now. The method returns false below API
     * 23, with no player, or if the params call throws.
     */
    public boolean setAudioSpeed(float speed) {
        this.audioSpeed = speed;
        return setPlaySpeed();
    }

    private boolean setPlaySpeed() {

        // PlaybackParams exists only from API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (mPlayer != null) {
                    boolean isPlay = mPlayer.isPlaying();
                    PlaybackParams playbackParams = mPlayer.getPlaybackParams();
                    playbackParams.setSpeed(audioSpeed);
                    mPlayer.setPlaybackParams(playbackParams);
                    // 设置倍速会自动开始播放，原先未播放时恢复暂停
                    if (!isPlay && mPlayer.isPlaying()) {
                        mPlayer.pause();
                        removeProgressMsg();
                    }
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }


    /**
     * Moves 15 s ahead while the position is below the duration; at the end it seeks to the
     * duration.
     */
    public void forWard() {
        if (mPlayer != null) {
            int position = mPlayer.getCurrentPosition();
            int total = mPlayer.getDuration();
            if (position < total) {
                position += 15000;
            } else {
                position = total;
            }
            mPlayer.seekTo(position);
            updateAudioProgress("");
        }
    }

    /**
     * Moves 15 s back and clamps at 0: 40000 ms becomes 25000, and 9000 becomes 0.
     */
    public void backWard() {
        if (mPlayer != null) {
            int position = mPlayer.getCurrentPosition();
            if (position > 15000) {
                position -= 15000;
            } else {
                position = 0;
            }
            mPlayer.seekTo(position);
            updateAudioProgress("");
        }
    }

    /**
     * percent is 0 to 100 of the duration, computed as a long: a 300000 ms track at 40 seeks to
     * 120000.
     */
    public void seekTo(int percent) {
        if (mPlayer != null) {
            int position = (int) (getMediaDuration() * percent / 100L);
            mPlayer.seekTo(position);
            updateAudioProgress("");
        }
    }

    /**
     * 播放完列表
     */
    public synchronized void playListIsEnd() {
        // The tone player is created on first use and then reused.
        if (warnAudioPlayer == null) {
            warnAudioPlayer = new WarnToneMediaPlayer(context);
        }
        warnAudioPlayer.playWarnTone();
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // The upload runs first, while currAudioData and mPlayer are still usable. Pending ticks
        // are then dropped so the handler stops reading the released player. Unregistering clears
        // audioManager, so later focus requests do nothing.
        requestSubmitPlayTime();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        unRegisterPhoneListener();
        unRegisterAudioManager();
        try {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                if (iAudioPlayer != null) {
                    iAudioPlayer.playOrPause(false);
                }
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
        }
        if (warnAudioPlayer != null) {
            warnAudioPlayer.onDestroy();
        }
    }

    /**
     * 校验时长是否异常
     */
    private boolean isOverlap(long totalTime) {
        // The limit is 240,000,000 ms, about 66.7 hours; a longer duration is treated as a bad
        // reading.
        if (totalTime > 240L * 1000 * 1000) {
            MyLogUtil.e(TAG, "异常：" + totalTime);
            return true;
        }
        return false;
    }

    long prevDuration = 0L;

    /**
     * 通知音频播放进度
     */
    private void updateAudioProgress(String flag) {
        // Only the prepare-complete call filters abnormal durations; regular ticks report whatever
        // getDuration returns.
        long currentTime = getCurrentPosition();
        long totalTime = getMediaDuration();
        if (TextUtils.equals(flag, AUDIO_SYNC_PREPARE_COMPLETE)) {
            if (isOverlap(totalTime)) {
                return;
            }
        }
        if (iAudioPlayer != null) {
            iAudioPlayer.onPlayProgress(currentTime, totalTime);
        }
    }

    /**
     * Returns 0 with no player, or when the player throws in an illegal state.
     */
    private long getCurrentPosition() {
        try {
            if (mPlayer != null)
                return mPlayer.getCurrentPosition();
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Returns 0 when there is no player or the call throws; MediaPlayer itself gives -1 when no
     * duration is available.
     */
    private long getMediaDuration() {
        try {
            if (mPlayer != null)
                return mPlayer.getDuration();
        } catch (Exception e) {
            MyLogUtil.e(TAG, "getMediaDuration: " + Log.getStackTraceString(e));
            return 0;
        }
        return 0;
    }

    private final long MILLS_PROGRESS_DELAY = 500;

    private void removeProgressMsg() {
        if (handler.hasMessages(ID_AUDIO_PROGRESS)) {
            handler.removeMessages(ID_AUDIO_PROGRESS);
        }
    }

    /**
     * Any pending tick is cleared first so only one chain exists; calling this twice does not
     * double the rate.
     */
    private void sendProgressMsg() {
        removeProgressMsg();
        handler.sendEmptyMessageDelayed(ID_AUDIO_PROGRESS, MILLS_PROGRESS_DELAY);
    }

    /**
     * Holds the player through a weak reference and ignores messages once it is gone. Each tick
     * re-posts itself before reporting, so updates continue every 500 ms until removeProgressMsg.
     */
    private class AudioHandler extends Handler {

        private WeakReference<AudioPlayer> mWeak;

        public AudioHandler(Looper looper, AudioPlayer audioPlayer) {
            super(looper);
            mWeak = new WeakReference<AudioPlayer>(audioPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeak == null) {
                return;
            }
            AudioPlayer audioPlayer = mWeak.get();
            if (audioPlayer == null) {
                return;
            }
            if (msg.what == ID_AUDIO_PROGRESS) {
                audioPlayer.sendProgressMsg();
                audioPlayer.updateAudioProgress("");
            }
        }
    }


    private void registerPhoneReceiver() {
        mPhoneReceiver = new NormalPhoneReceiver();
        mPhoneReceiver.register(context);
    }

    /**
     * Errors while unregistering are swallowed, so destroy continues.
     */
    private void unRegisterPhoneListener() {
        try {
            if (mPhoneReceiver != null) {
                mPhoneReceiver.unregister(context);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Focus is abandoned and audioManager cleared, which makes requestAudioFocus a no-op
     * afterwards.
     */
    private void unRegisterAudioManager() {
        try {
            if (audioManager != null && audioFocusChange != null) {
                audioManager.abandonAudioFocus(audioFocusChange);
            }
        } catch (Exception e) {
        }
        audioManager = null;
    }


    //处理来去电状态
    private class NormalPhoneReceiver extends CallReceiver {

        /**
         * Set on ring or outgoing call; returning to idle resumes playback only if this is true.
         */
        private boolean isPlayingBeforeRing = false;

        @Override
        public void onCallStateEvent(int state) {
            switch (state) {
                case 0:// 空闲
                    MyLogUtil.e(TAG, "空闲");
                    if (isPlayingBeforeRing) {
                        sendProgressMsg();
                        startPlayer();
                    }
                    break;
                case 3:// 去电
                    MyLogUtil.e(TAG, "去电");
                    // fall through
                case 1:// 来电铃声
                    MyLogUtil.e(TAG, "来电铃声");
                    isPlayingBeforeRing = isAudioPlaying();
                    pausePlayer();
                    break;
                // Pauses without touching the flag, so an answered call keeps the value captured
                // while it rang and can resume on hang-up.
                case 2:// 来电
                    MyLogUtil.e(TAG, "来电");
                    pausePlayer();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 提交播放时长
     */
    public void requestSubmitPlayTime() {
        // Position is truncated to whole seconds: 59800 ms gives 59, and anything under one second
        // gives 0 and is not sent. When offline the upload is skipped, not queued.
        if (currAudioData == null || mPlayer == null) {
            return;
        }
        String id = currAudioData.getId();
        long times = getCurrentPosition() / 1000;
        if (times == 0) {
            MyLogUtil.e(TAG, "时长为0，不上传");
            return;
        }
        if (mUploadPlayTimeData != null
                && TextUtils.equals(id, mUploadPlayTimeData.getId())
                && TextUtils.equals(times + "", mUploadPlayTimeData.getTimes())) {
            MyLogUtil.e(TAG, "和上一笔音频播放时长和音频id相同");
            return;
        }
        MyLogUtil.e(TAG, "上传：" + id + "  " + times);
        if (context == null || !NetUtils.isNetworkAvailable(context)) {
            return;
        }
        final SubmitPlayTimeRequest timesRequest = new SubmitPlayTimeRequest(id, times + "");
        // The type is "add" only when getOriginalPlayWidget is "1"; otherwise it is empty.
        if (TextUtils.equals("1", currAudioData.getOriginalPlayWidget())) {
            timesRequest.setType("add");
        } else {
            timesRequest.setType("");
        }
        // The request is asynchronous. mUploadPlayTimeData changes only when the response isOK, so
        // a failed upload does not block a retry with the same values.
        NetWorks.getInstance().commonSendRequest(ListenManager.times(timesRequest))
                .subscribe(new MvpSafeObserverImp<Result<TimesResponse>>() {

                    @Override
                    protected void onSuccess(Result<TimesResponse> result) {
                        if (result == null) {
                            MyLogUtil.e(TAG, "上传失败1：");
                            return;
                        }
                        TimesResponse timesResponse = result.response().body();
                        if (timesResponse.isOK()) {
                            MyLogUtil.e(TAG, "上传成功");
                            mUploadPlayTimeData = timesRequest;
                        }

                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException tr) {
                        MyLogUtil.e(TAG, "上传失败2：");
                    }
                });
    }

    /**
     * Only builds the listener and gets the AudioManager; focus is requested just before each
     * start. A full loss abandons focus and pauses; transient losses are only logged and playback
     * goes on.
     */
    private void registerAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioFocusChange == null) {
            audioFocusChange = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            MyLogUtil.e("AUDIO_FOCUS_GAIN");
                            audioManager.requestAudioFocus(audioFocusChange,
                                    AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN);
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            MyLogUtil.e("AUDIO_FOCUS_LOSS");
                            audioManager.abandonAudioFocus(audioFocusChange);
                            pausePlayer();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            MyLogUtil.e("AUDIO_FOCUS_LOSS_TRANSIENT");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            MyLogUtil.e("AUDIO_FOCUS_LOSS_TRANSIENT_CAN_DUCK");
                            break;
                    }
                }
            };
        }
    }

    /**
     * Requests full focus on the music stream and ignores the result, so playback starts even if
     * the request is refused.
     */
    private void requestAudioFocus() {
        if (audioManager != null) {
            MyLogUtil.e("AUDIO_FOCUS_REQUEST");
            audioManager.requestAudioFocus(audioFocusChange, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

}
