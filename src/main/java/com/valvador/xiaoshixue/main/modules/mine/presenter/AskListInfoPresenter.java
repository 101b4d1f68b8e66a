/*
 * Requests one page of questions tied to a user telephone value and delivers them to an
 * IAskListInfoView. This presenter builds its parameters itself as a JSONObject and hands that
 * object to MineManager.getOtherPeopleQuestions, rather than using a request model class. The
 * payload is logged before sending.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import com.valvador.xiaoshixue.main.modules.mine.iview.IAskListInfoView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.OtherPeopleQuestionResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_util.MyLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava2.Result;

public class AskListInfoPresenter extends BasePresenter<IAskListInfoView> {
    public AskListInfoPresenter(IAskListInfoView view) {
        super(view);
    }

    public void requestAskListInfo( String userTel,int pageNumber, int pageSize) {
        mView.get().onAskListInfoStart();
        // With userTel "u", pageNumber 2 and pageSize 10, the object holds three keys: userTel
        // "u", pageSize 10 and pageNumber 2.
        JSONObject js = new JSONObject();
        try {
            js.put("userTel", userTel);
            js.put("pageSize", pageSize);
            js.put("pageNumber", pageNumber);
            MyLogUtil.e("TAG",js.toString());
        } catch (JSONException j) {
            // A put failure only prints the stack trace; execution carries on and the request is
            // still sent with whatever keys were added before the failure.
            j.printStackTrace();
        }
        NetWorks.getInstance().commonSendRequest(MineManager.getOtherPeopleQuestions(js)).
                subscribe(new MvpSafetyObserver<Result<OtherPeopleQuestionResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<OtherPeopleQuestionResponse> responseResult) {
                        // The returned body is forwarded unchanged; paging state is not kept here,
                        // so the caller must supply the next pageNumber itself.
                        mView.get().onAskListInfoReturned(responseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onAskListInfoError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
