/*
 * Callbacks through which a photo compression presenter reports the start, the list of resulting
 * paths, or a failure.
 */
package com.ixtaro.compress.iview;

import com.ixtaro.lib_base.ui.IAddPresenterView;

import java.util.List;

public interface ICompressPhotoView extends IAddPresenterView {
    /**
     * 开始通知
     */
    void onCompressPictureStart();

    void onCompressPictureSuccess(List<String> newPhotoPath);

    void onCompressPictureError(Throwable throwable);


}
