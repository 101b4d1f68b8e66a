/*
 * Loads one page of a module's post list for an IModuleView. getModule calls onModuleStart, packs
 * module, user id, page index and page size into a ModuleRequest, sends XyManager.showModule's
 * observable through NetWorks.commonSendRequest and subscribes with an MvpSafetyObserver bound to
 * the view. The view receives the CommonXyListResponse body or the ApiException.
 */
package com.valvador.xiaoshixue.main.modules.circle.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.circle.Iview.IModuleView;
import com.valvador.xiaoshixue.main.modules.circle.manager.XyManager;
import com.valvador.xiaoshixue.main.modules.circle.model.request.ModuleRequest;
import com.valvador.xiaoshixue.main.modules.circle.model.response.CommonXyListResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * 模块列表
 */
public class ModulePresenter extends BasePresenter<IModuleView> {

    public ModulePresenter(IModuleView view) {
        super(view);
    }

    public void getModule(Context context, String module, long userId, int index, int count) {

        mView.get().onModuleStart();

        // index and count pass through unchanged; this presenter keeps no page state, so the
        // caller must track which page comes next and call again for it.
        ModuleRequest request = new ModuleRequest(context, module, userId, index, count);

        NetWorks.getInstance().commonSendRequest(XyManager.showModule(request))
                .subscribe(new MvpSafetyObserver<Result<CommonXyListResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<CommonXyListResponse> Response) {
                        mView.get().onModuleReturned(Response.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onModuleError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
