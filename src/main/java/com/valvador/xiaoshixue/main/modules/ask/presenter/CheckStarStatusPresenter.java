/*
 * Asks the server for a resource's star status. The resource id goes into a JSON body, which is
 * wrapped as an application/json RequestBody and sent through AskManager.iGetCheckStar and
 * NetWorks. The parsed CheckStarResponse or an ApiException is then passed to the view.
 */
package com.valvador.xiaoshixue.main.modules.ask.presenter;

import com.valvador.xiaoshixue.main.modules.ask.iview.ICheckStarStatus;
import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.model.response.CheckStarResponse;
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

public class CheckStarStatusPresenter extends BasePresenter<ICheckStarStatus> {

    /**
     * Log tag for the JSON body printed before sending.
     */
    private static final String TAG = "CheckStarStatusPresenter";

    public CheckStarStatusPresenter(ICheckStarStatus iCheckStar) {
        super(iCheckStar);
    }

    public void requestCheckStarInfo(String resourceId) {
        mView.get().onCheckStarStart();
        JSONObject jsonObject = new JSONObject();
        try {
            // The key is spelled "resouceId" exactly. A resource id "7" gives {"resouceId":"7"},
            // and a null id leaves the body as {} under Android's org.json.
            jsonObject.put("resouceId", resourceId);
            MyLogUtil.e(TAG, jsonObject.toString());
        } catch (JSONException je) {
        }
        // The start callback runs again here, so the view receives it twice for each request.
        mView.get().onCheckStarStart();

        // With no charset in the media type, OkHttp writes the JSON as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());


        Observable<Result<CheckStarResponse>> observable = NetWorks.getInstance().commonSendRequest(AskManager.iGetCheckStar(requestBody));
        MvpSafetyObserver<Result<CheckStarResponse>> mvpSafetyObserver = new MvpSafetyObserver<Result<CheckStarResponse>>(mView) {

            @Override
            protected void onSuccess(Result<CheckStarResponse> checkStar) {
                //回调并告诉view已经拿到网络数据了
                mView.get().onCheckStarReturned(checkStar.response().body());
            }

            @Override
            public void onError(ApiException e) {

                mView.get().onCheckStarError(e);
            }

            @Override
            protected void onDone() {

            }
        };

        // Both start notifications come before this subscription, so they precede the reply.
        observable.subscribe(mvpSafetyObserver);
    }

}
