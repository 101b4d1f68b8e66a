/*
 * Requests one page of data from HomepageManager.careMore and reports it to an ICareMoreView.
 * careMore signals the start, then builds a CareMoreRequest from the given Context, pageNum and
 * pageSize. It sends the request through NetWorks and passes either the body or the ApiException
 * to the view.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.home.iview.ICareMoreView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.request.CareMoreRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.CareMoreResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class CareMorePresenter extends BasePresenter<ICareMoreView> {
    public CareMorePresenter(ICareMoreView view) {
        super(view);
    }
    /**
     * pageNum and pageSize go into the request unchecked, so zero or negative values reach the
     * request as given; successive pages need successive calls.
     */
    public void careMore(Context context, int pageNum, int pageSize) {
        mView.get().onCareMoreStart();
        CareMoreRequest request = new CareMoreRequest(context,pageNum,pageSize);
        NetWorks.getInstance().commonSendRequest(
                HomepageManager.careMore(request)
        ).subscribe(new MvpSafetyObserver<Result<CareMoreResponse>>(mView) {
            @Override
            protected void onSuccess(Result<CareMoreResponse> result) {
                // Hands over body() unchanged; Retrofit gives null for a non-successful HTTP
                // status.
                mView.get().onCareMoreReturned(result.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                mView.get().onCareMoreError(e);
            }
        });
    }
}
