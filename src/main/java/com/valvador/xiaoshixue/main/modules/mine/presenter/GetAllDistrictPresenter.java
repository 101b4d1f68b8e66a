/*
 * Fetches the full district list for an IGetAllDistrictView. A GetAllDistrictRequest built from
 * the Context is turned by MineManager.getAllDistrict into the call NetWorks sends; the observer
 * then delivers the body or an ApiException to the view. There are no paging arguments, so each
 * call asks for the whole list.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.mine.iview.IGetAllDistrictView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.GetAllDistrictResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.GetAllDistrictRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class GetAllDistrictPresenter extends BasePresenter<IGetAllDistrictView> {
    public GetAllDistrictPresenter(IGetAllDistrictView view) {
        super(view);
    }

    public void getAllDistrict(Context context) {
        // Runs before the request is built, so the start callback always comes first.
        mView.get().onGetAllDistrictStart();
        GetAllDistrictRequest getAllDistrictRequest = new GetAllDistrictRequest(context);
        NetWorks.getInstance().commonSendRequest(MineManager.getAllDistrict(getAllDistrictRequest)).
                subscribe(new MvpSafetyObserver<Result<GetAllDistrictResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetAllDistrictResponse> responseResult) {
                        // The body reaches the view unchanged; nothing is cached here, so a
                        // repeated call sends a new request.
                        mView.get().onGetAllDistrictReturned(responseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetAllDistrictError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
