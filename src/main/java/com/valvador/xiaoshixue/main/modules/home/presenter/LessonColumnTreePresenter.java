/*
 * Requests the lesson column tree for an ILessonColumnTreeView. requestLessonColumnTree signals
 * the start and asks HomepageManager for the call with no request object. It sends that call
 * through NetWorks and passes the ColumnTreeResponse body or the ApiException back to the view.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import com.valvador.xiaoshixue.main.modules.home.iview.ILessonColumnTreeView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.response.ColumnTreeResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * 课程 栏目树
 */
public class LessonColumnTreePresenter extends BasePresenter<ILessonColumnTreeView> {
    public LessonColumnTreePresenter(ILessonColumnTreeView iView) {
        super(iView);
    }

    /**
     * Takes no input, so every call asks for the same tree; repeated calls each send a new
     * request.
     */
    public void requestLessonColumnTree() {
        mView.get().onColumnTreeStart();
        NetWorks.getInstance().commonSendRequest(HomepageManager.getLessonColumnTree())
                .subscribe(new MvpSafetyObserver<Result<ColumnTreeResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<ColumnTreeResponse> data) {
                        mView.get().onColumnTreeResult(data.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    // Failures arrive as ApiException from MvpSafetyObserver and are forwarded
                    // unchanged.
                    @Override
                    public void onError(ApiException e) {
                        mView.get().onColumnTreeError(e);
                    }
                });
    }

}
