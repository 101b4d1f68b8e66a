/*
 * Fetches the app's update information and reports it to an IGetUpdateInfoView. getGetUpdateInfo
 * tells the view it is starting and builds an empty request. It gets an Observable from
 * UpdateApiServiceManager, passes it through NetWorks.commonSendRequest, and subscribes with an
 * MvpSafetyObserver bound to the presenter's view reference. Both the success and error handlers
 * return silently once the observer reports the view detached. Otherwise success hands the HTTP
 * response body to the view, and failure hands over the ApiException. No callback tells the view
 * that the request has ended.
 */
package com.valvador.xiaoshixue.main.modules.home.update.presenter;

import com.valvador.xiaoshixue.main.modules.home.update.UpdateApiServiceManager;
import com.valvador.xiaoshixue.main.modules.home.update.iview.IGetUpdateInfoView;
import com.valvador.xiaoshixue.main.modules.home.update.model.GetUpdateInfoResponse;
import com.valvador.xiaoshixue.main.modules.home.update.model.request.GetUpdateInfoRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

/**
 * 类功能描述: 升级包信息获取 Presenter
 */
public class GetUpdateInfoPresenter extends BasePresenter<IGetUpdateInfoView> {

    public GetUpdateInfoPresenter(IGetUpdateInfoView getUpdateInfoView) {
        super(getUpdateInfoView);
    }

    public void getGetUpdateInfo() {
        // 网络请求开始
        mView.get().onGetUpdateInfoStart();
        GetUpdateInfoRequest getUpdateInfoRequest = new GetUpdateInfoRequest();
        Observable<Result<GetUpdateInfoResponse>> getUpdateInfoResponse = UpdateApiServiceManager.getUpdateInfo(getUpdateInfoRequest);
        NetWorks.getInstance()
                .commonSendRequest(getUpdateInfoResponse)
                .subscribe(new MvpSafetyObserver<Result<GetUpdateInfoResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetUpdateInfoResponse> getUpdateInfoResponseResult) {
                        // The reply arrives asynchronously, so the view may be gone by now; in
                        // that case nothing is delivered.
                        if (isDetached()) {
                            return;
                        }
                        // The body is passed on as is; for a non-2xx status, Retrofit gives a null
                        // body, which the view then receives.
                        GetUpdateInfoResponse getUpdateInfoResponse = getUpdateInfoResponseResult.response().body();
                        // 网络请求返回
                        mView.get().onGetUpdateInfoReturned(getUpdateInfoResponse);
                    }

                    @Override
                    protected void onDone() {
                        // 网络请求结束

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Same detachment guard as onSuccess, so a late failure is dropped once
                        // the view is gone.
                        if (isDetached()) {
                            return;
                        }
                        // 网络请求异常
                        mView.get().onGetUpdateInfoError(e);
                    }
                });

    }

}
