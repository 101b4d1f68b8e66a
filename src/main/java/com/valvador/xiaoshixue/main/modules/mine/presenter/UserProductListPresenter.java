/*
 * Fetches the user's product list for a view. userProductList tells the view loading started,
 * builds a request from the context only, turns it into an Observable with MineManager and
 * subscribes through the shared NetWorks request path. mView then receives the response body in
 * onUserProductListReturned or an ApiException in onUserProductListError.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.mine.iview.IUserProductListView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.UserProductListResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.UserProductListRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class UserProductListPresenter extends BasePresenter<IUserProductListView> {
    public UserProductListPresenter(IUserProductListView view) {
        super(view);
    }

    public void userProductList(Context context) {

        // Start comes before the request so the view can show progress; no matching done call
        // follows, because onDone is empty.
        this.mView.get().onUserProductListStart();

        UserProductListRequest userProductListRequest = new UserProductListRequest(context);


        Observable<Result<UserProductListResponse>> observable = MineManager.userProductList(userProductListRequest);

        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<UserProductListResponse>>(this.mView) {

            @Override
            protected void onSuccess(Result<UserProductListResponse> t) {
                // The body is taken straight from the Retrofit response inside the Result and
                // passed on without a null check.
                UserProductListResponse userProductListResponse = t.response().body();
                UserProductListPresenter.this.mView.get().onUserProductListReturned(userProductListResponse);

            }

            @Override
            public void onError(ApiException e) {
                UserProductListPresenter.this.mView.get().onUserProductListError(e);
            }

            @Override
            protected void onDone() {

            }


        });
    }


}
