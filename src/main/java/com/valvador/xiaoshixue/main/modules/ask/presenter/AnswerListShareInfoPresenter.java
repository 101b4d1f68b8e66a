/*
 * Requests share info for a question's answer list. The id is written by hand into a JSON body
 * under "questionId" and sent as application/json through AskManager and the NetWorks client. The
 * outcome then goes to the view's returned or error callback.
 */
package com.valvador.xiaoshixue.main.modules.ask.presenter;

import com.valvador.xiaoshixue.main.modules.ask.iview.IAnswerListShareInfoView;
import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.model.request.AnswerListShareInfoRequest;
import com.valvador.xiaoshixue.main.modules.ask.model.response.AnswerListShareInfoResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_util.MyLogUtil;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava2.Result;

public class AnswerListShareInfoPresenter extends BasePresenter<IAnswerListShareInfoView>
{
    public AnswerListShareInfoPresenter(IAnswerListShareInfoView iAnswerListShareInfoView) {
        super(iAnswerListShareInfoView);
    }

    public void requestAnswerListShareInfo(final String id) {
        mView.get().onAnswerListShareInfoStart();
        final AnswerListShareInfoRequest answerListRequest = new AnswerListShareInfoRequest(id);
        // Example: id "42" gives {"questionId":"42"}; with Android's org.json a null id removes
        // the key, so the body becomes {}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("questionId", id);
            MyLogUtil.e("QuestionDetailPresenter",jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The media type names no charset, so OkHttp encodes the string as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());


        Observable<Result<AnswerListShareInfoResponse>> observable = NetWorks.getInstance().commonSendRequest(AskManager.getAnswerListShareInfo(body));

        MvpSafetyObserver<Result<AnswerListShareInfoResponse>> mvpSafetyObserver = new MvpSafetyObserver<Result<AnswerListShareInfoResponse>>(mView) {
            @Override
            protected void onSuccess(Result<AnswerListShareInfoResponse> result) {
                //回调并告诉view已经拿到网络数据了
                mView.get().onAnswerListShareInfoReturned(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onAnswerListShareInfoError(e);
            }

            @Override
            protected void onDone() {

            }
        };
        // Start was signalled first, so it precedes this call's returned or error callback.
        observable.subscribe(mvpSafetyObserver);

    }

}
