/*
 * Callbacks from ImageTextDetailPresenter: onImageTextDetailStart is called before the request is
 * sent, then either the returned callback with the response body or the error callback.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.iview;

import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.ImageTextDetailResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 图文详情
 */
public interface IImageTextDetailView extends IAddPresenterView {
    void onImageTextDetailStart();

    void onImageTextDetailError(ApiException e);

    void onImageTextDetailReturned(ImageTextDetailResponse response);
}
