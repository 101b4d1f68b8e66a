/*
 * Callbacks for the daily-recommend request: a start notice, a HomepageResponse on success (the
 * type the homepage holders bind), or an ApiException.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

//每日推荐  专栏
public interface IDailyRecommendView extends IAddPresenterView {
    void onDailyRecommendStart();

    void onDailyRecommendReturned(HomepageResponse response);

    void onDailyRecommendError(ApiException e);
}
