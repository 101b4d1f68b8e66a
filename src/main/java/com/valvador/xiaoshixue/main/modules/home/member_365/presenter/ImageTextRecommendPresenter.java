/*
 * Loads the image-text items related to one item for an IImageTextRecommendView. It sends an
 * ImageTextRecommendRequest built from the id and authorTel, using the call from HomepageManager,
 * through NetWorks' commonSendRequest. An MvpSafetyObserver built on the view reference handles
 * the reply.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.presenter;

import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.member_365.iview.IImageTextRecommendView;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.request.ImageTextRecommendRequest;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.ImageTextRecommendResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * 相关图文 Presenter
 */
public class ImageTextRecommendPresenter extends BasePresenter<IImageTextRecommendView> {

    public ImageTextRecommendPresenter(IImageTextRecommendView view) {
        super(view);
    }

    public void requestImageTextRecommend(String id, String authorTel) {
        // The view is told first, before the request goes out, so its loading state is set before
        // any callback can arrive.
        mView.get().onImageTextRecommendStart();

        ImageTextRecommendRequest request = new ImageTextRecommendRequest(id, authorTel);
        NetWorks.getInstance().commonSendRequest(HomepageManager.getImageTextRecommend(request)).subscribe(new MvpSafetyObserver<Result<ImageTextRecommendResponse>>(mView) {
            @Override
            protected void onSuccess(Result<ImageTextRecommendResponse> result) {
                // Passes only the body of the Retrofit Result to the view.
                ImageTextRecommendPresenter.this.mView.get().onImageTextRecommendReturned(result.response().body());
            }

            // Left empty, so the view's returned and error callbacks must end any loading state.
            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                ImageTextRecommendPresenter.this.mView.get().onImageTextRecommendError(e);
            }
        });
    }
}
