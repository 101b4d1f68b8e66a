/*
 * Submits a complaint about a comment and reports the result to IComplainCommentView. It signals
 * start, builds a ComplainCommentRequest, sends it through InfoManager.complainComment and
 * NetWorks.commonSendRequest, and forwards either the body or the ApiException. The observer is
 * bound to the view.
 */
package com.valvador.xiaoshixue.video_play.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.video_play.iview.IComplainCommentView;
import com.valvador.xiaoshixue.video_play.manager.InfoManager;
import com.valvador.xiaoshixue.video_play.model.ComplainCommentResponse;
import com.valvador.xiaoshixue.video_play.model.request.ComplainCommentRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class ComplainCommentPresenter extends BasePresenter<IComplainCommentView> {
    public ComplainCommentPresenter(IComplainCommentView mView) {
        super(mView);
    }

    /**
     * No disposable is kept, so repeated calls send separate complaints and each one reports back
     * through the same callbacks.
     */
    public void complainComment(Context mContext, String commentId, String info) {
        mView.get().onComplainCommentStart();
        ComplainCommentRequest request = new ComplainCommentRequest(mContext, commentId, info);
        NetWorks.getInstance().commonSendRequest(InfoManager.complainComment(request))
                .subscribe(new MvpSafetyObserver<Result<ComplainCommentResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<ComplainCommentResponse> value) {
                        // A non-successful Retrofit response has a null body(), so the view must
                        // accept null here.
                        mView.get().onComplainCommentReturned(value.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onComplainCommentError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
