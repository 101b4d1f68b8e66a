/*
 * Callbacks for the homepage detail search: the presenter calls the start method first, then
 * either the returned method with the response body or the error method.
 */
package com.valvador.xiaoshixue.main.modules.home.search.iview;

import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchHomepageDetailResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ISearchDetailView extends IAddPresenterView {

    void onSearchHomepageDetailStart();

    void onSearchHomepageDetailReturned(SearchHomepageDetailResponse searchHomepageDetailResponse);

    void onSearchHomepageDetailError(ApiException exception);

}
