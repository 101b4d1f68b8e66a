/*
 * Loads one page of content under a given id in three variants: video, text and course resource.
 * Each public method follows the same steps. It signals onPageListStart and builds a
 * PageListRequest from the context, id, page number and size. It then sends the matching
 * HomepageManager call through NetWorks and returns the PageListResponse body or the ApiException
 * to the view. All three report through the same IPageListView callbacks, so the view cannot tell
 * from the callback which method produced a page.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.home.iview.IPageListView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.request.PageListRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.PageListResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * 分页内容列表
 */
public class PageListPresenter extends BasePresenter<IPageListView> {


    public PageListPresenter(IPageListView iView) {
        super(iView);
    }

    /**
     * Video list variant; the Context is handed to the PageListRequest constructor along with the
     * id and paging values.
     */
    public void videoPageList(Context context, String id, int pagenum, int pagesize) {

        mView.get().onPageListStart();

        PageListRequest request = new PageListRequest(context, id, pagenum, pagesize);

        // Only the endpoint differs from textPageList and courseResource; request building and
        // callbacks are identical.
        NetWorks.getInstance().commonSendRequest(HomepageManager.videoPageList(request))
                .subscribe(new MvpSafetyObserver<Result<PageListResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<PageListResponse> data) {
                        mView.get().onPageListReturned(data.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onPageListError(e);
                    }
                });
    }

    /**
     * Text list variant, using HomepageManager.textPageList with the same request shape as
     * videoPageList.
     */
    public void textPageList(Context context, String id, int pagenum, int pagesize) {

        mView.get().onPageListStart();

        PageListRequest request = new PageListRequest(context, id, pagenum, pagesize);

        NetWorks.getInstance().commonSendRequest(HomepageManager.textPageList(request))
                .subscribe(new MvpSafetyObserver<Result<PageListResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<PageListResponse> data) {
                        mView.get().onPageListReturned(data.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onPageListError(e);
                    }
                });
    }

    /**
     * Course resource variant. If it runs while another list call is still pending, both replies
     * land in onPageListReturned in the order they arrive, with no tag telling them apart.
     */
    public void courseResource(Context context, String id, int pagenum, int pagesize) {

        mView.get().onPageListStart();

        PageListRequest request = new PageListRequest(context, id, pagenum, pagesize);

        NetWorks.getInstance().commonSendRequest(HomepageManager.courseResourcePageList(request))
                .subscribe(new MvpSafetyObserver<Result<PageListResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<PageListResponse> data) {
                        mView.get().onPageListReturned(data.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    // Shared error callback: a failed page from any of the three methods arrives
                    // here in the same way.
                    @Override
                    public void onError(ApiException e) {
                        mView.get().onPageListError(e);
                    }
                });
    }

}
