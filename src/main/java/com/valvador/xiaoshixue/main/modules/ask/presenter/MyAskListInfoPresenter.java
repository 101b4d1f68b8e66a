/*
 * Loads a page of asks through AskManager.getMyAskListInfo. The page number and size go into a
 * JSONObject passed as-is to AskManager, and NetWorks sends the call. The parsed MyAskResponse or
 * an ApiException then goes to the view.
 */
package com.valvador.xiaoshixue.main.modules.ask.presenter;

import com.valvador.xiaoshixue.main.modules.ask.iview.IMyAskListInfoView;
import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.model.response.MyAskResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_util.MyLogUtil;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava2.Result;

public class MyAskListInfoPresenter extends BasePresenter<IMyAskListInfoView> {
    public MyAskListInfoPresenter(IMyAskListInfoView iMyAskListInfoView) {
        super(iMyAskListInfoView);
    }

    public void requestMyAskListInfo(int pageNumber, int pageSize) {
        mView.get().onMyAskListInfoStart();
        // Example: pageNumber 2 and pageSize 10 yield {"pageNumber":2,"pageSize":10}, with numeric
        // values.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber", pageNumber);
            jsonObject.put("pageSize", pageSize);
            // Logged under the literal tag "TAG"; the empty catch means a JSONException still
            // sends whatever keys were added.
            MyLogUtil.e("TAG", jsonObject.toString());
        } catch (JSONException je) {
        }
        // The raw JSONObject is handed over, and turning it into the request body is left to
        // AskManager.
        Observable<Result<MyAskResponse>> observable = NetWorks.getInstance().commonSendRequest(AskManager.getMyAskListInfo(jsonObject));

        MvpSafetyObserver<Result<MyAskResponse>> mvpSafetyObserver = new MvpSafetyObserver<Result<MyAskResponse>>(mView) {
            // The parameter is the Retrofit Result, not the response itself; its body() is null on
            // a non-2xx reply.
            @Override
            protected void onSuccess(Result<MyAskResponse> myAskResponse) {
                //回调并告诉view已经拿到网络数据了
                mView.get().onMyAskListInfoReturned(myAskResponse.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onMyAskListInfoError(e);
            }

            @Override
            protected void onDone() {

            }
        };

        // Start fired first, so the view sees it before this page's result.
        observable.subscribe(mvpSafetyObserver);
    }

}
