/*
 * Asks the server for config values by a list of key types. The view is told the request started,
 * the list is placed under tKeyType in a JSON object, and that object is posted as an
 * application/json body through AskManager. The response body or the ApiException is then passed
 * back to the matching view callback.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.presenter;

import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.quiz.Iview.IConfigKeyIdView;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.ConfigKeyIdRequest;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.ConfigKeyIdResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava2.Result;

public class ConfigKeyIdPresenter extends BasePresenter<IConfigKeyIdView> {


    public ConfigKeyIdPresenter(IConfigKeyIdView view) {
        super(view);
    }

    public void configKeyId(List<String> list) {
        mView.get().onConfigKeyIdStart();
        // The body sent below is built from the JSONObject, not from this request object.
        ConfigKeyIdRequest request = new ConfigKeyIdRequest();
        request.settKeyType(list);

        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, putting null removes the key, so a null list sends the body {} with
            // no tKeyType entry at all.
            jsonObject.put("tKeyType", list == null ? null : list);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 创建 RequestBody
        RequestBody requestbody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        NetWorks.getInstance().commonSendRequest(AskManager.configKeyId(requestbody)).subscribe(new MvpSafetyObserver<Result<ConfigKeyIdResponse>>(mView) {
            @Override
            protected void onSuccess(Result<ConfigKeyIdResponse> result) {
                mView.get().onConfigKeyIdReturn(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onConfigKeyIdError(e);
            }

            @Override
            protected void onDone() {

            }
        });
    }

}
