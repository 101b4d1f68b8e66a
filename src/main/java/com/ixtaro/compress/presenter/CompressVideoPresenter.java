/*
 * Compresses one video at a time into the app's temp folder and relays progress and the outcome to
 * the view. compressPicture refuses to start while mCompressing is set, builds a unique output
 * path, and keeps the task returned by VideoCompress so stopCompressVideo can cancel it. The
 * success and failure callbacks clear the flag and drop the task. On success the view also
 * receives the output path.
 */
package com.ixtaro.compress.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixtaro.compress.FileName;
import com.ixtaro.compress.VideoCompress;
import com.ixtaro.compress.iview.ICompressVideoView;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_util.FileUtil;
import com.ixtaro.lib_util.MyLogUtil;

import java.io.File;
import java.util.UUID;

/**
 * 压缩视频
 */

public class CompressVideoPresenter extends BasePresenter<ICompressVideoView> {
    private VideoCompress.VideoCompressTask mVideoCompressTask;
    private boolean mCompressing;
    private static final String TAG = "CompressVideoPresenter";

    public CompressVideoPresenter(ICompressVideoView view) {
        super(view);
    }

    public void compressPicture(Context context, final String path) {
        // A second call while one is running returns silently, with no callback to the view.
        if (mCompressing) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            mCompressing = false;
            mView.get().onCompressVideoError();
            return;
        }

        // The flag is set before the task is created, so isVideoCompressing reports true from this
        // point on, not only after onStart.
        mCompressing = true;
        File cacheDir = FileUtil.getExternalFilesDir(context, FileName.FILE_TEMP);
        // The name is a random UUID, an underscore, the current millis and the source extension,
        // e.g. clip.mp4 becomes <uuid>_<millis>.mp4, so each run gets its own file.
        String desFileName = UUID.randomUUID() + "_" + System.currentTimeMillis() + "." + FileUtil.getExtension(path);
        File desFile = new File(cacheDir, desFileName);
        final String desPath = desFile.getAbsolutePath();

        mVideoCompressTask =  VideoCompress.compressVideoLikeWeChat(path, desPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                MyLogUtil.d(TAG, "compress video--start");
            }

            @Override
            public void onSuccess() {
                MyLogUtil.d(TAG, "compress video--success");
                mCompressing = false;
                mView.get().onCompressVideoSuccess(desPath);
                mVideoCompressTask = null;
            }

            @Override
            public void onFail() {
                MyLogUtil.d(TAG, "compress video--error");
                mCompressing = false;
                mView.get().onCompressVideoError();
                mVideoCompressTask = null;
            }

            @Override
            public void onProgress(float percent) {
                mView.get().onCompressProgress(percent);
            }
        });
    }

    /**
     * 返回视频是否正在压缩
     */
    public boolean isVideoCompressing() {
        return mCompressing;
    }

    /**
     * 停止压缩视频 清除数据
     */
    public void stopCompressVideo() {
        // Acts only while a task is live and the flag is set; this method itself calls nothing on
        // the view, so callers update their own UI.
        if (mVideoCompressTask != null && mCompressing) {
            if (!mVideoCompressTask.isCancelled()) {
                mVideoCompressTask.cancel(true);
            }
            mVideoCompressTask = null;
            mCompressing = false;
            System.gc();
        }

    }
}
