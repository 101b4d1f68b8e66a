/*
 * Callbacks for the keyword list search: the presenter calls the start method first, then either
 * the returned method with the response body or the error method.
 */
package com.valvador.xiaoshixue.main.modules.home.search.iview;

import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchKeywordResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ISearchByKeywordListView extends IAddPresenterView {

    void onSearchByKeywordListStart();

    void onSearchByKeywordListReturned(SearchKeywordResponse searchKeywordResponse);

    void onSearchByKeywordListError(ApiException exception);

}
