/*
 * Fetches the dictionary entries for one type string for an IDictTypeView. The Context and type go
 * into a DictTypeRequest, MineManager.dictType turns it into the call NetWorks sends, and the
 * observer delivers the body or an ApiException to the view.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.mine.iview.IDictTypeView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.DictTypeResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.DictTypeRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class DictTypePresenter extends BasePresenter<IDictTypeView> {
    public DictTypePresenter(IDictTypeView view) {
        super(view);
    }

    public void dictType(Context context ,String type) {
        // Runs first so the view enters its loading state before the reply.
        mView.get().onDictTypeStart();
        // The type string is passed on as given; empty or null values are not filtered here.
        DictTypeRequest dictTypeRequest = new DictTypeRequest(context,type);
        NetWorks.getInstance().commonSendRequest(MineManager.dictType(dictTypeRequest)).
                subscribe(new MvpSafetyObserver<Result<DictTypeResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<DictTypeResponse> responseResult) {
                        // The body is forwarded unchanged.
                        mView.get().onDictTypeReturned(responseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onDictTypeError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
