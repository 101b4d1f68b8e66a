/*
 * Publishes a post and reports progress to an IShowsView. shows calls onShowsStart, builds a
 * ShowsRequest from module, text, type and data, sends XyManager.shows's POST observable through
 * NetWorks.commonSendRequest and subscribes with an MvpSafetyObserver bound to the view. The view
 * receives the ShowsResponse body or the ApiException.
 */
package com.valvador.xiaoshixue.main.modules.circle.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.circle.Iview.IShowsView;
import com.valvador.xiaoshixue.main.modules.circle.manager.XyManager;
import com.valvador.xiaoshixue.main.modules.circle.model.request.ShowsRequest;
import com.valvador.xiaoshixue.main.modules.circle.model.response.ShowsResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * 发布舒心圈
 */
public class ShowsPresenter extends BasePresenter<IShowsView> {

    public ShowsPresenter(IShowsView view) {
        super(view);
    }

    public void shows(Context context, String module, String text, String type, String data) {

        mView.get().onShowsStart();

        // Pass text unencoded: the ShowsRequest constructor URL-encodes it, so encoding it before
        // this call would encode it twice.
        ShowsRequest request = new ShowsRequest(context, module, text, type, data);

        NetWorks.getInstance().commonSendRequest(XyManager.shows(request))
                .subscribe(new MvpSafetyObserver<Result<ShowsResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<ShowsResponse> Response) {
                        mView.get().onShowsReturned(Response.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onShowsError(e);
                    }

                    // The view gets no completion call; it learns the end only from
                    // onShowsReturned or onShowsError.
                    @Override
                    protected void onDone() {

                    }
                });
    }
}
