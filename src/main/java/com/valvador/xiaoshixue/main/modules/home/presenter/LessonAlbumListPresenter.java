/*
 * Loads a lesson album list for an ILessonAlbumListView using a LessonAlbumListRequest that the
 * caller builds. requestAlbumList first tells the view it started, then sends the request through
 * NetWorks and forwards either the response body or an ApiException to the view.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import com.valvador.xiaoshixue.main.modules.home.iview.ILessonAlbumListView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.request.LessonAlbumListRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.LessonAlbumListResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class LessonAlbumListPresenter extends BasePresenter<ILessonAlbumListView> {
    public LessonAlbumListPresenter(ILessonAlbumListView iView) {
        super(iView);
    }

    /**
     * The caller owns the request and whatever fields it sets; the presenter passes it to
     * HomepageManager unchanged.
     */
    public void requestAlbumList(LessonAlbumListRequest request) {
        mView.get().onAlbumListStart();
        NetWorks.getInstance().commonSendRequest(HomepageManager.getLessonAlbumList(request))
                .subscribe(new MvpSafetyObserver<Result<LessonAlbumListResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<LessonAlbumListResponse> data) {
                        mView.get().onAlbumListResult(data.response().body());
                    }

                    // Left empty: completion adds nothing beyond onAlbumListResult or
                    // onAlbumListError.
                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onAlbumListError(e);
                    }
                });
    }
}
