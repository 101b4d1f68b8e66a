/*
 * Fetches title info for an id and reports each stage to its ITitleInfoView. requestTitleInfo
 * first signals start, then wraps the id in a TitleRequest. It sends the call built by
 * HomepageManager through NetWorks. An MvpSafetyObserver built on mView forwards either the
 * success body or the ApiException to the view.
 */
package com.valvador.xiaoshixue.main.modules.home.project.presenter;

import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.project.iview.ITitleInfoView;
import com.valvador.xiaoshixue.main.modules.home.project.model.request.TitleRequest;
import com.valvador.xiaoshixue.main.modules.home.project.model.response.TitleResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class TitleInfoPresenter extends BasePresenter<ITitleInfoView> {

    public TitleInfoPresenter(ITitleInfoView view) {
        super(view);
    }

    /**
     * 请求标题信息
     */
    public void requestTitleInfo(String id) {
        // The start callback runs synchronously before the request is built, so the view hears of
        // the start before any result can arrive.
        mView.get().onTitleInfoStart();
        TitleRequest titleRequest = new TitleRequest(id);
        NetWorks.getInstance().commonSendRequest(HomepageManager.getTitleInfo(titleRequest)).subscribe(new MvpSafetyObserver<Result<TitleResponse>>(mView) {
            @Override
            protected void onSuccess(Result<TitleResponse> titleResponseResult) {
                // Passes the deserialized body of the Retrofit response to the view as-is, with no
                // null check here.
                mView.get().onTitleInfoReturned(titleResponseResult.response().body());
            }

            @Override
            public void onError(ApiException apiException) {
                mView.get().onTitleInfoError(apiException);
            }

            @Override
            protected void onDone() {
            }

        });


    }


}
