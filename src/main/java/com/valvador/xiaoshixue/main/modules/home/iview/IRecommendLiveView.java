/*
 * Callbacks a view implements for the recommend-live request: a start notice, the
 * RecommendLiveResponse on success, or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.RecommendLiveResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IRecommendLiveView extends IAddPresenterView {

    void onRecommendLiveStart();

    void onRecommendLiveReturned(RecommendLiveResponse response);

    void onRecommendLiveError(ApiException e);
}
