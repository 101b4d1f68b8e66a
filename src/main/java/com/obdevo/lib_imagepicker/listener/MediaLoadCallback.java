package com.obdevo.lib_imagepicker.listener;

import com.ixtaro.common.beans.MediaFolder;

import java.util.ArrayList;

/**
 * 媒体扫描完成回调（在扫描线程上调用）
 */
public interface MediaLoadCallback {

    void loadMediaSuccess(ArrayList<MediaFolder> mediaFolder);
}
