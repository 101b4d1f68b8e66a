/*
 * Loads one page of comments for an ask item. The context, type id, page and limit go into an
 * AskCommentListRequest, AskManager turns it into the call, and NetWorks sends it. The observer
 * then reports the parsed page or an ApiException to the view.
 */
package com.valvador.xiaoshixue.main.modules.ask.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.ask.iview.IAskCommentListView;
import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.model.request.AskCommentListRequest;
import com.valvador.xiaoshixue.main.modules.ask.model.response.AskCommentListResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class AskCommentListPresenter extends BasePresenter<IAskCommentListView>
{
    public AskCommentListPresenter(IAskCommentListView iAskCommentListView) {
        super(iAskCommentListView);
    }

    /**
     * page and limit are passed through unchanged; no base or bound is applied to them here.
     */
    public void requestAskCommentList(Context context,final String type_id,int page,int limit) {
        mView.get().onAskCommentListStart();
        final AskCommentListRequest askCommentListRequest = new AskCommentListRequest(context,type_id,page,limit);

        Observable<Result<AskCommentListResponse>> observable = NetWorks.getInstance().commonSendRequest(AskManager.getAskCommentListInfo(askCommentListRequest));

        MvpSafetyObserver<Result<AskCommentListResponse>> mvpSafetyObserver = new MvpSafetyObserver<Result<AskCommentListResponse>>(mView) {
            // The view gets the response body as parsed; body() is null for a non-2xx Retrofit
            // response.
            @Override
            protected void onSuccess(Result<AskCommentListResponse> result) {
                //回调并告诉view已经拿到网络数据了
                mView.get().onAskCommentListReturned(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onAskCommentListError(e);
            }

            @Override
            protected void onDone() {

            }
        };

        // Start was already called, so the view sees it ahead of any result for this page.
        observable.subscribe(mvpSafetyObserver);
    }

}
