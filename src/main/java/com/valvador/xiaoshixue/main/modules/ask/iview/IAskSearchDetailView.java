/*
 * Callbacks for a view that shows one question picked from search results: a start hook, a
 * SearchAskDetailResponse hook and an ApiException hook.
 */
package com.valvador.xiaoshixue.main.modules.ask.iview;

import com.valvador.xiaoshixue.main.modules.ask.model.response.SearchAskDetailResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IAskSearchDetailView extends IAddPresenterView {
    //搜索结果为问题详情时显示问题详情
    void onAskSearchDetailStart();

    void onAskSearchDetailReturned(SearchAskDetailResponse response);

    void onAskSearchDetailError(ApiException e);
}
