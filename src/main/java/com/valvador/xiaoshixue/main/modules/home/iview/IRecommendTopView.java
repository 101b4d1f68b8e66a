/*
 * Callbacks a view implements for the recommend-top request: a start notice, the
 * RecommendTopResponse on success, or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.RecommendTopResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IRecommendTopView extends IAddPresenterView {

    void onRecommendTopStart();

    void onRecommendTopReturned(RecommendTopResponse response);

    void onRecommendTopError(ApiException e);

}
