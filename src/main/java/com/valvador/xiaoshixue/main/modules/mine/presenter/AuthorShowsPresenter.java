/*
 * Loads one page of an author's shows, identified by a telephone value, for an IAuthorShowsView.
 * The Context, telephone and page arguments are wrapped in an AuthorShowsRequest, MineManager
 * builds the call from it, NetWorks sends it, and the observer routes either the body or an
 * ApiException back to the same view.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.mine.iview.IAuthorShowsView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.AuthorShowsResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.AuthorShowsRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class AuthorShowsPresenter extends BasePresenter<IAuthorShowsView> {
    public AuthorShowsPresenter(IAuthorShowsView view) {
        super(view);
    }

    public void authorShows(Context context,String authorTel,int pageNumber, int pageSize) {
        // Runs first so the view can show loading before the asynchronous reply arrives.
        mView.get().onAuthorShowStart();
        AuthorShowsRequest authorShowsRequest = new AuthorShowsRequest(context,authorTel,pageNumber, pageSize);
        NetWorks.getInstance().commonSendRequest(MineManager.authorShows(authorShowsRequest)).
                subscribe(new MvpSafetyObserver<Result<AuthorShowsResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<AuthorShowsResponse> responseResult) {
                        // Nothing is stored in the presenter; each page is handed to the view as
                        // it arrives, so the view must merge pages itself.
                        mView.get().onAuthorShowReturn(responseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onAuthorShowError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
