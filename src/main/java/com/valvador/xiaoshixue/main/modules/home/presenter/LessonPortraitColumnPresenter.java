/*
 * Fetches the portrait column listing for an ILessonPortraitColumnView.
 * requestLessonPortraitColumn calls onLessonPortraitColumnStart before anything is sent, so the
 * view can show a loading state. It then sends the HomepageManager call through NetWorks and
 * reports the response body or the ApiException.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import com.valvador.xiaoshixue.main.modules.home.iview.ILessonPortraitColumnView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.response.LessonPortraitColumnResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * 课程 => 人像栏目
 */
public class LessonPortraitColumnPresenter extends BasePresenter<ILessonPortraitColumnView> {

    public LessonPortraitColumnPresenter(ILessonPortraitColumnView iView) {
        super(iView);
    }

    public void requestLessonPortraitColumn() {
        // Runs before the request exists, so the start callback comes before the result or error
        // callback.
        mView.get().onLessonPortraitColumnStart();
        NetWorks.getInstance().commonSendRequest(HomepageManager.getLessonPortraitColumn())
                .subscribe(new MvpSafetyObserver<Result<LessonPortraitColumnResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<LessonPortraitColumnResponse> data) {
                        mView.get().onLessonPortraitColumnResult(data.response().body());
                    }

                    // No completion work; the view learns that the request ended only through the
                    // result or error callback.
                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onLessonPortraitColumnError(e);
                    }
                });
    }

}
