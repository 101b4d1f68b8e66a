/*
 * Posts an answer to a question. The view is told the request started, the request's four fields
 * are copied into a JSON object, and that object is sent as an application/json body through
 * AskManager. The outcome goes back to the view through the view reference held by BasePresenter,
 * which is also handed to the MvpSafetyObserver.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.presenter;

import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.quiz.Iview.IAnswerQuestionView;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.AnswerQuestionRequest;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.AnswerQuestionResponse;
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

public class AnswerQuestionPresenter extends BasePresenter<IAnswerQuestionView> {

    public AnswerQuestionPresenter(IAnswerQuestionView view) {
        super(view);
    }

    public void answerQuestion(AnswerQuestionRequest request) {
        // The start callback runs before the body is built, so the view enters its loading state
        // even if building the JSON fails.
        mView.get().onAnswerStart();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("questionId", request.getQuestionId());
            jsonObject.put("content", request.getContent());
            jsonObject.put("fileId", request.getFileId());
            jsonObject.put("answerType", request.getAnswerType());
            MyLogUtil.e("==", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 创建 RequestBody
        RequestBody requestbody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        NetWorks.getInstance().commonSendRequest(AskManager.answerQuestion(requestbody)).subscribe(new MvpSafetyObserver<Result<AnswerQuestionResponse>>(mView) {
            @Override
            protected void onSuccess(Result<AnswerQuestionResponse> result) {
                // Only the response body is passed to the view, not the status or headers of the
                // Retrofit Result.
                mView.get().onAnswerResult(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onAnswerError(e);
            }

            @Override
            protected void onDone() {

            }
        });
    }

}
