/*
 * Callbacks for the recommend-author request: a start notice, a ConcernsAuthorResponse on success,
 * or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.ConcernsAuthorResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IRecommendAuthorView  extends IAddPresenterView {
    void onRecommendAuthorStart();

    void onRecommendAuthorReturned(ConcernsAuthorResponse response);

    void onRecommendAuthorError(ApiException e);
}
