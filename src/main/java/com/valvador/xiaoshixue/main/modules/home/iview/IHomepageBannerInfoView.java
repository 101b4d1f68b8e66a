/*
 * Callbacks a view implements for the homepage banner request: a start notice, the BannerResponse
 * on success, or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.BannerResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IHomepageBannerInfoView extends IAddPresenterView {

    void onHomepageBannerInfoStart();

    void onHomepageBannerInfoReturned(BannerResponse response);

    void onHomepageBannerInfoError(ApiException e);
}
