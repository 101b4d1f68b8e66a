/*
 * Loads album-image detail for a view. requestAlbumImageDetail tells the view that loading began,
 * wraps the id and type in an AlbumImageRequest, and sends it through NetWorks. The outcome is
 * routed to the view's result callback or its error callback.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.presenter;

import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.member_365.iview.IAlbumImageDetailView;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.request.AlbumImageRequest;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.AlbumImageResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class AlbumImageDetailPresenter extends BasePresenter<IAlbumImageDetailView> {


    public AlbumImageDetailPresenter(IAlbumImageDetailView iAlbumImageDetailView) {
        super(iAlbumImageDetailView);
    }

    public void requestAlbumImageDetail(String id,String type){
        // Signalled before the request is built or sent, so the view's loading state is already
        // set when the result or error callback arrives.
        mView.get().onAlbumImageDetailStart();
        AlbumImageRequest albumImageRequest = new AlbumImageRequest(id,type);
        // The observer is given mView, and each callback below reaches the view through
        // mView.get().
        NetWorks.getInstance().commonSendRequest(HomepageManager.getAlbumImageDetail(albumImageRequest)).subscribe(new MvpSafetyObserver<Result<AlbumImageResponse>>(mView) {
            @Override
            protected void onSuccess(Result<AlbumImageResponse> responseResult) {
                // Unwraps the Retrofit Result to its response and hands that response's parsed
                // body to the view.
                mView.get().onAlbumImageDetailReturned(responseResult.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onAlbumImageDetailError(e);
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
