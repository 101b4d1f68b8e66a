/*
 * Sends a delete-post request and reports it to an IDeleteView. delete calls onDeleteStart, builds
 * a DeleteRequest from the id, passes XyManager.delete's observable through
 * NetWorks.commonSendRequest and subscribes with an MvpSafetyObserver bound to the same view. The
 * view then receives either the response body or the ApiException; onDone adds nothing.
 */
package com.valvador.xiaoshixue.main.modules.circle.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.circle.Iview.IDeleteView;
import com.valvador.xiaoshixue.main.modules.circle.manager.XyManager;
import com.valvador.xiaoshixue.main.modules.circle.model.request.DeleteRequest;
import com.valvador.xiaoshixue.main.modules.circle.model.response.DeleteResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * 删除动态
 */
public class DeletePresenter extends BasePresenter<IDeleteView> {

    public DeletePresenter(IDeleteView view) {
        super(view);
    }

    public void delete(Context context, String id) {

        mView.get().onDeleteStart();

        DeleteRequest request = new DeleteRequest(context, id);

        NetWorks.getInstance().commonSendRequest(XyManager.delete(request))
                .subscribe(new MvpSafetyObserver<Result<DeleteResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<DeleteResponse> Response) {
                        // Retrofit's body() is null for a non-2xx status, so the view may get a
                        // null DeleteResponse if such a response reaches onSuccess.
                        mView.get().onDeleteReturned(Response.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onDeleteError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
