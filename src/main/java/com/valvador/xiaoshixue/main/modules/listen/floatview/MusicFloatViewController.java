/*
 * Process-wide singleton that owns one mini player view and moves it between activity content
 * frames as screens change. attach(Activity) first creates the view or refreshes its layout, then
 * re-parents it into the activity's content frame, registering a playback listener with the audio
 * service and requesting the current status; detach and remove unregister that listener when they
 * take the view out. Playback callbacks arrive through the listener and are forwarded to the view
 * by the update methods, which do nothing while no view exists. Tap and button handlers open the
 * detail screen, toggle playback or close everything, and each also notifies the optional
 * FloatingViewListener.
 */
package com.valvador.xiaoshixue.main.modules.listen.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.entity.AudioPlayStatusBean;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.service.AudioPlayService;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.AbstractAudioCheckListener;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.AudioAppWidgetEntity;
import com.valvador.xiaoshixue.main.modules.listen.PlayingDetailActivity;
import com.valvador.xiaoshixue.main.modules.listen.model.ShowMusicFloatViewEvent;
import com.valvador.xiaoshixue.main.modules.listen.model.response.PlaylistInfoResponse;
import com.valvador.xiaoshixue.main.modules.live.view.floatview.FloatingMagnetView;
import com.valvador.xiaoshixue.main.modules.live.view.floatview.MagnetViewListener;
import com.ixtaro.lib_util.MyLogUtil;
import com.ixtaro.lib_util.TDevice;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NewApi")
public class MusicFloatViewController implements IMusicFloatView, Handler.Callback {

    /**
     * Created lazily by getInstance; volatile so the double-checked lock publishes a fully built
     * instance to other threads.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile MusicFloatViewController mInstance;

    public FloatingViewListener mFloatingListener;

    /**
     * Frame the view currently lives in, or the last frame passed to attach while no view existed
     * yet.
     */
    private FrameLayout mContainer;
    private MusicFloatView mMusicFloatView;

    /**
     * Last state pushed by the service; the tap handler needs its audio id, so a tap before the
     * first update opens nothing.
     */
    private AudioAppWidgetEntity mAudioData;//音频数据

    private Handler handler = null;

    private boolean isShowSmallWindow = false;

    /**
     * Read by handleMessage; while it is true the 800 ms loop does not reschedule itself.
     */
    private volatile boolean isStopTimer = true;

    /**
     * 监听音频播放状态
     */
    AbstractAudioCheckListener iAudioCheckListener = new AbstractAudioCheckListener(
            "ORIGINAL_FLOAT_VIEW") {
        @Override
        public void addForegroundBack(PlaylistInfoResponse.DataBean dataBean) {
        }

        @Override
        public void onPreAudio(PlaylistInfoResponse.DataBean dataBean) {

        }

        @Override
        public void onUpdateAppWidget(AudioAppWidgetEntity audioAppWidgetEntity) {
            // Caches the whole entity first, then refreshes title, cover and button; progress is
            // skipped when either value is -1, so such an update keeps the last shown time.
            mAudioData = audioAppWidgetEntity;
            updateTitleImage(audioAppWidgetEntity.getTitle(), audioAppWidgetEntity.getImgUrl());
            updatePlayButton(audioAppWidgetEntity.isPlaying());
            if (audioAppWidgetEntity.getCurrentPosition() != -1 && audioAppWidgetEntity.getTotalDuration() != -1) {
                updateProgress(audioAppWidgetEntity.getCurrentPosition(), audioAppWidgetEntity.getTotalDuration());
            }
        }

        @Override
        public void onUpdateLastNextBtnStatus(boolean hasLast, boolean hasNext) {

        }

        @Override
        public void onError(String audioId, String errorMsg) {

        }

        @Override
        public void onNextAudio(PlaylistInfoResponse.DataBean dataBean, String direction) {

        }

        @Override
        public void playOrPause(boolean isPlay) {
            MyLogUtil.e("===", "== 播放暂停" + isPlay);
            updatePlayButton(isPlay);
        }

        @Override
        public void onPlayProgress(final long currentPosition, final long totalDuration) {
            updateProgress(currentPosition, totalDuration);
        }
    };

