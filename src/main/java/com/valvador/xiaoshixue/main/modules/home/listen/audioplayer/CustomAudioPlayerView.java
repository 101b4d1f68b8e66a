/*
 * Builds a playback control bar from a layout and wires its speed label, seek bar, skip,
 * previous/next and play controls to static calls on AudioPlayService. Taps go through onClick to
 * the private click methods, which only forward to the service. Service events return through
 * iAudioCheckListener, registered in init. It updates the play icon, the time labels, the seek bar
 * and the previous/next enabled state, and passes next, previous, widget and foreground events to
 * the ICustomPlayerView host. Hosts should call setViewManager before preLoadPlayAudio or any
 * speed tap, preLoadPlayAudio before setButtonClickableStatus, and onDestroy when finished.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.service.AudioPlayService;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.AbstractAudioCheckListener;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.AudioAppWidgetEntity;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.AudioUtil;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.ICustomPlayerView;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.SpeedPlayDialogFragment;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.SpeedPlayEntity;
import com.valvador.xiaoshixue.main.modules.listen.model.response.PlaylistInfoResponse;
import com.valvador.xiaoshixue.utils.TouchEffectUtils;
import com.ixtaro.lib_util.MyLogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放器界面展示逻辑
 */
public class CustomAudioPlayerView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "AudioPlayerView";
    /**
     * Service class name handed to AudioPlayService.newInstance on the first preLoadPlayAudio; it
     * is still null if setViewManager has not been called by then.
     */
    private String className;
    /**
     * Cleared only inside preLoadPlayAudio, so service start and the first notification refresh
     * happen once per view instance and are never repeated, even after onDestroy.
     */
    private boolean isFirstLoadView = true;
    private Context context;
    /**
     * Created after init in the constructor and passed only to the speed dialog; onDestroy clears
     * its queue.
     */
    private CustomAudioHandler mHandler;

    private TextView tvSpeed;
    private ImageView imgBack15sec;
    private ImageView imgPreviousAudio;
    private ImageView imgPlay;
    private ImageView imgNextAudio;
    private ImageView imgForward15sec;
    private TextView tvStartTime;
    private TextView tvTotalTime;
    private LinearLayout llSeekBar;

    private SeekBar seekBar;
    /**
     * Last value seen by onProgressChanged, including programmatic updates from onPlayProgress,
     * and read when a drag ends.
     */
    private int seekBarProgress;

    /**
     * 对外实现接口
     */
    private ICustomPlayerView iCustomPlayerView;
    /**
     * Comes from setViewManager and is needed to show the speed dialog; a tap before that call has
     * no manager to show on.
     */
    private FragmentManager fragmentManager;
    /**
     * Built lazily on the first speed tap and kept for reuse.
     */
    private List<SpeedPlayEntity> mSpeedList;
    /**
     * One dialog instance is created and reused for every speed tap.
     */
    private SpeedPlayDialogFragment mSpeedFragment;

    //当前控制播放器的 音频信息
    private PlaylistInfoResponse.DataBean mCurrAudioData;


    public CustomAudioPlayerView(Context context) {
        this(context, null);
    }

    public CustomAudioPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomAudioPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating into this view must come before init, because init looks up the child views by
        // id.
        LayoutInflater.from(context).inflate(R.layout.custom_audio_player_view, this);
        init(attrs);
        // Bound to the main looper, so anything posted to it runs on the UI thread.
        mHandler = new CustomAudioHandler(Looper.getMainLooper(), this);
    }

    /**
     * IViewRemote receives next, previous, widget and foreground events; until this is called,
     * those callbacks are dropped by their null checks.
     */
    public void setViewManager(FragmentManager fragmentManager, ICustomPlayerView IViewRemote, String className) {
        this.fragmentManager = fragmentManager;
        this.iCustomPlayerView = IViewRemote;
        //进入服务的类名
        this.className = className;
    }

    /**
     * On the first call this starts the service, adds the foreground service, prepares the audio
     * and refreshes the notification list. Later calls only prepare the new audio. The data is
     * kept for setButtonClickableStatus.
     */
    public void preLoadPlayAudio(PlaylistInfoResponse.DataBean currAudioData) {
        this.mCurrAudioData = currAudioData;
        //第一次创建才启动service
        if (isFirstLoadView) {
            AudioPlayService.newInstance(context, className);
            AudioPlayService.addForegroundBackService();
        }

        //准备此音频
        AudioPlayService.preLoadPlayAudio(currAudioData);
        //第一次创建才 更新通知列表
        if (isFirstLoadView) {
            isFirstLoadView = false;
            //立即刷新 通知栏数据
            AudioPlayService.updateNotificationList(currAudioData);
        }
    }

    /**
     * 根据音频列表，调用这个方法 设置按钮
     */
    public void setButtonClickableStatus() {
        //同步需要切换的按钮
        if (TextUtils.isEmpty(mCurrAudioData.getLastId())) {
            showPreviousUnClickable();
        } else {
            showPreviousClickable();
        }
        if (TextUtils.isEmpty(mCurrAudioData.getNextId())) {
            showNextUnClickable();
        } else {
            showNextClickable();
        }
    }

    /**
     * The result is whatever AudioPlayService.isStartForeground reports; this view keeps no play
     * state of its own.
     */
    public boolean judgeIsPlaying() {
        return AudioPlayService.isStartForeground();
    }


    protected void init(AttributeSet attrs) {

        tvSpeed = findViewById(R.id.tvSpeed);
        tvStartTime = findViewById(R.id.tvStartTime);
        tvTotalTime = findViewById(R.id.tvTotalTime);
        imgBack15sec = findViewById(R.id.imgBack15sec);
        imgPreviousAudio = findViewById(R.id.imgPreviousAudio);
        imgPlay = findViewById(R.id.imgPlay);
        imgNextAudio = findViewById(R.id.imgNextAudio);
        imgForward15sec = findViewById(R.id.imgForward15sec);
        llSeekBar = findViewById(R.id.ll_seekBar);

        TouchEffectUtils.setTouchEffect(tvSpeed);
        TouchEffectUtils.setTouchEffect(imgBack15sec);
        TouchEffectUtils.setTouchEffect(imgPreviousAudio);
        TouchEffectUtils.setTouchEffect(imgPlay);
        TouchEffectUtils.setTouchEffect(imgNextAudio);
        TouchEffectUtils.setTouchEffect(imgForward15sec);


        seekBar = findViewById(R.id.seekBar);
        //设置按钮点击事件
        tvSpeed.setOnClickListener(this);
        imgBack15sec.setOnClickListener(this);
        imgPreviousAudio.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        imgNextAudio.setOnClickListener(this);
        imgForward15sec.setOnClickListener(this);

        //增加音频播放监听
        AudioPlayService.addIAudioCheckListener(iAudioCheckListener);
        //设置进度条监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires for setProgress calls from onPlayProgress with fromUser false,
                // and the value is stored either way.
                seekBarProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                MyLogUtil.e(TAG, "开始滑动");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MyLogUtil.e(TAG, "停止滑动");
                //移动到此进度
                clickSeekToProgress(seekBarProgress);
            }
        });
        // Widens the touch area only after seekBar and llSeekBar have been found above.
        enlargeSeekBar();
    }

    /**
     * 播放控制监听 回调
     */
    AbstractAudioCheckListener iAudioCheckListener = new AbstractAudioCheckListener("ORIGINAL_CUSTOM_VIEW") {

        @Override
        public void onError(String audioId, String msg) {
        }

        @Override
        public void onNextAudio(PlaylistInfoResponse.DataBean dataBean, String fromkey) {
            Log.e(TAG, "== 下一首");
            if (iCustomPlayerView != null) {
                // Passes the next id of the audio the service reports, not of mCurrAudioData.
                iCustomPlayerView.onNextAudio(dataBean.getNextId(), true, fromkey);
            }
        }

        @Override
        public void onPreAudio(PlaylistInfoResponse.DataBean dataBean) {
            if (iCustomPlayerView != null) {
                iCustomPlayerView.onPrevAudio(dataBean.getLastId(), true);
            }
        }

        @Override
        public void playOrPause(boolean active) {
            if (active) {
                showPlaying();
            } else {
                showPause();
            }
        }

        @Override
        public void onUpdateLastNextBtnStatus(boolean hasLast, boolean hasNext) {
            // Does the same job as setButtonClickableStatus, but from flags the service supplies
            // instead of the stored audio's ids.
            if (hasLast) {
                //上一首 可用
                showPreviousClickable();
            } else {
                //上一首 不可用按钮
                showPreviousUnClickable();
            }
            if (hasNext) {
                //下一首 可用
                showNextClickable();
            } else {
                //下一首 不可用按钮
                showNextUnClickable();
            }
        }

        @Override
        public void onPlayProgress(long currPosition, long totalDur) {
            tvStartTime.setText(AudioUtil.getFormatTime(currPosition));
            tvTotalTime.setText(AudioUtil.getFormatTime(totalDur));
            // For example, 45000 of 180000 gives 0.25 times 100, which is 25. The zero check stops
            // a zero duration from giving an infinite ratio, so progress stays 0.
            int progress = 0;
            if (totalDur != 0) {
                // = 当前进度 / 总进度 * 100
                progress = (int) ((currPosition * 1.0f / totalDur) * 100);
            }
            seekBar.setProgress(progress);
        }

        @Override
        public void onUpdateAppWidget(AudioAppWidgetEntity entity) {
            if (iCustomPlayerView != null) {
                iCustomPlayerView.onUpdateAppWidget(entity.getTitle(), entity.getAuthor(), entity.getImgUrl());
            }
        }

        @Override
        public void addForegroundBack(PlaylistInfoResponse.DataBean dataBean) {
            if (iCustomPlayerView != null) {
                iCustomPlayerView.addForegroundBack(dataBean);
            }
        }

    };

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored. A disabled previous or next button never gets here,
        // because disabled views deliver no clicks.
        switch (v.getId()) {
            case R.id.tvSpeed: {
                //选择速率
                clickSpeedTime();
                break;
            }
            case R.id.imgBack15sec: {
                //点击 后退15秒
                clickBack15sec();
                break;
            }
            case R.id.imgPreviousAudio: {
                //点击上一首
                clickPrevButton();
                break;
            }
            case R.id.imgPlay: {
                //点击播放
                clickPlayButton();
                break;
            }
            case R.id.imgNextAudio: {
                //点击下一首
                clickNextButton();
                break;
            }
            case R.id.imgForward15sec: {
                //点击 快进15秒
                clickForward15sec();
                break;
            }
        }
    }

    //==================开始view更新=================
    //显示正在播放按钮
    private void showPlaying() {
        imgPlay.setImageResource(R.drawable.icon_audio_playing);
    }

    //点击播放 按钮
    private void showPause() {
        imgPlay.setImageResource(R.drawable.icon_audio_pause);
    }

    //上一首 可用
    private void showPreviousClickable() {
        // Enabling the view lets clicks reach onClick again, and the image swap shows that state.
        imgPreviousAudio.setEnabled(true);
        imgPreviousAudio.setImageResource(R.drawable.icon_previous_audio);
    }

    //上一首 不可用按钮
    public void showPreviousUnClickable() {
        // Public, so a host can disable the button directly; a later setButtonClickableStatus or
        // service update can enable it again.
        imgPreviousAudio.setEnabled(false);
        imgPreviousAudio.setImageResource(R.drawable.icon_previous_audio_unclicked);
    }

    //下一首 可用
    private void showNextClickable() {
        imgNextAudio.setEnabled(true);
        imgNextAudio.setImageResource(R.drawable.icon_next_audio);
    }

    //下一首 不可用按钮
    public void showNextUnClickable() {
        // Same rule as the previous button: the image and the enabled flag always change together.
        imgNextAudio.setEnabled(false);
        imgNextAudio.setImageResource(R.drawable.icon_next_audio_unclicked);
    }

    //==================结束view更新=================

    //==================开始音频播放事件=================
    /**
     * 跳转到新的进度
     */
    private void clickSeekToProgress(int progress) {
        // The progress passed here is read from seekBarProgress when the drag stops.
        AudioPlayService.clickSeekToProgress(progress);
    }

    /**
     * 播放按钮
     */
    private void clickPlayButton() {
        AudioPlayService.clickPlayButton();
    }

    /**
     * 上一首
     */
    private void clickPrevButton() {
        AudioPlayService.clickPrevButton();
    }

    /**
     * 下一首
     */
    private void clickNextButton() {
        AudioPlayService.clickNextButton();
    }

    /**
     * 点击 后退15秒
     */
    private void clickBack15sec() {
        AudioPlayService.clickBackwardButton();
    }

    /**
     * 点击 快进15秒
     */
    private void clickForward15sec() {
        AudioPlayService.clickForwardButton();
    }

    /**
     * 点击速度时长
     */
    private void clickSpeedTime() {
        //弹出弹窗
        if (mSpeedList == null || mSpeedList.size() == 0) {
            // The list is rebuilt only when it is missing or empty. The 1X entry also takes a
            // string resource as an extra label.
            mSpeedList = new ArrayList<>();
            mSpeedList.add(new SpeedPlayEntity("0.75X", 0.75f));
            mSpeedList.add(new SpeedPlayEntity("1X", context.getResources().getString(R.string.play_speed), 1.0f));
            mSpeedList.add(new SpeedPlayEntity("1.25X", 1.25f));
            mSpeedList.add(new SpeedPlayEntity("1.5X", 1.5f));
            mSpeedList.add(new SpeedPlayEntity("2X", 2.0f));
        }
        if (mSpeedFragment == null) {
            // Built once with the shared list, the speed listener and mHandler.
            mSpeedFragment = new SpeedPlayDialogFragment(context, mSpeedList, iSpeedListener, mHandler);
        }
        //每次显示弹窗时，重置当前选中状态
        mSpeedFragment.showHighLight(tvSpeed.getText().toString());
        // Shows the dialog only when no dialog exists or it is not visible, so repeated taps do
        // not stack copies.
        if (mSpeedFragment.getDialog() == null || !mSpeedFragment.getDialog().isShowing()) {
            mSpeedFragment.show(fragmentManager, "SpeedPlayDialogFragment");
            //需要确保不会再次出现叠加
        }
    }

    private SpeedPlayDialogFragment.ISpeedPlayListener iSpeedListener = new SpeedPlayDialogFragment.ISpeedPlayListener() {

        @Override
        public void onSpeed(SpeedPlayEntity speedEntity) {
            // A null choice leaves both the label and the speed unchanged.
            if (speedEntity == null) {
                return;
            }
            // The nick is preferred for the label, with content as the fallback when the nick is
            // empty or null.
            if (!TextUtils.isEmpty(speedEntity.getNick())) {
                tvSpeed.setText(speedEntity.getNick());
            } else {
                tvSpeed.setText(speedEntity.getContent());
            }
            //点击加速 修改播放器 加速
            AudioPlayService.clickAudioSpeed(speedEntity.getValue());
        }

    };

    //==================结束音频播放事件=================

    public class CustomAudioHandler extends Handler {
        /**
         * Holds the view through a WeakReference; handleMessage adds nothing beyond Handler's
         * default.
         */
        private WeakReference<CustomAudioPlayerView> mWeak;

        public CustomAudioHandler(Looper mainLooper, CustomAudioPlayerView customAudioPlayerView) {
            super(mainLooper);
            mWeak = new WeakReference<CustomAudioPlayerView>(customAudioPlayerView);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    }

    public void onDestroy() {
        // The host reference is cleared first, so any callback that arrives during teardown is not
        // forwarded.
        iCustomPlayerView = null;
        if (mSpeedFragment != null && mSpeedFragment.getDialog() != null && mSpeedFragment.getDialog().isShowing()) {
            mSpeedFragment.dismiss();
        }
        if (mHandler != null) {
            // A null token removes every pending callback and message on this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
        AudioPlayService.removeForegroundBackService();
        //移除播放监听
        AudioPlayService.removeIAudioCheckListener(iAudioCheckListener);
    }

    /**
     * 扩展拖动条轨道点击范围
     */
    private void enlargeSeekBar() {
        // Catches touches on the container around the seek bar and replays them onto the bar, so a
        // finger slightly off the track still seeks.
        llSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect bar = new Rect();
                seekBar.getHitRect(bar);//获取seekbar的范围
                //检测用户是否操作范围是否在seekbar内
                if (event.getY() >= bar.top - 100 && event.getY() <= bar.bottom + 100
                        && event.getX() >= bar.left && event.getX() <= bar.right) {
                    // Every replayed touch is pinned to the bar's vertical middle. The x value is
                    // the offset from the bar's left edge, kept between 0 and the bar width; for
                    // example, left 40 with a touch at 100 gives x 60.
                    float y = bar.top + bar.height() / 2;
                    float offsetX = event.getX() - bar.left;
                    float x;
                    if (offsetX < 0) {
                        x = 0;
                    } else if (offsetX > bar.width()) {
                        x = bar.width();
                    } else {
                        x = offsetX;
                    }
                    // The copy keeps the original times, action and meta state and changes only
                    // the coordinates. It is recycled after use because obtain draws from a shared
                    // pool.
                    MotionEvent mEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
                    boolean handled = seekBar.onTouchEvent(mEvent);
                    mEvent.recycle();
                    // The container consumes the gesture only when the seek bar handled the
                    // replayed event.
                    return handled;
                } else {
                    return false;
                }
            }
        });
    }
}
