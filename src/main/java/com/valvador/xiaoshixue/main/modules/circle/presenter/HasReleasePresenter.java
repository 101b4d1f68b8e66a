/*
 * Asks whether publishing is open and reports the answer to an IHasReleaseView. hasRelease calls
 * onHasReleaseStart, builds a parameterless HasReleaseRequest, sends XyManager.hasRelease's GET
 * observable through NetWorks.commonSendRequest and subscribes with an MvpSafetyObserver bound to
 * the view. The view gets the response body on success or the ApiException on error.
 */
package com.valvador.xiaoshixue.main.modules.circle.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.circle.Iview.IHasReleaseView;
import com.valvador.xiaoshixue.main.modules.circle.manager.XyManager;
import com.valvador.xiaoshixue.main.modules.circle.model.request.HasReleaseRequest;
import com.valvador.xiaoshixue.main.modules.circle.model.response.HasReleaseResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * 发布服务是否开启
 */
public class HasReleasePresenter extends BasePresenter<IHasReleaseView> {

    public HasReleasePresenter(IHasReleaseView view) {
        super(view);
    }

    public void hasRelease(Context context) {

        // The start callback runs synchronously before the request exists, so the view can show a
        // loading state even if building or sending then throws.
        mView.get().onHasReleaseStart();

        HasReleaseRequest request = new HasReleaseRequest(context);

        NetWorks.getInstance().commonSendRequest(XyManager.hasRelease(request))
                .subscribe(new MvpSafetyObserver<Result<HasReleaseResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<HasReleaseResponse> Response) {
                        mView.get().onHasReleaseReturned(Response.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onHasReleaseError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
