/*
 * Callbacks for the new banner request, which delivers the same BannerResponse type as the
 * homepage banner view, or an ApiException.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.BannerResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface INewBannerInfoView extends IAddPresenterView {
    void onNewBannerInfoStart();

    void onNewBannerInfoReturned(BannerResponse response);

    void onNewBannerInfoError(ApiException e);
}
