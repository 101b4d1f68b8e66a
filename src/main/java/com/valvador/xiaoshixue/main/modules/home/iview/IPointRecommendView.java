/*
 * Callbacks a view implements for the point-recommend request: a start notice, the
 * PointRecommendResponse on success, or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.PointRecommendResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IPointRecommendView extends IAddPresenterView {

    void onPointRecommendStart();

    void onPointRecommendReturned(PointRecommendResponse response);

    void onPointRecommendError(ApiException e);
}
