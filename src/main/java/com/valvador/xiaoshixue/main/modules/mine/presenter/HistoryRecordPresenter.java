/*
 * Loads a page of history records for a view. historyRecord signals the view, wraps the context,
 * page and page size in a request, gets an Observable from MineManager and subscribes through the
 * shared NetWorks pipeline. Each outcome is routed back through mView: the body to
 * onHistoryRecordReturn and an ApiException to onHistoryRecordError.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.mine.iview.IHistoryRecordView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.HistoryRecordResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.HistoryRecordRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class HistoryRecordPresenter extends BasePresenter<IHistoryRecordView> {
    public HistoryRecordPresenter(IHistoryRecordView view) {
        super(view);
    }

    public void historyRecord(Context context,int page, int pageSize) {
        this.mView.get().onHistoryRecordStart();
        // page and pageSize reach the request unchecked, so paging bounds are left to the caller
        // and the server.
        HistoryRecordRequest historyRecordRequest = new HistoryRecordRequest(context,page,pageSize);
        Observable<Result<HistoryRecordResponse>> observable = MineManager.historyRecord(historyRecordRequest);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<HistoryRecordResponse>>(this.mView) {
            @Override
            protected void onSuccess(Result<HistoryRecordResponse> t) {
                HistoryRecordResponse historyRecordResponse = t.response().body();
                HistoryRecordPresenter.this.mView.get().onHistoryRecordReturn(historyRecordResponse);
            }

            @Override
            public void onError(ApiException e) {
                HistoryRecordPresenter.this.mView.get().onHistoryRecordError(e);
            }

            @Override
            protected void onDone() {

            }


        });
    }
}
