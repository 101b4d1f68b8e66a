/*
 * Scans the device for images through an ImageScanner built from the given context, groups the
 * list into folders with MediaHandler.getImageFolder, and passes the folders to the callback's
 * loadMediaSuccess. All of this happens inside run, so the callback fires on whichever thread runs
 * the task.
 */
package com.obdevo.lib_imagepicker.task;

import android.content.Context;

import com.obdevo.lib_imagepicker.listener.MediaLoadCallback;
import com.obdevo.lib_imagepicker.loader.ImageScanner;
import com.obdevo.lib_imagepicker.loader.MediaHandler;
import com.ixtaro.common.beans.MediaFile;

import java.util.ArrayList;

/**
 *  加载图片
 */


public class ImageLoadTask implements Runnable {
    private Context mContext;
    private MediaLoadCallback mMediaLoadCallback;
    private ImageScanner mImageScanner;

    public ImageLoadTask(Context context, MediaLoadCallback mediaLoadCallback) {
        mContext = context;
        mMediaLoadCallback = mediaLoadCallback;
        mImageScanner = new ImageScanner(mContext);
    }

    @Override
    public void run() {
        // The empty default keeps the folder step fed if there is no scanner.
        ArrayList<MediaFile> allImages = new ArrayList<>();
        if (mImageScanner != null) {
            allImages = mImageScanner.queryMedia();
        }

        if (mMediaLoadCallback != null) {
            // 加工处理数据
            mMediaLoadCallback.loadMediaSuccess(MediaHandler.getImageFolder(mContext, allImages));
        }
    }
}
