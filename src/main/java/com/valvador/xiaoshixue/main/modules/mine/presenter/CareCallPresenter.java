/*
 * Loads one page of the careAll list for an ICareAllView. The Context and page arguments become a
 * CareAllRequest, MineManager.careAll builds the call, NetWorks sends it, and the observer returns
 * the body or an ApiException through the view's onCareAllSize callbacks.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.mine.iview.ICareAllView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.CareAllResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.CareAllRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class CareCallPresenter extends BasePresenter<ICareAllView> {
    public CareCallPresenter(ICareAllView view) {
        super(view);
    }

    public void careAll(Context context, int pageNumber, int pageSize) {
        // Fires before the request object exists, so the start signal always precedes the reply or
        // error callback.
        mView.get().onCareAllSizeStart();
        CareAllRequest careAllRequest = new CareAllRequest(context, pageNumber, pageSize);
        NetWorks.getInstance().commonSendRequest(MineManager.careAll(careAllRequest)).
                subscribe(new MvpSafetyObserver<Result<CareAllResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<CareAllResponse> responseResult) {
                        // The body is passed through unchanged; no paging bookkeeping happens
                        // here.
                        mView.get().onCareAllSizeReturn(responseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onCareAllSizeError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
