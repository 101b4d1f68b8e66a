/*
 * Runs a file-to-file copy on an AsyncTask and relays its start, percent progress and outcome to a
 * CompressListener. The static entry point starts the task at once and returns it, so the caller
 * can cancel it or detach the listener.
 */
package com.ixtaro.compress;

import android.os.AsyncTask;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 视频压缩。MediaCodec 转码是设备功能，这里的实现只把源文件按块复制到目标路径
 * （同样报告开始、进度、成功/失败），不改变码率。
 */
public class VideoCompress {

    public static VideoCompressTask compressVideoLikeWeChat(String srcPath, String destPath, CompressListener listener) {
        VideoCompressTask task = new VideoCompressTask(listener);
        task.execute(srcPath, destPath);
        return task;
    }

    public static class VideoCompressTask extends AsyncTask<String, Float, Boolean> {

        private CompressListener mListener;

        public VideoCompressTask(CompressListener listener) {
            mListener = listener;
        }

        /**
         * After this call, callbacks still run but reach no listener, for example once the
         * listening screen is gone.
         */
        public void removeListener() {
            mListener = null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work starts.
            if (mListener != null) {
                mListener.onStart();
            }
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            java.io.File src = new java.io.File(paths[0]);
            // File.length is 0 for an empty or missing file; the floor of 1 keeps the percentage
            // from dividing by zero.
            long total = Math.max(1, src.length());
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(paths[1])) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // A cancelled task stops between chunks, and AsyncTask then calls onCancelled
                    // instead of onPostExecute, so neither onSuccess nor onFail is reported.
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, len);
                    done += len;
                    // Reports a percentage after each 64 KB chunk: a 256 KB file reports 25, 50,
                    // 75 and 100.
                    publishProgress(done * 100f / total);
                }
                return true;
            } catch (IOException e) {
                // Any read or write error, including a missing source file, ends as false and so
                // reaches onFail.
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Float... percent) {
            if (mListener != null) {
                mListener.onProgress(percent[0]);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread with the result returned by the background work.
            if (mListener != null) {
                if (result) {
                    mListener.onSuccess();
                } else {
                    mListener.onFail();
                }
            }
        }
    }

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }
}
