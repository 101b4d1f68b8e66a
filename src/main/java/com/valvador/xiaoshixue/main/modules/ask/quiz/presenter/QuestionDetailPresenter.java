/*
 * Loads one question's details by id. The id is wrapped in a JSON object and logged, the view is
 * told the request started, and the body is posted as application/json through AskManager, with
 * the result or the error routed back to the view callbacks.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.presenter;

import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.quiz.Iview.IQuestionDetailView;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.QuestionDetailResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_util.MyLogUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava2.Result;

public class QuestionDetailPresenter extends BasePresenter<IQuestionDetailView> {

    public QuestionDetailPresenter(IQuestionDetailView view) {
        super(view);
    }

    public void getQuestionDetail(String questionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("questionId", questionId);
            MyLogUtil.e("QuestionDetailPresenter", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 创建 RequestBody
        RequestBody requestbody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // Unlike the other presenters here, the start callback comes after the body is built, just
        // before sending.
        mView.get().onQuestionDetailStart();
        NetWorks.getInstance().commonSendRequest(AskManager.getQuestionDetail(requestbody)).subscribe(new MvpSafetyObserver<Result<QuestionDetailResponse>>(mView) {
            @Override
            protected void onSuccess(Result<QuestionDetailResponse> result) {
                mView.get().onQuestionDetailResult(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onQuestionDetailError(e);
            }

            @Override
            protected void onDone() {

            }
        });
    }

}
