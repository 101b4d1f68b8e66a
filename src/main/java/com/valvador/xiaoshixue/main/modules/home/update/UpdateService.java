/*
 * Runs the in-app upgrade as a started service driven by an integer command in each start intent:
 * check for a newer version, download the package to private storage, cancel that download, or
 * launch the system installer. The check result is kept in a static field, so a later download or
 * install in the same process acts on it. Outcomes go to static listener lists that any screen can
 * join, and download callbacks run on a background worker thread. A no-update check, a cancel, an
 * install and a finished, uncancelled download each end with stopSelf; a check that finds a new
 * version leaves the service running.
 */
package com.valvador.xiaoshixue.main.modules.home.update;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.ixtaro.lib_base.net.RetrofitUtils;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.valvador.xiaoshixue.main.modules.home.update.const_p.FileConst;
import com.valvador.xiaoshixue.main.modules.home.update.event.UpgradeApkDownloadSuccessEvent;
import com.valvador.xiaoshixue.main.modules.home.update.iview.IGetUpdateInfoView;
import com.valvador.xiaoshixue.main.modules.home.update.model.GetUpdateInfoResponse;
import com.valvador.xiaoshixue.main.modules.home.update.presenter.GetUpdateInfoPresenter;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 类功能描述: 在线升级服务
 * start 的命令: 1 检查新版本, 2 下载安装包, 3 取消下载, 4 安装
 */
public class UpdateService extends Service implements IGetUpdateInfoView {

    /**
     * Intent extra key for the command. An absent or unknown value reads as 0 and is ignored by
     * onStartCommand.
     */
    private static final String EXTRA_CMD = "cmd";

    public static final int CMD_CHECK = 1;
    public static final int CMD_DOWNLOAD = 2;
    public static final int CMD_CANCEL = 3;
    public static final int CMD_INSTALL = 4;

    private static final String FILE_PROVIDER_AUTHORITY = "com.valvador.xiaoshixue.fileprovider";

    /**
     * The lists are static and copy-on-write, so screens can join or leave while the download
     * thread iterates them. Entries stay until they are removed explicitly, so callers must remove
     * themselves.
     */
    private static final List<OnDownloadListener> sDownloadListeners = new CopyOnWriteArrayList<>();
    private static final List<OnForceInstallListener> sForceInstallListeners = new CopyOnWriteArrayList<>();
    private static final List<OnCheckUpdateListener> sCheckUpdateListeners = new CopyOnWriteArrayList<>();
    /**
     * A single slot, not a list: setting a new listener replaces the previous one. It is called
     * only through noNewVersion.
     */
    private static OnSplashJumpListener sSplashJumpListener;

    /**
     * 最近一次检查到的新版本信息, 下载和安装都用它
     */
    private static GetUpdateInfoResponse.DataBean sUpdateInfo;

    /**
     * Collects the subscriptions the presenter hands over through addDisposable, and is cleared in
     * onDestroy.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Created on the first check and rebuilt once it is detached, which onDestroy does, so a
     * restarted service gets a live presenter.
     */
    private GetUpdateInfoPresenter mGetUpdateInfoPresenter;
    /**
     * The identity of the one tracked download. It is volatile because the worker compares itself
     * against it while the main thread may null it to cancel. A non-null value also stops a second
     * download from starting.
     */
    private volatile Thread mDownloadThread;

