/*
 * Callbacks through which a video compression presenter reports the start, progress, output path
 * or failure.
 */
package com.ixtaro.compress.iview;

import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ICompressVideoView extends IAddPresenterView {

    void onCompressVideoSuccess(String path);

    void onCompressVideoError();

    void onCompressProgress(float percent);

    void onCompressVideoStart();
}
