/*
 * Downloads one URL to a file path with OkHttp and reports to an OnDownloadListener. download
 * enqueues the call. On OkHttp's callback thread the body is streamed to the file in 8 KB chunks,
 * and whole-percent progress and finally the saved path are posted to the main thread.
 * stopDownLoad sets mStopped and cancels mCall. The read loop and the failure paths check both, so
 * a stop ends in onDownloadStopped rather than onDownloadFailed.
 */
package com.ixtaro.lib_util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：OkHttp 在后台线程下载到指定路径。
 * onDownloadStart 在调用线程回调，其余回调都切回主线程。
 */
public class DownloadUtil {

    private static final String TAG = "DownloadUtil";

    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The most recent call, which stopDownLoad cancels from the caller's thread.
     */
    private Call mCall;
    /**
     * volatile because it is set on the caller's thread and read in the loop on OkHttp's thread.
     */
    private volatile boolean mStopped;

    public void download(String url, final String savePath, final OnDownloadListener listener) {
        // Reset on each call, so a stop from an earlier download does not end this one at its
        // first chunk.
        mStopped = false;
        listener.onDownloadStart();
        final Request request;
        try {
            // OkHttp throws IllegalArgumentException for a URL it cannot parse; that becomes a
            // posted failure after onDownloadStart.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            postFailed(listener, e);
            return;
        }
        final Call call = mOkHttpClient.newCall(request);
        mCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancel before any response counts as a stop at progress 0.
                if (call.isCanceled()) {
                    postStopped(listener, 0);
                } else {
                    postFailed(listener, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                int progress = 0;
                // try-with-resources closes the body on every exit, including the early returns.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        postFailed(listener, new IOException("HTTP " + response.code() + " for " + request.url()));
                        return;
                    }
                    // This is -1 when the server sends no length; then no progress is posted, but
                    // the download still completes.
                    long total = body.contentLength();
                    File file = new File(savePath);
                    FileUtil.createFile(file);
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            // The flag is seen at the next chunk; a read blocked on the socket
                            // ends instead through the IOException that cancel causes.
                            if (mStopped) {
                                postStopped(listener, progress);
                                return;
                            }
                            os.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Example: with total 20000, a first read of 8192 bytes gives
                                // 819200 / 20000 = 40. Only changed percentages are posted, which
                                // keeps it to about 100 posts.
                                int current = (int) (sum * 100 / total);
                                if (current != progress) {
                                    progress = current;
                                    postProgress(listener, progress);
                                }
                            }
                        }
                        os.flush();
                    }
                    // Posted after the streams are closed, so the file is complete when the
                    // listener receives the path.
                    final String path = file.getAbsolutePath();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(path);
                        }
                    });
                } catch (IOException e) {
                    // A cancel aborts an active read with an IOException; the flags turn that into
                    // a stop at the last progress value.
                    if (mStopped || call.isCanceled()) {
                        postStopped(listener, progress);
                    } else {
                        postFailed(listener, e);
                    }
                }
            }
        });
    }

    /**
     * 停止当前下载，监听者收到 onDownloadStopped
     */
    public void stopDownLoad() {
        // The flag is set before cancel, so the loop also sees the stop if it is between reads.
        mStopped = true;
        if (mCall != null) {
            mCall.cancel();
        }
    }

    private void postProgress(final OnDownloadListener listener, final int progress) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloading(progress);
            }
        });
    }

    private void postFailed(final OnDownloadListener listener, final Throwable e) {
        // Logged on the thread where the failure happened, before the callback is posted.
        MyLogUtil.e(TAG, "download failed", e);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(e);
            }
        });
    }

    private void postStopped(final OnDownloadListener listener, final int progress) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStopped(progress);
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadStart();

        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed(Throwable e);

        void onDownloadStopped(int progress);
    }
}
