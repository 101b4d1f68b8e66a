/*
 * Loads a page of concerned asks. The page number and size are put into a JSONObject, which is
 * handed as-is to AskManager.getConcernAskListInfo and sent through NetWorks. The reply goes to
 * the view's returned or error callback.
 */
package com.valvador.xiaoshixue.main.modules.ask.presenter;

import com.valvador.xiaoshixue.main.modules.ask.iview.IConcernAskListInfoView;
import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.model.response.AskConcernResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_util.MyLogUtil;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava2.Result;

public class ConcernAskListInfoPresenter extends BasePresenter<IConcernAskListInfoView> {
    public ConcernAskListInfoPresenter(IConcernAskListInfoView iConcernAskListInfoView) {
        super(iConcernAskListInfoView);
    }

    public void requestConcernAskListInfo(int pageNumber, int pageSize) {
        mView.get().onConcernAskListInfoStart();
        // Example: page 1 of size 20 builds {"pageNumber":1,"pageSize":20}, with both values
        // stored as JSON numbers, not strings.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber",  pageNumber);
            jsonObject.put("pageSize",  pageSize);
            // Logged under the literal tag "TAG"; the empty catch lets a JSONException send
            // whatever keys were already added.
            MyLogUtil.e("TAG", jsonObject.toString());
        } catch (JSONException je) {
        }

        // The JSONObject itself, not a RequestBody, goes to AskManager, so how it becomes the
        // request body is left to that call.
        Observable<Result<AskConcernResponse>> observable = NetWorks.getInstance().commonSendRequest(AskManager.getConcernAskListInfo(jsonObject));

        MvpSafetyObserver<Result<AskConcernResponse>> mvpSafetyObserver = new MvpSafetyObserver<Result<AskConcernResponse>>(mView) {
            // The view gets the parsed page body; Retrofit yields a null body() for a non-2xx
            // reply.
            @Override
            protected void onSuccess(Result<AskConcernResponse> askConcernResponse) {
                //回调并告诉view已经拿到网络数据了
                mView.get().onConcernAskListInfoReturned(askConcernResponse.response().body());

            }

            @Override
            public void onError(ApiException e) {
                mView.get().onConcernAskListInfoError(e);
            }

            @Override
            protected void onDone() {

            }
        };

        observable.subscribe(mvpSafetyObserver);
    }

}
