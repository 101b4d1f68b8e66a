package com.ixtaro.lib_base.net.interfaces;

/**
 * 下载结果状态接口
 */
public interface IDownloadProgressListener {

    /**
     * The request code is separate from the state values 101 to 104 and is not a download state.
     */
    int DOWNLOAD_REQUEST_CODE = 1001;
    //下载状态：
    int DOWNLOAD_ING = 101;// 下载中
    int DOWNLOAD_FAILED = 102;// 下载失败
    int DOWNLOAD_SUCCESS = 103;// 下载成功
    int DOWNLOAD_NORMAL = 104;

    /**
     * 下载成功
     */
    void onDownloadSuccess();

    /**
     * @param progress
     * 下载进度
     */
    void onProgress(float progress);

    /**
     * 下载异常
     */
    void onDownloadError();
}
