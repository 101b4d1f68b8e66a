/*
 * Loads one page of collected items for an IGetCollectionView. The Context and page arguments go
 * into a GetCollectionRequest, MineManager.getCollection builds the call, NetWorks sends it, and
 * the observer returns the body or an ApiException to the view that started the load.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.mine.iview.IGetCollectionView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.GetCollectionResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.GetCollectionRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class GetCollectionPresenter extends BasePresenter<IGetCollectionView> {
    public GetCollectionPresenter(IGetCollectionView view) {
        super(view);
    }

    public void getCollection(Context context,int pageNumber,int pageSize)
    {
        // Called first so the view can show loading before the asynchronous reply.
        mView.get().onGetCollectionStart();
        // Page values are passed through as given; this method checks neither range nor sign.
        GetCollectionRequest getCollectionRequest = new GetCollectionRequest(context ,pageNumber,pageSize);
        NetWorks.getInstance().commonSendRequest(MineManager.getCollection(getCollectionRequest)).
                subscribe(new MvpSafetyObserver<Result<GetCollectionResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetCollectionResponse> responseResult) {
                        // Each page is handed over on its own; the view, not this presenter, must
                        // join pages.
                        mView.get().onGetCollectionReturned(responseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetCollectionError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
