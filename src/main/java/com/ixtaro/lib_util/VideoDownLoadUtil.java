/*
 * Downloads a video to a local file named from its URL and forwards DownloadUtil callbacks to an
 * OnGetVideoListener. getInstance lazily builds one shared instance with double-checked locking on
 * a volatile field. loadVideo goes through downLoadVideoInfo, which prepares the target path and
 * reuses one DownloadUtil, and stopDownLoad acts on that same DownloadUtil. Start, progress,
 * success and failure are logged and passed on to the listener when one is given. A stop is only
 * logged.
 */
package com.ixtaro.lib_util;

import android.os.Environment;

import java.io.File;

/**
 * 视频下载工具
 * 下载前会删除本地已存在的同名文件
 */
public class VideoDownLoadUtil {

    private static final String TAG = "CharacterStrokeUtil";
    /**
     * volatile makes a thread that skips the lock see a fully built instance.
     */
    private static volatile VideoDownLoadUtil sInstance;

    public static VideoDownLoadUtil getInstance() {
        if (sInstance == null) {
            synchronized (VideoDownLoadUtil.class) {
                // The second check stops two threads that both saw null from each creating an
                // instance.
                if (sInstance == null) {
                    sInstance = new VideoDownLoadUtil();
                }
            }
        }
        return sInstance;
    }


    private void downLoadVideoInfo(String url, OnGetVideoListener downLoadListener) {
        // The same URL always maps to the same path, so a repeat load targets the earlier file.
        String fileSavePath = getLocalPath(url);
        // A missing file is created empty; an existing one is deleted here and not recreated
        // before the download begins.
        if (!FileUtil.isFileExist(fileSavePath)) {
            FileUtil.createFile(new File(fileSavePath));
        } else {
            FileUtil.delete(fileSavePath);
        }
        // One DownloadUtil serves every load, which lets stopDownLoad reach the current download.
        if (mDownloadUtil == null) {
            mDownloadUtil = new DownloadUtil();
        }
        mDownloadUtil.download(url, fileSavePath, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadStart() {
                MyLogUtil.d(TAG, "downLoadVideoInfo url-->" + url + " start");
                if (downLoadListener != null) {
                    downLoadListener.onGetVideoStart();
                }
            }

            @Override
            public void onDownloadSuccess(String filePath) {
                MyLogUtil.d(TAG, "downLoadVideoInfo url-->" + url + " success");
                if (downLoadListener != null) {
                    downLoadListener.onGetVideoSuccess(filePath);
                }
            }

            @Override
            public void onDownloading(int progress) {
                MyLogUtil.d(TAG, "downLoadVideoInfo url-->" + url + " downloading progress-->" + progress);
                if (downLoadListener != null) {
                    downLoadListener.onGetVideoProgress(progress);
                }
            }

            @Override
            public void onDownloadFailed(Throwable e) {
                MyLogUtil.e(TAG, "downLoadVideoInfo url-->" + url + " failed", e);
                if (downLoadListener != null) {
                    downLoadListener.onGetVideoFailed(e);
                }
            }

            @Override
            public void onDownloadStopped(int progress) {
                // The listener gets no callback for a stop, so callers see neither success nor
                // failure in that case.
                MyLogUtil.d(TAG, "downLoadVideoInfo url-->" + url + " stopped");
            }
        });
    }

    /**
     * Stays null until the first load, so stopDownLoad before then does nothing.
     */
    private DownloadUtil mDownloadUtil;

    /**
     *
     *url是最终需要下载的文件的url
     */
    public void loadVideo(String url, OnGetVideoListener videoListener) {
            downLoadVideoInfo(url, videoListener);
    }

    public void stopDownLoad() {
        if (mDownloadUtil != null) {
            mDownloadUtil.stopDownLoad();
        }
    }


    public static String getLocalPath(String filePath) {
        // The file name is the MD5 code of the URL followed by "video.mp4", kept under the
        // DCIM/Camera folder of external storage.
        String fileCacheName = MD5.getMD5Code(filePath) + "video.mp4";
        File localCacheFile = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator);
        return new File(localCacheFile, fileCacheName).getAbsolutePath();
    }

    public interface OnGetVideoListener {

        void onGetVideoStart();

        void onGetVideoProgress(int progress);

        void onGetVideoSuccess(String path);

        void onGetVideoFailed(Throwable e);
    }
}
