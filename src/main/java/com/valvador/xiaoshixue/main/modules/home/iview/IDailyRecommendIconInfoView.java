/*
 * Callbacks a view implements for the daily-recommend icon info request: a start notice, the
 * DailyRecommendIconInfoResponse on success, or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.DailyRecommendIconInfoResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IDailyRecommendIconInfoView extends IAddPresenterView {

    void onDailyRecommendIconInfoStart();

    void onDailyRecommendIconInfoReturned(DailyRecommendIconInfoResponse response);

     void onDailyRecommendIconInfoError(ApiException e);
}
