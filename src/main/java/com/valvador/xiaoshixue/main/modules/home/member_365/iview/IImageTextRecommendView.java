/*
 * Callbacks from ImageTextRecommendPresenter: the start callback is called before the recommend
 * request is sent, then either the returned callback with the response body or the error callback.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.iview;

import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.ImageTextRecommendResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 图文详情 -- 相关图文
 */
public interface IImageTextRecommendView extends IAddPresenterView {
    void onImageTextRecommendStart();

    void onImageTextRecommendError(ApiException e);

    void onImageTextRecommendReturned(ImageTextRecommendResponse response);
}
