/*
 * Fetches video or text page lists for a subject, type and status and reports to one
 * ISxPageListView. Both methods follow the same steps: signal start, build a PageListRequest, and
 * send it through NetWorks and the matching SxManager call. They then pass the body or the
 * ApiException to the view.
 */
package com.valvador.xiaoshixue.sx.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.home.model.request.PageListRequest;
import com.valvador.xiaoshixue.sx.iview.ISxPageListView;
import com.valvador.xiaoshixue.sx.manager.SxManager;
import com.valvador.xiaoshixue.sx.model.response.SxPageListResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class SxPageListPresenter extends BasePresenter<ISxPageListView> {
    public SxPageListPresenter(ISxPageListView view) {
        super(view);
    }

    public void videoPageList(Context context, String subject, int typeId, int status) {
        // Both list methods report to the same callbacks. If a video request and a text request
        // overlap, each result arrives in onPageListReturned in completion order, with nothing
        // marking which list it is.
        mView.get().onPageListStart();
        PageListRequest request = new PageListRequest(context, subject, typeId, status);
        NetWorks.getInstance().commonSendRequest(SxManager.videoPageList(request))
                .subscribe(new MvpSafetyObserver<Result<SxPageListResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<SxPageListResponse> result) {
                        // body() is null for an unsuccessful HTTP response and is passed on
                        // unchecked.
                        mView.get().onPageListReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onPageListError(e);
                    }

                    @Override
                    protected void onDone() {
                    }
                });
    }

    public void textPageList(Context context, String subject, int typeId, int status) {
        // Same flow as videoPageList; only the SxManager call differs, so the view must track
        // which list it asked for.
        mView.get().onPageListStart();
        PageListRequest request = new PageListRequest(context, subject, typeId, status);
        NetWorks.getInstance().commonSendRequest(SxManager.textPageList(request))
                .subscribe(new MvpSafetyObserver<Result<SxPageListResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<SxPageListResponse> result) {
                        // As in videoPageList, a null body from an unsuccessful response goes to
                        // the view as is.
                        mView.get().onPageListReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onPageListError(e);
                    }

                    @Override
                    protected void onDone() {
                    }
                });
    }
}
