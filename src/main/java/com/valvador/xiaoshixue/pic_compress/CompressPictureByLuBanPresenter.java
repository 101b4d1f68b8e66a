/*
 * Compresses a list of image paths with Luban into the temp files directory and reports to the
 * attached view once. The state for one run, meaning the result list, the expected total and the
 * failure flag, lives in locals captured by the listener, so separate calls do not share it.
 * Success fires only when the results reach the input count. The first error ends the run, and
 * later callbacks are ignored.
 */
package com.valvador.xiaoshixue.pic_compress;

import android.content.Context;

import com.ixtaro.compress.FileName;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.FileUtil;
import com.valvador.xiaoshixue.pic_compress.iview.ICompressPictureByLuBanView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 用鲁班压缩一组图片到 temp 目录。每张都生成新文件（ignoreBy 0），调用方上传后可放心删除；
 * 全部完成后按传入顺序一次回调，任意一张失败即回调错误。
 */
public class CompressPictureByLuBanPresenter extends BasePresenter<ICompressPictureByLuBanView> {

    public CompressPictureByLuBanPresenter(ICompressPictureByLuBanView view) {
        super(view);
    }

    public void compressPicture(Context context, final List<String> paths) {
        // A detached view gets no callbacks at all, not even the empty-list error.
        if (isDetached()) {
            return;
        }
        // A null or empty list reports index -1 and never calls onCompressPictureStart.
        if (CollectionUtil.isEmpty(paths)) {
            mView.get().onCompressPictureError(-1, new IllegalArgumentException("no picture to compress"));
            return;
        }
        mView.get().onCompressPictureStart();
        final List<String> result = new ArrayList<>();
        final int total = paths.size();
        // A one-element array lets the anonymous listener set the flag.
        final boolean[] failed = {false};
        String targetDir = FileUtil.getExternalFilesDir(context, FileName.FILE_TEMP).getAbsolutePath();
        // 鲁班按传入顺序逐张回调
        Luban.with(context).load(paths)
                .ignoreBy(0)
                .setTargetDir(targetDir)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // After a failure, later successes are dropped so the view never also gets
                        // a success.
                        if (failed[0]) {
                            return;
                        }
                        result.add(file.getAbsolutePath());
                        // If the view detaches during compression, a finished result is dropped.
                        if (result.size() == total && !isDetached()) {
                            mView.get().onCompressPictureSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (failed[0]) {
                            return;
                        }
                        failed[0] = true;
                        if (!isDetached()) {
                            // result.size() is the number of images done before the failure. Given
                            // the in-order callbacks, that is the failing image's index.
                            mView.get().onCompressPictureError(result.size(), e);
                        }
                    }
                }).launch();
    }
}