    /**
     * A null activity is ignored, and only the CMD_ constants have any effect.
     */
    public static void start(Activity activity, int cmd) {
        if (activity == null) return;
        Intent intent = new Intent(activity, UpdateService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        activity.startService(intent);
    }

    public static void addOnDownloadListener(OnDownloadListener listener) {
        // Duplicates are skipped by equals, so adding the same listener twice still gives one
        // callback per event.
        if (!sDownloadListeners.contains(listener)) sDownloadListeners.add(listener);
    }

    public static void removeOnDownloadListener(OnDownloadListener listener) {
        sDownloadListeners.remove(listener);
    }

    public static void addOnForceInstallListener(OnForceInstallListener listener) {
        if (!sForceInstallListeners.contains(listener)) sForceInstallListeners.add(listener);
    }

    public static void removeOnForceInstallListener(OnForceInstallListener listener) {
        sForceInstallListeners.remove(listener);
    }

    public static void addOnCheckUpdateListener(OnCheckUpdateListener listener) {
        if (!sCheckUpdateListeners.contains(listener)) sCheckUpdateListeners.add(listener);
    }

    public static void removeOnCheckUpdateListener(OnCheckUpdateListener listener) {
        sCheckUpdateListeners.remove(listener);
    }

    public static void setSplashJumpListener(OnSplashJumpListener listener) {
        sSplashJumpListener = listener;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra yields 0, which matches no case. START_NOT_STICKY means
        // the system does not recreate the service after killing it.
        int cmd = intent == null ? 0 : intent.getIntExtra(EXTRA_CMD, 0);
        switch (cmd) {
            case CMD_CHECK:
                checkUpdate();
                break;
            case CMD_DOWNLOAD:
                download();
                break;
            case CMD_CANCEL:
                cancelDownload();
                break;
            case CMD_INSTALL:
                install();
                break;
        }
        return START_NOT_STICKY;
    }

    private void checkUpdate() {
        if (mGetUpdateInfoPresenter == null || mGetUpdateInfoPresenter.isDetached()) {
            mGetUpdateInfoPresenter = new GetUpdateInfoPresenter(this);
        }
        mGetUpdateInfoPresenter.getGetUpdateInfo();
    }

    @Override
    public void onGetUpdateInfoStart() {
    }

    @Override
    public void onGetUpdateInfoReturned(GetUpdateInfoResponse response) {
        GetUpdateInfoResponse.DataBean info = response == null ? null : response.getData();
        // Only a strictly higher server versionCode counts as new. For example, installed 12 and
        // server 12 gives no update, while server 13 continues. A missing body takes the same path
        // as a failed check.
        if (info == null || info.getVersionCode() <= currentVersionCode()) {
            noNewVersion(null);
            return;
        }
        // Stored statically so a CMD_DOWNLOAD or CMD_INSTALL sent later, even to a new service
        // instance, acts on this version.
        sUpdateInfo = info;
        // 安装包已下载好: 强制更新直接要求安装, 否则提示安装; 没有下载时提示更新
        boolean downloaded = isApkDownloaded(info);
        // Neither branch runs the splash jump or stopSelf; those happen only through noNewVersion.
        if (downloaded && info.isForceUpdate()) {
            for (OnForceInstallListener listener : sForceInstallListeners) {
                listener.onForceInstall(info, true);
            }
        } else {
            for (OnCheckUpdateListener listener : sCheckUpdateListeners) {
                listener.onNewVersionFounded(info, downloaded);
            }
        }
    }

    @Override
    public void onGetUpdateInfoError(ApiException e) {
        noNewVersion(e);
    }

    /**
     * 没有新版本 (或检查失败) 时, 继续闪屏页选中的跳转
     */
    private void noNewVersion(ApiException e) {
        // Check listeners get the error first; it is null when the app is simply up to date. The
        // splash jump follows, then the service ends.
        for (OnCheckUpdateListener listener : sCheckUpdateListeners) {
            listener.onNoNewVersionFounded(e);
        }
        if (sSplashJumpListener != null) {
            sSplashJumpListener.onSplashJump();
        }
        stopSelf();
    }

    private int currentVersionCode() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falling back to 0 makes any positive server versionCode look newer.
            return 0;
        }
    }

    private File getApkFile() {
        // One fixed path under app-private files, overwritten by each download, so it only ever
        // holds the latest package.
        File dir = new File(getFilesDir(), FileConst.APP_UPDATE_DIR_NAME);
        return new File(dir, FileConst.APP_UPDATE_DOWNLOAD_FILE_NAME);
    }

    /**
     * 已下载的安装包是否就是这个版本
     */
    private boolean isApkDownloaded(GetUpdateInfoResponse.DataBean info) {
        File apk = getApkFile();
        if (!apk.exists()) return false;
        // Reads the archive's own versionCode instead of trusting that the file exists, so a
        // leftover package from another version counts as not downloaded. A partial or unparsable
        // file yields null, which gives false.
        PackageInfo archiveInfo = getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        return archiveInfo != null && archiveInfo.versionCode == info.getVersionCode();
    }

    private void download() {
        final GetUpdateInfoResponse.DataBean info = sUpdateInfo;
        // Needs a prior successful check in this process, and refuses to start while another
        // download is tracked.
        if (info == null || mDownloadThread != null) return;
        // Resolves the server url against the Retrofit base URL, so both relative paths and
        // absolute URLs work. A null result from resolve is reported by the worker as a download
        // error.
        final HttpUrl url = RetrofitUtils.getRetrofit().baseUrl().resolve(info.getUrl() == null ? "" : info.getUrl());
        final File apk = getApkFile();
        // Downloads into a uniquely named temp file and renames it only on completion. This keeps
        // the final path free of partial packages and stops a cancelled run from colliding with a
        // newer one.
        final File temp = new File(apk.getPath() + "." + System.nanoTime() + ".tmp");
        mDownloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Captured so the worker can tell whether it is still the tracked download;
                // cancelDownload, onDestroy or a replacement change the field.
                Thread self = Thread.currentThread();
                boolean success = false;
                try {
                    if (url == null) throw new IllegalArgumentException("bad url " + info.getUrl());
                    apk.getParentFile().mkdirs();
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        response.close();
                        throw new IllegalStateException("http " + response.code());
                    }
                    // contentLength is -1 when the size is unknown; progress then stays 0 and is
                    // reported only once.
                    long total = body.contentLength();
                    long read = 0;
                    int lastProgress = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            // Returning here skips the rename, and the finally block deletes the
                            // temp file because success is still false.
                            if (mDownloadThread != self) return; // 已取消
                            out.write(buffer, 0, n);
                            read += n;
                            // Long arithmetic avoids overflow. For example, total 2,000,000 and
                            // read 20,480 gives 2,048,000 / 2,000,000 = 1. Listeners fire only
                            // when the whole percent changes.
                            int progress = total > 0 ? (int) (read * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                for (OnDownloadListener listener : sDownloadListeners) {
                                    listener.onDownloadProgress(progress);
                                }
                            }
                        }
                    }
                    // A failed rename counts as a download failure, and the temp file is removed.
                    success = temp.renameTo(apk);
                } catch (Exception e) {
                    success = false;
                } finally {
                    if (!success) temp.delete();
                }
                // Handles a cancel that landed after the loop ended: a stale worker sends no
                // callbacks and does not stop the service, but a completed rename stays on disk.
                if (mDownloadThread != self) return;
                mDownloadThread = null;
                if (success) {
                    for (OnDownloadListener listener : sDownloadListeners) {
                        listener.onDownloadSuccess();
                    }
                    // Besides the listener calls, success is posted on the default EventBus with
                    // the version info captured when the download started.
                    EventBus.getDefault().post(new UpgradeApkDownloadSuccessEvent(info));
                } else {
                    for (OnDownloadListener listener : sDownloadListeners) {
                        listener.onDownloadError();
                    }
                }
                stopSelf();
            }
        });
        mDownloadThread.start();
    }

    private void cancelDownload() {
        // 下载线程看到自己不再是当前线程后停止并删除临时文件
        mDownloadThread = null;
        stopSelf();
    }

    private void install() {
        File apk = getApkFile();
        // Does nothing when no file exists; the package version is not checked here.
        if (!apk.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // A service has no activity task, so FLAG_ACTIVITY_NEW_TASK is required for this launch.
        startActivity(intent);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Nulling the field makes a running worker stop at its next chunk and delete its temp
        // file.
        mDownloadThread = null;
        mDisposables.clear();
        if (mGetUpdateInfoPresenter != null) mGetUpdateInfoPresenter.detachView();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // This is a started-only service; binding is not supported.
        return null;
    }

    @Override
    public void addPresenter(BasePresenter presenter) {
    }

    @Override
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLongToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }

    @Override
    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showProgress(String content) {
    }

    @Override
    public void showProgress(boolean cancelable) {
    }

    @Override
    public void showProgress(boolean cancelable, String msg) {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void close() {
        // When the presenter closes its view, the service ends.
        stopSelf();
    }

    /**
     * These methods are called on the download thread, not the main thread, so any UI work must be
     * posted.
     */
    public interface OnDownloadListener {
        void onDownloadError();

        void onDownloadProgress(int progress);

        void onDownloadSuccess();
    }

    public interface OnCheckUpdateListener {
        void onNoNewVersionFounded(ApiException e);

        /**
         * @param isInstall 安装包是否已下载好 (true 时提示安装)
         */
        void onNewVersionFounded(GetUpdateInfoResponse.DataBean dataBean, boolean isInstall);
    }

    public interface OnForceInstallListener {
        /**
         * This service always passes isForceInstall as true, and only for a forced version whose
         * package is already downloaded.
         */
        void onForceInstall(GetUpdateInfoResponse.DataBean updateInfo, boolean isForceInstall);
    }

    /**
     * Fires only when no newer version is found or the check fails.
     */
    public interface OnSplashJumpListener {
        void onSplashJump();
    }
}
