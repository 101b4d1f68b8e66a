/*
 * Callback set for QCloudUpLoadHelper.startUpload; the helper calls each method on the main
 * thread.
 */
package com.valvador.xiaoshixue.upload;

import java.util.List;

/**
 * 批量上传的回调（主线程）
 */
public interface QCloudUploadListener {

    void onQCloudUploadStart();

    /**
     * 上传后的地址，与传入的路径顺序一致
     */
    void onQCloudUploadSuccess(List<String> urls);

    /**
     * Percent of files finished, from integer division.
     */
    void onQCloudUploadProcess(int progress);

    void onQCloudUploadFail(Exception e);
}
