/*
 * Sends a delete request built only from a Context and reports the outcome to an IDeleteView
 * through its onDeleteCacheSize callbacks. The method starts the view's loading state, lets
 * MineManager.delete build the call from a DeleteRequest, sends it through NetWorks, and forwards
 * either the response body or an ApiException.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.mine.iview.IDeleteView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.DeleteResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.DeleteRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class DeletePresenter extends BasePresenter<IDeleteView> {
    public DeletePresenter(IDeleteView view) {
        super(view);
    }

    public void delete(Context context) {
        // Called before the request is built, so the start callback always precedes the other two.
        mView.get().onDeleteCacheSizeStart();
        DeleteRequest deleteRequest = new DeleteRequest(context);
        NetWorks.getInstance().commonSendRequest(MineManager.delete(deleteRequest)).
                subscribe(new MvpSafetyObserver<Result<DeleteResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<DeleteResponse> responseResult) {
                        // The view receives the body as is; this presenter does no check of its
                        // own.
                        mView.get().onDeleteCacheSizeReturn(responseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onDeleteCacheSizeError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
