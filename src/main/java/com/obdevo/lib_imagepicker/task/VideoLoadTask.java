/*
 * Follows the same flow as the image task, but for videos: a VideoScanner queries them,
 * MediaHandler.getVideoFolder groups them, and loadMediaSuccess receives the folders. The callback
 * runs on the thread that executes run, which the caller picks.
 */
package com.obdevo.lib_imagepicker.task;

import android.content.Context;

import com.obdevo.lib_imagepicker.listener.MediaLoadCallback;
import com.obdevo.lib_imagepicker.loader.MediaHandler;
import com.obdevo.lib_imagepicker.loader.VideoScanner;
import com.ixtaro.common.beans.MediaFile;

import java.util.ArrayList;

public class VideoLoadTask implements Runnable {
    private Context mContext;
    private MediaLoadCallback mMediaLoadCallback;
    private VideoScanner mVideoScanner;

    public VideoLoadTask(Context context, MediaLoadCallback mediaLoadCallback) {
        mContext = context;
        mMediaLoadCallback = mediaLoadCallback;
        mVideoScanner = new VideoScanner(mContext);
    }

    @Override
    public void run() {
        ArrayList<MediaFile> allVideos = new ArrayList<>();
        if (mVideoScanner != null) {
            allVideos = mVideoScanner.queryMedia();
        }

        // Without a callback the scan still runs and its result is dropped.
        if (mMediaLoadCallback != null) {
            // 加工处理数据
            mMediaLoadCallback.loadMediaSuccess(MediaHandler.getVideoFolder(mContext, allVideos));
        }
    }
}
