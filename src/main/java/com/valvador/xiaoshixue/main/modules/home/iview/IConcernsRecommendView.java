/*
 * Callbacks a view implements for the concerns-recommend request: a start notice, the
 * ConcernsRecommendResponse on success, or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.ConcernsRecommendResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IConcernsRecommendView extends IAddPresenterView {

    void onConcernsRecommendStart();

    void onConcernsRecommendReturned(ConcernsRecommendResponse response);

    void onConcernsRecommendError(ApiException e);
}
