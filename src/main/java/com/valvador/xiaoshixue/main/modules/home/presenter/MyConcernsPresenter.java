/*
 * Loads a paged list of followed content using the daily-recommend view contract.
 * requestMyConcernsData wraps the page number and size in a DailyRecommendRequest and sends it
 * through HomepageManager.getMyConcernsData. It reports back through the onDailyRecommend
 * callbacks with a HomepageResponse body or an ApiException.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import com.valvador.xiaoshixue.main.modules.home.iview.IDailyRecommendView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.request.DailyRecommendRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class MyConcernsPresenter extends BasePresenter<IDailyRecommendView> {

    public MyConcernsPresenter(IDailyRecommendView iView) {
        super(iView);
    }

    /**
     * pagenum and pagesize go into the request untouched; the presenter does no range check on
     * them.
     */
    public void requestMyConcernsData(int pagenum, int pagesize) {
        mView.get().onDailyRecommendStart();
        // The third argument is fixed at 3.9 on every call, so callers cannot change it.
        DailyRecommendRequest request = new DailyRecommendRequest(pagenum, pagesize, 3.9d);
        NetWorks.getInstance().commonSendRequest(HomepageManager.getMyConcernsData(request))
                .subscribe(new MvpSafetyObserver<Result<HomepageResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<HomepageResponse> data) {
                        mView.get().onDailyRecommendReturned(data.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onDailyRecommendError(e);
                    }
                });
    }
}
