/*
 * Downloads a picture from a URL into the public Pictures directory and relays its events to an
 * OnGetVideoListener. One lazily created instance holds a DownloadUtil that is created on the
 * first loadPicture call and reused afterwards. loadPicture builds a fresh path with getLocalPath,
 * prepares the file and starts the download. stopDownLoad acts on that same shared DownloadUtil,
 * and does nothing if no download was ever started.
 */
package com.ixtaro.lib_util;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.UUID;

public class PictureDownLoadUtil {

    private static final String TAG = "PictureDownLoadUtil";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile PictureDownLoadUtil sInstance;
    private DownloadUtil mDownloadUtil;

    public static PictureDownLoadUtil getInstance() {
        if (sInstance == null) {
            synchronized (PictureDownLoadUtil.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (sInstance == null) {
                    sInstance = new PictureDownLoadUtil();
                }
            }
        }
        return sInstance;
    }

    private void downLoadPicInfo(Context context, final String url, final OnGetVideoListener downLoadListener) {
        final String path = getLocalPath(url);
        if (!FileUtil.isFileExist(path)) {
            FileUtil.createFile(new File(path));
        } else {
            FileUtil.delete(path);
        }
        // Kept across calls, so stopDownLoad reaches the same DownloadUtil the latest call used.
        if (mDownloadUtil == null) {
            mDownloadUtil = new DownloadUtil();
        }
        mDownloadUtil.download(url, path, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadStart() {
                MyLogUtil.d(TAG, "downLoadPicInfo url-->" + url + " start");
                if (downLoadListener != null) {
                    downLoadListener.onGetVideoStart();
                }
            }

            @Override
            public void onDownloadSuccess(String videoPath) {
                MyLogUtil.d(TAG, "downLoadPicInfo url-->" + url + " success");
                if (downLoadListener != null) {
                    downLoadListener.onGetVideoSuccess(videoPath);
                }
            }

            @Override
            public void onDownloading(int progress) {
                MyLogUtil.d(TAG, "downLoadPicInfo url-->" + url + " downloading progress-->" + progress);
                if (downLoadListener != null) {
                    downLoadListener.onGetVideoProgress(progress);
                }
            }

            @Override
            public void onDownloadFailed(Throwable e) {
                MyLogUtil.e(TAG, "downLoadPicInfo url-->" + url + " failed", e);
                if (downLoadListener != null) {
                    downLoadListener.onGetVideoFailed(e);
                }
            }

            // Stops are only logged; the listener gets no callback for them.
            @Override
            public void onDownloadStopped(int progress) {
                MyLogUtil.d(TAG, "downLoadPicInfo url-->" + url + " stopped");
            }
        });
    }

    public void loadPicture(Context context, String url, OnGetVideoListener listener) {
        downLoadPicInfo(context, url, listener);
    }

    public void stopDownLoad() {
        if (mDownloadUtil != null) {
            mDownloadUtil.stopDownLoad();
        }
    }

    /**
     * Builds a new path on every call: web URLs take the extension MimeTypeMap reads from the URL,
     * others use FileUtil.getExtension, and anything but png in any letter case becomes jpg. For
     * example, a URL ending in photo.webp gives the MD5 of the URL, then a random UUID, then
     * _splash.jpg, and a second call with the same URL gives a different name.
     */
    public static String getLocalPath(String url) {
        String extension;
        if (StringUtils.isWebUrlString(url)) {
            extension = MimeTypeMap.getFileExtensionFromUrl(url);
        } else {
            extension = FileUtil.getExtension(url);
        }
        if (!"png".equalsIgnoreCase(extension)) {
            extension = "jpg";
        }
        String name = MD5.getMD5Code(url) + UUID.randomUUID() + "_splash." + extension;
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(folder, name);
        return file.getAbsolutePath();
    }


    public interface OnGetVideoListener {
        void onGetVideoStart();

        void onGetVideoProgress(int progress);

        void onGetVideoSuccess(String path);

        void onGetVideoFailed(Throwable error);
    }
}
