/*
 * Callbacks a view implements for the page list request: a start notice, the PageListResponse on
 * success, or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.PageListResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IPageListView extends IAddPresenterView {
    void onPageListStart();

    void onPageListReturned(PageListResponse response);

    void onPageListError(ApiException e);
}
