/*
 * Loads one page of the recommended post list for an IRecommendView. recommend calls
 * onRecommendStart, packs user id, page index and page size into a RecommendRequest, sends
 * XyManager.recommend's observable through NetWorks.commonSendRequest and subscribes with an
 * MvpSafetyObserver bound to the view. The view receives the CommonXyListResponse body or the
 * ApiException.
 */
package com.valvador.xiaoshixue.main.modules.circle.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.circle.Iview.IRecommendView;
import com.valvador.xiaoshixue.main.modules.circle.manager.XyManager;
import com.valvador.xiaoshixue.main.modules.circle.model.request.RecommendRequest;
import com.valvador.xiaoshixue.main.modules.circle.model.response.CommonXyListResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * 推荐圈列表
 */
public class RecommendPresenter extends BasePresenter<IRecommendView> {

    public RecommendPresenter(IRecommendView view) {
        super(view);
    }

    public void recommend(Context context, long userId, int index, int count) {

        mView.get().onRecommendStart();

        // Unlike ModulePresenter, no module name is sent here, yet both presenters receive the
        // same CommonXyListResponse type, so the two lists share one response model.
        RecommendRequest request = new RecommendRequest(context, userId, index, count);

        NetWorks.getInstance().commonSendRequest(XyManager.recommend(request))
                .subscribe(new MvpSafetyObserver<Result<CommonXyListResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<CommonXyListResponse> Response) {
                        mView.get().onRecommendReturned(Response.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onRecommendError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
