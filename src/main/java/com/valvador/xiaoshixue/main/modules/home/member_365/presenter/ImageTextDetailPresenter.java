/*
 * Loads an image-text detail and hands the result to an IImageTextDetailView. It builds an
 * ImageTextDetailRequest from the id and type, gets the call from HomepageManager and sends it
 * through NetWorks' commonSendRequest, subscribing with an MvpSafetyObserver built on the same
 * view reference.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.presenter;

import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.member_365.iview.IImageTextDetailView;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.request.ImageTextDetailRequest;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.ImageTextDetailResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * 图文详情
 */
public class ImageTextDetailPresenter extends BasePresenter<IImageTextDetailView> {

    public ImageTextDetailPresenter(IImageTextDetailView view) {
        super(view);
    }

    public void requestImageTextDetail(String id, String type) {
        // Fires synchronously before the request is sent, so the view can show its loading state
        // before any result can arrive.
        mView.get().onImageTextDetailStart();

        ImageTextDetailRequest request = new ImageTextDetailRequest(id, type);
        NetWorks.getInstance().commonSendRequest(HomepageManager.getImageTextDetail(request)).subscribe(new MvpSafetyObserver<Result<ImageTextDetailResponse>>(mView) {
            @Override
            protected void onSuccess(Result<ImageTextDetailResponse> result) {
                // Unwraps the Retrofit Result and gives the view only the response body.
                ImageTextDetailPresenter.this.mView.get().onImageTextDetailReturned(result.response().body());
            }

            // Does nothing here, so the view must end any loading state in its returned or error
            // callback.
            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                ImageTextDetailPresenter.this.mView.get().onImageTextDetailError(e);
            }
        });
    }
}
