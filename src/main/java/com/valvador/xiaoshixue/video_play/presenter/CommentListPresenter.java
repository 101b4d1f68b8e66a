/*
 * Loads one page of comments and reports the outcome to ICommentListView. The view is told first
 * that loading started, then the request goes through InfoManager.commentList and
 * NetWorks.commonSendRequest. An MvpSafetyObserver bound to the view receives the result and
 * forwards either the response body or the ApiException.
 */
package com.valvador.xiaoshixue.video_play.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.video_play.iview.ICommentListView;
import com.valvador.xiaoshixue.video_play.manager.InfoManager;
import com.valvador.xiaoshixue.video_play.model.CommentListResponse;
import com.valvador.xiaoshixue.video_play.model.request.CommentListRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class CommentListPresenter extends BasePresenter<ICommentListView> {
    public CommentListPresenter(ICommentListView mView) {
        super(mView);
    }

    public void commentList(Context mContext, String resourceId, int pageNum, int pageSize){
        // The start callback fires before the request exists, so the view can show loading even if
        // building or sending fails.
        mView.get().onCommentListStart();
        CommentListRequest request = new CommentListRequest(mContext, resourceId, pageNum, pageSize);
        NetWorks.getInstance().commonSendRequest(InfoManager.commentList(request))
                .subscribe(new MvpSafetyObserver<Result<CommentListResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<CommentListResponse> value) {
                        // For a Retrofit response that is not successful, body() is null, so the
                        // view receives null in that case.
                        mView.get().onCommentListReturned(value.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onCommentListError(e);
                    }

                    // No shared completion work; success and error each notify the view
                    // themselves.
                    @Override
                    protected void onDone() {

                    }
                });
    }
}
