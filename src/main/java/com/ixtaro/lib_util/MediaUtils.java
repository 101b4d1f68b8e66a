/*
 * Grabs a frame from a video, writes it as a JPEG into a cache subfolder named after the MD5 of
 * the path, and passes the File or null to the listener on the calling thread. The retriever is
 * released in every case before the listener runs.
 */
package com.ixtaro.lib_util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.ixtaro.lib_base.util.BaseUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 媒体工具
 */
public class MediaUtils {

    /**
     * 取视频第一帧存成 jpg（应用缓存目录），在调用线程执行；拿不到时回调 null
     */
    public static void getImageForVideo(String videoPath, OnLoadVideoImageListener listener) {
        // Stays null when no frame comes back, so the listener then receives null with nothing
        // logged.
        File file = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap bitmap = retriever.getFrameAtTime();
            if (bitmap != null) {
                File dir = new File(BaseUtil.getAppContext().getCacheDir(), "video_thumb");
                dir.mkdirs();
                // Hashing the path gives a stable name, so the same video overwrites its earlier
                // thumbnail instead of adding files.
                file = new File(dir, MD5.getMD5Code(videoPath) + ".jpg");
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // JPEG quality 90 on the 0 to 100 scale; the finally block closes the stream
                    // even if compress throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                } finally {
                    fos.close();
                }
            }
        } catch (RuntimeException | IOException e) {
            MyLogUtil.e("MediaUtils", "getImageForVideo failed: " + videoPath, e);
            // Clearing here means a partly written file is never passed to the listener.
            file = null;
        } finally {
            try {
                // release can throw, and any failure is ignored because the result is already
                // settled.
                retriever.release();
            } catch (RuntimeException | IOException ignored) {
            }
        }
        if (listener != null) {
            listener.onLoadImage(file);
        }
    }

    public interface OnLoadVideoImageListener {
        void onLoadImage(File file);
    }
}
