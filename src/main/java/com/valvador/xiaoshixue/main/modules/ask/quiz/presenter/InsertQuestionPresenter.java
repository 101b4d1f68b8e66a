/*
 * Posts a new question. The view gets the start callback, the given InsertQuestionRequest is
 * handed unchanged to AskManager, and the response body or the ApiException goes back to the view.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.presenter;

import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.quiz.Iview.InsertQuestionView;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.InsertQuestionRequest;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.InsertQuestionResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class InsertQuestionPresenter extends BasePresenter<InsertQuestionView> {


    public InsertQuestionPresenter(InsertQuestionView view) {
        super(view);
    }

    public void insertQuestion(InsertQuestionRequest request) {
        mView.get().onInsertQuestionStart();
        // The request object is sent as is, with no JSON body built here, unlike the presenters
        // that post answers or ask for details.
        NetWorks.getInstance().commonSendRequest(AskManager.insertQuestion(request)).subscribe(new MvpSafetyObserver<Result<InsertQuestionResponse>>(mView) {
            @Override
            protected void onSuccess(Result<InsertQuestionResponse> result) {
                mView.get().onInsertQuestionReturn(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onInsertQuestionError(e);
            }

            @Override
            protected void onDone() {

            }
        });
    }

}
