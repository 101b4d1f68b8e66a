/*
 * Plays the bundled asset dateline_audio.mp3 on its own MediaPlayer as the end-of-playlist tone.
 * playWarnTone ignores calls while the tone is sounding; otherwise it builds a fresh player, loads
 * the asset and prepares asynchronously, and the prepared listener starts it. AudioPlayer calls
 * stopPlay before its own playback starts and onDestroy when it is destroyed.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.ixtaro.lib_util.MyLogUtil;

import java.io.IOException;

/**
 * 播放列表结束提示音
 * @see AudioPlayer#playListIsEnd()
 */

public class WarnToneMediaPlayer {

    private static final String TAG = "WarnToneMediaPlayer";
    private MediaPlayer mPlayer;                //音频播放器

    private Context context;                    //上下文

    public WarnToneMediaPlayer(Context context) {
        this.context = context;
    }

    /**
     * An idle old player is released and replaced each time, so only one tone player exists at
     * once.
     */
    public void playWarnTone() {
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
                return;
            }
            try {
                mPlayer.release();
                createNewPlayer();
                mPlayer.reset();
            } catch (Exception ignored) {
            }
        }

        try {
            AssetManager assetManager = context.getAssets();
            try {
                // The asset can sit inside the APK, so the descriptor's start offset and length
                // select its bytes. The descriptor is closed once the data source is set.
                AssetFileDescriptor afd = assetManager.openFd("dateline_audio.mp3");
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } catch (IOException e) {
                MyLogUtil.e(TAG, Log.getStackTraceString(e));
            }

            // If the asset could not be opened, whatever prepareAsync throws is logged by the
            // outer catch.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            MyLogUtil.e(TAG, Log.getStackTraceString(e));
        }

        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                MyLogUtil.e(TAG, "音频准备完成");
                try {
                    if (mPlayer != null && !mPlayer.isPlaying()) {
                        mPlayer.start();
                    }
                } catch (Exception e) {
                    MyLogUtil.e(TAG, "play: " + Log.getStackTraceString(e));
                }
            }
        });

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MyLogUtil.e(TAG, "播放完");
            }
        });

        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                MyLogUtil.e(TAG, "OnErrorListener last");
                // Returning true keeps onCompletion from also firing after an error.
                return true;
            }
        });
    }

    /**
     * Returns true only when it actually stopped a playing tone.
     */
    public boolean stopPlay() {
        try {
            if (mPlayer == null || !mPlayer.isPlaying()) {
                return false;
            }
            mPlayer.stop();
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
     * The player is stopped if playing, then released and cleared so the next playWarnTone builds
     * a new one.
     */
    public void onDestroy() {
        try {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            return;
        }
    }
}
