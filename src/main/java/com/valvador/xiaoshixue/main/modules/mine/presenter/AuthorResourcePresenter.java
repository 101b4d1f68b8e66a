/*
 * Loads one page of an author's resources, filtered by a resource type string, for an
 * IAuthorResourceView. All five arguments go straight into an AuthorResourceRequest; MineManager
 * turns that into the call NetWorks sends, and the observer reports the body or an ApiException
 * back to the view that started the load.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.mine.iview.IAuthorResourceView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.AuthorResourceResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.AuthorResourceRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class AuthorResourcePresenter extends BasePresenter<IAuthorResourceView> {
    public AuthorResourcePresenter(IAuthorResourceView view) {
        super(view);
    }

    public void authorResource(Context context, String authorTel, String resourceType, int pageNumber, int pageSize) {
        // Called before the request is built, so the view's loading state precedes any reply.
        mView.get().onAuthorResourceStart();
        // Arguments keep the parameter order of this method; type and page values are not checked
        // here and reach the request exactly as passed.
        AuthorResourceRequest authorResourceRequest = new AuthorResourceRequest(context, authorTel, resourceType, pageNumber, pageSize);
        NetWorks.getInstance().commonSendRequest(MineManager.authorResource(authorResourceRequest)).
                subscribe(new MvpSafetyObserver<Result<AuthorResourceResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<AuthorResourceResponse> responseResult) {
                        // The view gets the body unchanged.
                        mView.get().onAuthorResourceReturn(responseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onAuthorResourceError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }

}
