/*
 * Fetches a random page for a given screen size and reports progress to an IGetRandomPageView. It
 * tells the view the request started, builds a GetRandomPageRequest, and sends it through NetWorks
 * and SplashManager. It then forwards either the response body or the ApiException back to the
 * view.
 */
package com.valvador.xiaoshixue.splash.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.splash.iView.IGetRandomPageView;
import com.valvador.xiaoshixue.splash.manager.SplashManager;
import com.valvador.xiaoshixue.splash.response.GetRandomPageResponse;
import com.valvador.xiaoshixue.splash.response.request.GetRandomPageRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class GetRandomPagePresenter extends BasePresenter<IGetRandomPageView> {
    public GetRandomPagePresenter(IGetRandomPageView view) {
        super(view);
    }

    public void getRandomPage(Context context, int width, int height) {
        // The start callback runs synchronously before the request is built, so the view sees it
        // ahead of any result.
        mView.get().onGetRandomPageStart();
        GetRandomPageRequest request = new GetRandomPageRequest(context, width, height);
        NetWorks.getInstance().commonSendRequest(SplashManager.getRandomPage(request))
                .subscribe(new MvpSafetyObserver<Result<GetRandomPageResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetRandomPageResponse> result) {
                        // Retrofit's body() is null for an unsuccessful HTTP response, and nothing
                        // here checks for that before the view receives it.
                        mView.get().onGetRandomPageReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetRandomPageError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
