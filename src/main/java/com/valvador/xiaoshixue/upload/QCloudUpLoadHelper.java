/*
 * Uploads local files by reading each one, Base64-encoding it into a JSON body and posting it to
 * the server, which replies with the file's url. startUpload sends a batch and reports start,
 * progress, failure or the url list to QCloudUploadListener; uploadOneFile sends one file and
 * reports to IUploadResultListener. Both run the blocking work on one static single-thread
 * executor, so uploads from all helper instances queue in submission order, and every callback is
 * posted to the main thread. The folder values are read when each file is sent.
 */
package com.valvador.xiaoshixue.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtaro.lib_base.util.BaseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传文件到对象存储（地址取设置 api_url 下的 cos/upload），存到 目录/日期目录/ 下，
 * 服务端答回文件的访问地址。回调都在主线程。
 */
public class QCloudUpLoadHelper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, so every instance shares the same single worker thread and the tasks run one at a
     * time.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Posts callbacks to the main looper so listeners can update views.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Sent as-is in every request body; both are empty strings unless setDestPath was called.
     */
    private String mFolder = "";
    private String mDateDir = "";
    private QCloudUploadListener mQCloudUploadListener;
    private IUploadResultListener mUploadResultListener;

    public QCloudUpLoadHelper(Context context) {
    }

    public void setDestPath(String folder, String dateDir) {
        mFolder = folder;
        mDateDir = dateDir;
    }

    public void setQCloudUploadListener(QCloudUploadListener listener) {
        mQCloudUploadListener = listener;
    }

    public void setUploadResultListener(IUploadResultListener listener) {
        mUploadResultListener = listener;
    }

    /**
     * 依次上传，全部成功后按原顺序回调地址，任何一个失败即回调失败
     */
    public void startUpload(final List<String> paths) {
        // Copies the list so changes the caller makes after this call do not alter the batch.
        final List<String> files = new ArrayList<>(paths);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Listeners are read when each callback runs on the main thread, so a
                        // listener set or cleared before then is the one used.
                        if (mQCloudUploadListener != null) mQCloudUploadListener.onQCloudUploadStart();
                    }
                });
                final List<String> urls = new ArrayList<>();
                try {
                    // Files go one after another; with an empty list the loop is skipped and
                    // success is reported with an empty list and no progress calls.
                    for (int i = 0; i < files.size(); i++) {
                        urls.add(upload(files.get(i)));
                        // Percent of files done by integer division, e.g. 3 files give 33, 66,
                        // 100.
                        final int progress = (i + 1) * 100 / files.size();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (mQCloudUploadListener != null) mQCloudUploadListener.onQCloudUploadProcess(progress);
                            }
                        });
                    }
                } catch (final Exception e) {
                    // The first failing file ends the batch; the urls already received are
                    // dropped.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mQCloudUploadListener != null) mQCloudUploadListener.onQCloudUploadFail(e);
                        }
                    });
                    // Returning here keeps onQCloudUploadSuccess from being called after a
                    // failure.
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mQCloudUploadListener != null) mQCloudUploadListener.onQCloudUploadSuccess(urls);
                    }
                });
            }
        });
    }

    /**
     * 上传一个文件，结果交给 IUploadResultListener
     */
    public void uploadOneFile(final String path) {
        // Runs on the same shared executor, so it waits behind any batch already queued.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String url = upload(path);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mUploadResultListener != null) mUploadResultListener.onUploadSucc(path, url);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The third argument is always null on this path.
                            if (mUploadResultListener != null) mUploadResultListener.onUploadFail(path, e, null);
                        }
                    });
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    /**
     * 文件以 base64 放进 JSON 上传，返回 data 中的访问地址
     */
    private String upload(String path) throws IOException {
        File file = new File(path);
        byte[] bytes;
        try (InputStream in = new FileInputStream(file)) {
            // Sized from file.length(); the loop keeps reading because one read may return fewer
            // bytes than asked for, and it stops early at end of stream.
            bytes = new byte[(int) file.length()];
            int off = 0;
            int len;
            while (off < bytes.length && (len = in.read(bytes, off, bytes.length - off)) != -1) {
                off += len;
            }
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        JsonObject body = new JsonObject();
        body.addProperty("folder", mFolder);
        body.addProperty("dateDir", mDateDir);
        // The server-side name is a random UUID plus the original extension from the last dot,
        // e.g. photo.jpg becomes <uuid>.jpg, and a name with no dot gets no extension.
        body.addProperty("name", UUID.randomUUID() + (dot >= 0 ? name.substring(dot) : ""));
        // NO_WRAP keeps the Base64 text on one line with no newline characters.
        body.addProperty("content", Base64.encodeToString(bytes, Base64.NO_WRAP));
        // The endpoint is the configured api_url base with cos/upload appended directly.
        Request request = new Request.Builder()
                .url(BaseUtil.getServerUrl("api_url") + "cos/upload")
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        // try-with-resources closes the response on every path, including the throws below.
        try (Response response = mClient.newCall(request).execute()) {
            // A non-2xx status or a missing body becomes an IOException that carries the HTTP
            // code.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("upload failed: HTTP " + response.code());
            }
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // A 2xx reply can still fail: the JSON code must be 200, otherwise msg goes into the
            // exception.
            if (json.get("code").getAsInt() != 200) {
                throw new IOException("upload failed: " + json.get("msg"));
            }
            // data holds the uploaded file's url as a string.
            return json.get("data").getAsString();
        }
    }

    /**
     * 单个文件的上传结果
     */
    public interface IUploadResultListener {
        /**
         * fileUrl is the url the server returned for path.
         */
        void onUploadSucc(String path, String fileUrl);

        void onUploadFail(String path, Exception exception, String fileUrl);
    }
}
