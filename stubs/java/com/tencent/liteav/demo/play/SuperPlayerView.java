package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.liteav.demo.play.controller.TCControllerWindow;

import java.util.HashMap;

/**
 * Stand-in for the LiteAV SuperPlayer demo view (Tencent's player engine is not served by any
 * registry and is not rebuilt here). It draws no video: it keeps the model, the start time and
 * the play state, counts the played seconds with a clock while "playing", reports them to the
 * callback, and ends at the length of the model's media (read from its metadata when it can be).
 */
public class SuperPlayerView extends FrameLayout {

    public static final int PLAYSTATE_PLAYING = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    public static final int PLAYSTATE_END = 4;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TCControllerWindow mControllerWindow;
    private OnSuperPlayerViewCallback mCallback;
    private SuperPlayerModel mModel;
    private int mStartTime;
    private int mPlayedTime;
    private int mDuration;
    private int mPlayState = PLAYSTATE_PAUSE;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Progress here comes from this one-second clock, not from playback, so it keeps
            // counting even when the media cannot be read.
            mPlayedTime++;
            if (mDuration > 0 && mPlayedTime >= mDuration) {
                mPlayedTime = mDuration;
                if (mCallback != null) {
                    mCallback.onPlayedTime(mPlayedTime, mDuration);
                }
                setPlayState(PLAYSTATE_END);
                mControllerWindow.mIvReplay.setVisibility(View.VISIBLE);
                if (mCallback != null) {
                    mCallback.onEndPlay(PLAYSTATE_END);
                }
                return;
            }
            if (mCallback != null) {
                mCallback.onPlayedTime(mPlayedTime, mDuration);
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mControllerWindow = new TCControllerWindow(context);
        addView(mControllerWindow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mControllerWindow.mIvPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayState == PLAYSTATE_PLAYING) {
                    onPause();
                } else {
                    onResume();
                }
            }
        });
        mControllerWindow.mIvReplay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onResume();
            }
        });
    }

    public void playWithModel(SuperPlayerModel model) {
        playWithModel(model, mStartTime);
    }

    /**
     * Starts the model at startTime seconds.
     */
    public void playWithModel(SuperPlayerModel model, int startTime) {
        mHandler.removeCallbacks(mTick);
        mModel = model;
        mStartTime = startTime;
        mPlayedTime = startTime;
        mDuration = 0;
        readDuration(model);
        mControllerWindow.mIvReplay.setVisibility(View.GONE);
        setPlayState(PLAYSTATE_PLAYING);
        mHandler.postDelayed(mTick, 1000);
    }

    /**
     * The next play from the start (a replay) begins at this second.
     */
    public void setStartPlayTime(int startTime) {
        mStartTime = startTime;
    }

    public void onPause() {
        if (mPlayState == PLAYSTATE_PLAYING) {
            mHandler.removeCallbacks(mTick);
            setPlayState(PLAYSTATE_PAUSE);
        }
    }

    /**
     * Continues a paused play; after the end, plays again from the start time.
     */
    public void onResume() {
        if (mModel == null || mPlayState == PLAYSTATE_PLAYING) {
            return;
        }
        if (mPlayState == PLAYSTATE_END) {
            mPlayedTime = mStartTime;
            mControllerWindow.mIvReplay.setVisibility(View.GONE);
        }
        setPlayState(PLAYSTATE_PLAYING);
        mHandler.postDelayed(mTick, 1000);
    }

    public void resetPlayer() {
        mHandler.removeCallbacks(mTick);
        mModel = null;
        mPlayedTime = 0;
        setPlayState(PLAYSTATE_PAUSE);
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mCallback = null;
    }

    public int getPlayState() {
        return mPlayState;
    }

    public TCControllerWindow getControllerWindow() {
        return mControllerWindow;
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mCallback = callback;
    }

    private void setPlayState(int state) {
        mPlayState = state;
        mControllerWindow.updatePlayState(state == PLAYSTATE_PLAYING);
    }

    /**
     * Reads the media length in seconds off the main thread; unknown stays 0 (no end).
     */
    private void readDuration(final SuperPlayerModel model) {
        if (model == null || model.url == null || model.url.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    if (model.url.startsWith("http")) {
                        retriever.setDataSource(model.url, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(model.url);
                    }
                    String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (ms != null) {
                        final int seconds = (int) (Long.parseLong(ms) / 1000);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mModel == model) {
                                    mDuration = seconds;
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // 读不到时长：不结束
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }).start();
    }

    public interface OnSuperPlayerViewCallback {

        /**
         * This stub never calls the full-screen, float-window or return-button callbacks, which
         * the demo view calls from its controls.
         */
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onPlayedTime(int playedTime, int totalTime);

        void onEndPlay(int code);
    }
}
