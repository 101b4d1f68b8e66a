/*
 * Fetches profile information for one author, keyed by a telephone value, for an IAuthorInfoView.
 * The method serialises a one-key JSON object into an okhttp RequestBody itself, so
 * MineManager.authorInfo receives a ready JSON body instead of a request model. The reply, or an
 * ApiException, then goes back to the view.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.mine.iview.IAuthorInfoView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.AuthorInfoResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_util.MyLogUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava2.Result;

public class AuthorInfoPresenter extends BasePresenter<IAuthorInfoView> {
    public AuthorInfoPresenter(IAuthorInfoView view) {
        super(view);
    }

    public void authorInfo(Context context ,String authorTel) {
        // Signals the start before the body is built, so even a slow serialisation happens after
        // the view shows it is loading.
        mView.get().onAuthorInfStart();
        JSONObject js = new JSONObject();
        try {
            js.put("authorTel", authorTel);
            MyLogUtil.e("TAG",js.toString());
        } catch (JSONException j) {
        }
        // With authorTel "a" the body text is {"authorTel":"a"}, sent as application/json; the
        // empty catch above lets execution reach this line even if put had thrown.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), js.toString());
        NetWorks.getInstance().commonSendRequest(MineManager.authorInfo(requestBody)).
                subscribe(new MvpSafetyObserver<Result<AuthorInfoResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<AuthorInfoResponse> responseResult) {
                        // The body goes to the view unchanged.
                        mView.get().onAuthorInfReturn(responseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onAuthorInfError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