    /**
     * The handler is bound to its own HandlerThread, so handleMessage runs off the main thread.
     */
    public MusicFloatViewController() {
        HandlerThread thread = new HandlerThread("MusicFloatViewController");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    /**
     * Double-checked locking: the outer check avoids locking once the instance exists, the inner
     * one stops two threads that both saw null from each constructing one.
     */
    public static MusicFloatViewController getInstance() {
        if (mInstance == null) {
            synchronized (MusicFloatViewController.class) {
                if (mInstance == null) {
                    mInstance = new MusicFloatViewController();
                }
            }
        }
        return mInstance;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Each message schedules the next one 800 ms later while isStopTimer is false, forming a
        // repeating tick on the background thread.
        if (!this.isStopTimer) {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(), 800L);
        }

        return true;
    }

    @Override
    public MusicFloatViewController remove() {
        // Posted to the main looper so the view is always changed on the UI thread whatever thread
        // calls remove; the method returns before the removal has run.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mMusicFloatView == null) {
                    return;
                }

                // The listener is unregistered and the view removed only if it is attached and a
                // container is known; the reference is cleared in every case, so the next attach
                // builds a new view.
                if (ViewCompat.isAttachedToWindow(mMusicFloatView)) {
                    if (mContainer != null) {
                        AudioPlayService.removeIAudioCheckListener(iAudioCheckListener);
                        mContainer.removeView(mMusicFloatView);
                    }
                }
                mMusicFloatView = null;
            }
        });

        return this;
    }

    /**
     * 创建floatView并添加到activity的contentView中
     *
     * @param activity 顶层Activity
     */
    @Override
    public MusicFloatViewController attach(Activity activity) {
        // Order matters: the view must exist before attach(FrameLayout) can place it. On the first
        // call ensureMiniWin creates it and addViewToWindow adds nothing while mContainer is null,
        // then the content frame receives it; on later calls from another activity only the layout
        // params are refreshed and the view is moved from the old frame to the new one.
        ensureMiniWin(activity, activity.getApplicationContext());
        attach(getActivityRoot(activity));

        if (mFloatingListener != null) {
            mFloatingListener.onFloatingAttach();
        }
        return this;
    }

    @Override
    public MusicFloatViewController attach(FrameLayout container) {
        // With no view yet the container is only remembered for addViewToWindow; a null container
        // also clears the stored one.
        if (container == null || mMusicFloatView == null) {
            mContainer = container;
            return this;
        }

        // Already in this container, so nothing is done and the listener is not registered a
        // second time.
        if (mMusicFloatView.getParent() == container) {
            return this;
        }

        if (mMusicFloatView != null && mMusicFloatView.getParent() != null) {
            // Casts the current parent to FrameLayout, as every container this class adds the view
            // to is one. The listener is removed here and added again below, so it stays
            // registered once per placement.
            FrameLayout parent = (FrameLayout) mMusicFloatView.getParent();
            AudioPlayService.removeIAudioCheckListener(iAudioCheckListener);
            parent.removeView(mMusicFloatView);
        }
        mContainer = container;
        mContainer.addView(mMusicFloatView);
        AudioPlayService.addIAudioCheckListener(iAudioCheckListener);
        // Asks the service for the current play status using the same tag the listener was created
        // with.
        AudioPlayService.getAudioPlayStatus(new AudioPlayStatusBean("ORIGINAL_FLOAT_VIEW"));
        return this;
    }

    /**
     * 从activity的contentView中移除floatView
     *
     * @param activity 顶层Activity
     */
    @Override
    public MusicFloatViewController detach(Activity activity) {
        detach(getActivityRoot(activity));

        if (mFloatingListener != null) {
            mFloatingListener.onFloatingDetach();
        }
        return this;
    }

    @Override
    public MusicFloatViewController detach(FrameLayout container) {
        // Only an attached view is removed. The listener is dropped only when this container is
        // the view's parent, while removeView is called on the given container either way.
        if (mMusicFloatView != null && container != null && ViewCompat.isAttachedToWindow(mMusicFloatView)) {
            if (mMusicFloatView.getParent() == container) {
                AudioPlayService.removeIAudioCheckListener(iAudioCheckListener);
            }
            container.removeView(mMusicFloatView);
        }
        // Forgets the stored container only when it is the one being detached, so detaching some
        // other frame leaves the current placement recorded.
        if (mContainer == container) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public MusicFloatView getView() {
        return mMusicFloatView;
    }

    @Override
    public MusicFloatViewController layoutParams(ViewGroup.LayoutParams params) {
        if (mMusicFloatView != null) {
            mMusicFloatView.setLayoutParams(params);
        }
        return this;
    }

    private void ensureMiniWin(final Activity activity, Context context) {
        synchronized (this) {
            // When the view already exists only its layout params are refreshed; the listeners
            // below are wired once, when it is created.
            if (this.mMusicFloatView != null) {
                this.mMusicFloatView.setLayoutParams(getParams(context));
                return;
            }

            // The activity goes to the view for its marquee, while the application context is used
            // to inflate it.
            mMusicFloatView = new MusicFloatView(activity, context.getApplicationContext());
            mMusicFloatView.setLayoutParams(getParams(context));

            mMusicFloatView.setMagnetViewListener(new MagnetViewListener() {

                @Override
                public void onRemove(FloatingMagnetView magnetView) {
                }

                @Override
                public void onClick(FloatingMagnetView magnetView) {
                    if (mAudioData != null) {
                        // Opens the detail screen for the audio of the last service update,
                        // carrying its recommend flag along.
                        PlayingDetailActivity.startFromFloat(context, mAudioData.getAudioId(), mAudioData.isRecommend());
                    }
                    if (mFloatingListener != null) {
                        mFloatingListener.onFloatingClick();
                    }
                }
            });

            mMusicFloatView.getIvClose().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close clears the small-window flag, removes the view, stops the play service
                    // and posts an event with false, then notifies the listener.
                    MusicFloatViewController.getInstance().setShowSmallWindow(false);
                    MusicFloatViewController.getInstance().remove();
                    AudioPlayService.stopPlayService();
                    EventBus.getDefault().post(new ShowMusicFloatViewEvent(false));
                    if (mFloatingListener != null) {
                        mFloatingListener.onFloatingClose();
                    }
                }
            });

            mMusicFloatView.getIvPlay().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback is toggled by the service; the button image is not changed here but
                    // follows what the service reports through the listener.
                    AudioPlayService.clickPlayButton();
                    if (mFloatingListener != null) {
                        mFloatingListener.onFloatingPlay();
                    }
                }
            });

            addViewToWindow(mMusicFloatView);
        }
    }

    private FrameLayout.LayoutParams getParams(Context context) {
        // A full-width strip 45 dp tall, anchored to the bottom end of the frame.
        int height = TDevice.dip2px(45.0F);

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        return params;
    }

    private FrameLayout getActivityRoot(Activity activity) {
        FrameLayout activityRoot = null;
        if (activity == null) {
            return activityRoot;
        }
        try {
            // android.R.id.content is the frame holding the activity's layout; null is returned
            // when the activity is null or the lookup throws, and attach then only records null.
            activityRoot = (FrameLayout) activity.getWindow().getDecorView().findViewById(
                    android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityRoot;
    }

    private void addViewToWindow(final MusicFloatView view) {
        // Does nothing before any container is known; in that case attach(FrameLayout) places the
        // view afterwards.
        if (mContainer == null) {
            return;
        }
        mContainer.addView(view);
    }

    public boolean isShowSmallWindow() {
        return isShowSmallWindow;
    }

    public void setShowSmallWindow(boolean showSmallWindow) {
        isShowSmallWindow = showSmallWindow;
    }

    public void setFloatingListener(FloatingViewListener mFloatingListener) {
        this.mFloatingListener = mFloatingListener;
    }

    public interface FloatingViewListener {
        void onFloatingAttach();

        void onFloatingDetach();

        void onFloatingClick();

        void onFloatingClose();

        void onFloatingPlay();
    }

    /**
     * These update methods may be called while no view exists, and are then ignored.
     */
    public void updateTitleImage(String title, String imgUrl) {
        if (mMusicFloatView != null) {
            mMusicFloatView.updateTitleImage(title, imgUrl);
        }
    }

    public void updateProgress(long currentPosition, long totalDuration) {
        if (mMusicFloatView != null) {
            mMusicFloatView.updateTime(currentPosition, totalDuration);
        }
    }

    public void updatePlayButton(boolean isPlaying) {
        if (mMusicFloatView != null) {
            mMusicFloatView.updateButtonPlay(isPlaying);
        }
    }
}
