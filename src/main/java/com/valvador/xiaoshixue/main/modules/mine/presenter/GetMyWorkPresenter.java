/*
 * Fetches one page of the user's works for a view. getMyWork tells the view loading began, builds
 * a paged request from the context, has MineManager turn it into an Observable, and subscribes
 * through the common NetWorks pipeline. The response body goes to onGetMyWorkReturn and any
 * ApiException to onGetMyWorkError, both through the view held in mView.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.mine.iview.IGetMyWorkView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.GetMyWorkResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.GetMyWorkRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class GetMyWorkPresenter extends BasePresenter<IGetMyWorkView> {
    public GetMyWorkPresenter(IGetMyWorkView view) {
        super(view);
    }

    public void getMyWork(Context context,int page, int pageSize) {
        // Fired synchronously before the request is built, so the view sees this start ahead of
        // any return or error callback from this call.
        this.mView.get().onGetMyWorkStart();
        GetMyWorkRequest getMyWorkRequest = new GetMyWorkRequest(context,page,pageSize);
        Observable<Result<GetMyWorkResponse>> observable = MineManager.getMyWork(getMyWorkRequest);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<GetMyWorkResponse>>(this.mView) {
            @Override
            protected void onSuccess(Result<GetMyWorkResponse> t) {
                // Passed on as is, with no null check; Retrofit leaves body() null for a non-2xx
                // response.
                GetMyWorkResponse getMyWorkResponse = t.response().body();
                GetMyWorkPresenter.this.mView.get().onGetMyWorkReturn(getMyWorkResponse);
            }

            @Override
            public void onError(ApiException e) {
                GetMyWorkPresenter.this.mView.get().onGetMyWorkError(e);
            }

            @Override
            protected void onDone() {

            }


        });
    }
}
