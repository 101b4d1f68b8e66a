/*
 * Callbacks for the paged user search run by FindQuestionUserListPresenter: a start signal, then a
 * response or an error.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.Iview;

import com.valvador.xiaoshixue.main.modules.ask.quiz.model.FindQuestionUserListResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IFindQuestionUserListView extends IAddPresenterView {

    void onFindQuestionUserListStart();

    /**
     * isLoadMore is the flag the presenter was called with, passed back unchanged so the view can
     * append a page instead of replacing the list.
     */
    void onFindQuestionUserListReturn(FindQuestionUserListResponse response, boolean isLoadMore);

    void onFindQuestionUserListError(ApiException e);
}
