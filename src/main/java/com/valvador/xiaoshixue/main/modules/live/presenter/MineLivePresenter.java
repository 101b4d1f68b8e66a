/*
 * Loads the user's own lives page by page for a list view. getMineLiveList either refreshes from
 * page 1 or advances to the next page, asks for 10 rows, and passes the rows to the view along
 * with a flag telling whether more may follow.
 */
package com.valvador.xiaoshixue.main.modules.live.presenter;

import com.valvador.xiaoshixue.main.modules.live.iview.IMineLiveListView;
import com.valvador.xiaoshixue.main.modules.live.manager.LiveManager;
import com.valvador.xiaoshixue.main.modules.live.model.response.MineLiveResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_util.CollectionUtil;

import retrofit2.adapter.rxjava2.Result;

public class MineLivePresenter extends BasePresenter<IMineLiveListView> {
    /**
     * 1-based page of the last request; the first refresh asks for page 1.
     */
    private int pageIndex = 1;

    public MineLivePresenter(IMineLiveListView view) {
        super(view);
    }

    public void getMineLiveList(boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
        } else {
            // Advanced before the request and rolled back on error, so a later load-more asks
            // for the failed page again.
            pageIndex++;
        }
        // Captured so the error handler can tell whether a later call has since moved pageIndex.
        final int requestedPage = pageIndex;

        NetWorks.getInstance().commonSendRequest(LiveManager.getMineLiveList(pageIndex, 10))
                .subscribe(new MvpSafetyObserver<Result<MineLiveResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<MineLiveResponse> response) {
                        MineLiveResponse liveResponse = response.response().body();
                        // The more-data flag is true whenever this page returned any rows, so an
                        // empty page is what stops loading more.
                        mView.get().onMineLiveListReturn(isRefresh, CollectionUtil.notEmpty(liveResponse.getRows()), liveResponse.getRows(), null);
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Example: after page 2, load-more requests 3 and fails, so pageIndex
                        // returns to 2. If a refresh has reset pageIndex to 1 in the meantime, 1
                        // is not 3, and nothing is undone.
                        if (!isRefresh && pageIndex == requestedPage) {
                            pageIndex--;
                        }
                        mView.get().onMineLiveListReturn(isRefresh, false, null, e.getDisplayMessage());
                    }

                });
    }

}
