/*
 * Sends a question title to the tokenizer endpoint to get keywords back. The view is told the
 * request started, the title is placed in a JSON object posted as application/json through
 * AskManager, and the response body or the ApiException is passed to the matching view callback.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.presenter;

import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.quiz.Iview.ITokenizerView;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.TokenizerRequest;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.TokenizerResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava2.Result;

public class TokenizerPresenter extends BasePresenter<ITokenizerView> {

    public TokenizerPresenter(ITokenizerView view) {
        super(view);
    }


    public void getKeyString(String title) {
        mView.get().onTokenizerStart();
        // The body sent below comes from the JSONObject, not from this request object.
        TokenizerRequest request = new TokenizerRequest(title);
        JSONObject jsonObject = new JSONObject();
        try {
            // A null title removes the key in org.json, so the body becomes {} with no title
            // field.
            jsonObject.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 创建 RequestBody
        RequestBody requestbody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        NetWorks.getInstance().commonSendRequest(AskManager.getKeyString(requestbody)).subscribe(new MvpSafetyObserver<Result<TokenizerResponse>>(mView) {
            @Override
            protected void onSuccess(Result<TokenizerResponse> result) {
                mView.get().onTokenizerReturned(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onTokenizerError(e);
            }

            @Override
            protected void onDone() {

            }
        });
    }

}
