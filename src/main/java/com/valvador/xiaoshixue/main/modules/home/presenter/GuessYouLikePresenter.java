/*
 * Fetches the guess-you-like list for an IGuessYouLikeView. requestGuessYouLike tells the view
 * that loading started, sends a GuessLikeRequest built with no arguments through NetWorks, and
 * passes the response body or the ApiException back to the view. The view reaches the presenter
 * through the constructor and is read back from mView in every callback.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import com.valvador.xiaoshixue.main.modules.home.iview.IGuessYouLikeView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.request.GuessLikeRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.GuessLikeResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

//猜你喜欢
public class GuessYouLikePresenter extends BasePresenter<IGuessYouLikeView> {

    public GuessYouLikePresenter(IGuessYouLikeView iView) {
        super(iView);
    }

    /**
     * Each call starts a fresh request; nothing here cancels or merges an earlier one still in
     * flight.
     */
    public void requestGuessYouLike() {
        mView.get().onGuessYouLikeStart();
        GuessLikeRequest request = new GuessLikeRequest();
        NetWorks.getInstance().commonSendRequest(HomepageManager.getGuessYouLike(request))
                .subscribe(new MvpSafetyObserver<Result<GuessLikeResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GuessLikeResponse> data) {
                        mView.get().onGuessYouLikeReturned(data.response().body());
                    }

                    // Empty, so no completion signal reaches the view; success and error are the
                    // only outcomes it sees.
                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGuessYouLikeError(e);
                    }
                });
    }
}
