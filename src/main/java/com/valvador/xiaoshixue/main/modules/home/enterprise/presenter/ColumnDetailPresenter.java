/*
 * Loads column, subject and recommended-audio lists for an IColumnDetailView. Each public method
 * first calls onColumnDetailStart, then builds a request, sends it through
 * NetWorks.commonSendRequest and subscribes with an observer. The observer passes the parsed
 * ColumnResponse body to onColumnDetailReturned, or the ApiException to onColumnDetailError. All
 * three methods report through those same view callbacks, so a view that calls more than one of
 * them cannot tell which request a result belongs to.
 */
package com.valvador.xiaoshixue.main.modules.home.enterprise.presenter;

import com.valvador.xiaoshixue.main.modules.home.enterprise.iview.IColumnDetailView;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.request.ColumnRequest;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.request.RecommendMusicRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * @describe：栏目详情
 */

public class ColumnDetailPresenter extends BasePresenter<IColumnDetailView> {
    public ColumnDetailPresenter(IColumnDetailView v) {
        super(v);
    }


    /**
     * 栏目详情
     * @param columnId   栏目id
     * @param pageIndex
     * @param pageSize
     */
    public void requestColumnDetailData(String columnId ,int pageIndex,int pageSize) {
        // The start callback runs on the calling thread before the request is built, so the view
        // can show its loading state first.
        mView.get().onColumnDetailStart();
        // Column id, page index and page size go into one ColumnRequest; ExcellentColumnFragment
        // passes page size 10 and a zero-based page index.
        ColumnRequest request_ = new ColumnRequest(columnId,pageIndex,pageSize);
        NetWorks.getInstance()
                .commonSendRequest(HomepageManager.getColumnDetailById(request_))
                .subscribe(new MvpSafetyObserver<Result<ColumnResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<ColumnResponse> result) {
                        // Unwraps the Retrofit Result to the parsed ColumnResponse; checking isOK
                        // and the server message is left to the view, as ExcellentColumnFragment
                        // does.
                        mView.get().onColumnDetailReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Network and API failures arrive here as ApiException, which the view
                        // turns into a message through getDisplayMessage.
                        mView.get().onColumnDetailError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }

    /**
     * 专题详情（供免费音频专栏使用）
     * @param subjectId
     * @param pageIndex
     * @param pageSize
     */
    public void getFreeAudioSubjectResource(String subjectId,int pageIndex, int pageSize) {
        mView.get().onColumnDetailStart();
        // The subject id is placed in the column-id slot of ColumnRequest; only the
        // HomepageManager call differs from requestColumnDetailData.
        ColumnRequest request_ = new ColumnRequest(subjectId,pageIndex,pageSize);
        NetWorks.getInstance()
                .commonSendRequest(HomepageManager.subjectResource(request_))
                .subscribe(new MvpSafetyObserver<Result<ColumnResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<ColumnResponse> result) {
                        mView.get().onColumnDetailReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onColumnDetailError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }


    /**
     * 推荐音频（供免费音频专栏使用）
     */
    public void requestRecommendMusic() {
        mView.get().onColumnDetailStart();
        // Uses a fixed string as its only request argument and sends no page index or size, so
        // every call asks for the same list.
        RecommendMusicRequest request_ = new RecommendMusicRequest("fcfa246f26d6456791413482696ee617");
        NetWorks.getInstance()
                .commonSendRequest(HomepageManager.getRecommendMusic(request_))
                .subscribe(new MvpSafetyObserver<Result<ColumnResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<ColumnResponse> result) {
                        // Recommended audio is parsed as a ColumnResponse and delivered through
                        // the same callback as column detail.
                        mView.get().onColumnDetailReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onColumnDetailError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }

}
