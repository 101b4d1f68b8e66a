/*
 * Callbacks the view receives from CompressPictureByLuBanPresenter: a start notice, then a list of
 * compressed paths or an error with the failing index.
 */
package com.valvador.xiaoshixue.pic_compress.iview;

import com.ixtaro.lib_base.ui.IAddPresenterView;

import java.util.List;

/**
 * 鲁班压缩图片的回调
 */
public interface ICompressPictureByLuBanView extends IAddPresenterView {

    void onCompressPictureStart();

    /**
     * 压缩后的路径，与传入的顺序一一对应
     */
    void onCompressPictureSuccess(List<String> compressPaths);

    /**
     * index 为出错图片在传入列表中的下标，列表为空时为 -1
     */
    void onCompressPictureError(int index, Throwable e);
}
