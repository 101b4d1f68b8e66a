/*
 * Fetches one page of users matching a search key. The view is told the request started, the key,
 * offset and limit go into a FindQuestionUserListRequest handed to AskManager as an object, and
 * the response body is returned together with the caller's isLoadMore flag.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.presenter;

import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.quiz.Iview.IFindQuestionUserListView;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.FindQuestionUserListRequest;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.FindQuestionUserListResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class FindQuestionUserListPresenter extends BasePresenter<IFindQuestionUserListView> {

    public FindQuestionUserListPresenter(IFindQuestionUserListView view) {
        super(view);
    }

    public void inviteUserList(String key, int offset, int limit, boolean isLoadMore) {
        mView.get().onFindQuestionUserListStart();
        // No JSON body is built by hand here; the request object is passed straight to AskManager.
        FindQuestionUserListRequest request = new FindQuestionUserListRequest(key, offset, limit);
        NetWorks.getInstance().commonSendRequest(AskManager.findQuestionUserList(request)).subscribe(new MvpSafetyObserver<Result<FindQuestionUserListResponse>>(mView) {
            @Override
            protected void onSuccess(Result<FindQuestionUserListResponse> result) {
                // isLoadMore is captured from this call, so each response carries the flag of the
                // call that started it, even when two calls overlap.
                mView.get().onFindQuestionUserListReturn(result.response().body(), isLoadMore);
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onFindQuestionUserListError(e);
            }

            @Override
            protected void onDone() {

            }
        });
    }

}
