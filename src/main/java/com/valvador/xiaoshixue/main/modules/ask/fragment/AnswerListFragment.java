/*
 * Shows the answer list for one question in a WebView and lets the page and the app call each
 * other. The arguments give the question id and user name, initView loads the H5 page built from
 * them, and initWebView registers JsNative as AppCommonInterface. Page script can then open answer
 * details, the answer editor, image preview and personal pages, or post EventBus events. The app
 * in turn calls changeListData and changeInviteNames to run the page's own getList and
 * changeInviteNames functions.
 */
package com.valvador.xiaoshixue.main.modules.ask.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.valvador.xiaoshixue.image_preview.ImagePreviewActivity;
import com.valvador.xiaoshixue.main.modules.ask.AnswerDetailActivity;
import com.valvador.xiaoshixue.main.modules.ask.model.AnswerListLoadingOverEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.AnswerListNeedLoginOutEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.ClickInviteAnswerEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.PersonalEntryBean;
import com.valvador.xiaoshixue.main.modules.ask.model.UpdateConcernAskDataEvent;
import com.valvador.xiaoshixue.main.modules.ask.quiz.AnswerQuestionActivity;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.ixtaro.lib_base.web.H5Config;
import com.ixtaro.lib_base.web.JsSDKWebViewFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnswerListFragment extends JsSDKWebViewFragment {
    /**
     * This bundle key is quesId here but question_id in AnswerDetailFragment; each fragment reads
     * only its own key.
     */
    private static final String EXTRA_QUESTION_ID = "quesId";
    private static final String ENTRY_USER_NAME="userName";
    private static final String ANSWER_LIST_URL = "/questionsAnswers";
    private Context mContext;
    private String mQuesId;
    private String mUserName;

    public static AnswerListFragment newInstance(String question_id, String userName) {
        AnswerListFragment fragment = new AnswerListFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_QUESTION_ID, question_id);
        args.putString(ENTRY_USER_NAME, userName);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void initData() {
        super.initData();
        mContext = getContext();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mQuesId = arguments.getString(EXTRA_QUESTION_ID);
            mUserName=arguments.getString(ENTRY_USER_NAME);
        }

    }
    @Override
    public void initView() {
        super.initView();
        loadH5Url(mQuesId);

    }

    public void loadH5Url(String quesId) {
        // For example, quesId 42 and userName u1 give the H5 base plus
        // /questionsAnswers?quesId=42&userName=u1.
        String url =H5Config.getUrl(mContext) + ANSWER_LIST_URL + "?quesId=" + quesId+"&"+ENTRY_USER_NAME+"="+mUserName;
        loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        // Done before super.onDestroyView, so no EventBus delivery reaches this fragment once its
        // view is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        mWebViewEx.getSettings().setDomStorageEnabled(true);
        // Unlike the bridge on the detail page, this one also gets the user name, which
        // onItemClick forwards to AnswerDetailActivity.
        mWebViewEx.addJavascriptInterface(new JsNative(mContext, mQuesId,mUserName), "AppCommonInterface");
    }
    @SuppressLint("SetJavaScriptEnabled")
    public void changeListData(){
        // Skips the call when there is no WebView, so calling it too early does nothing.
        if(mWebViewEx!=null){
            // Loading a javascript: URL runs getList in the current page without reloading it.
            mWebViewEx.loadUrl("javascript:getList()");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void changeInviteNames(){
        if(mWebViewEx!=null){
            mWebViewEx.loadUrl("javascript:changeInviteNames()");
        }
    }

    static class JsNative {
        private Context mContext;
        private String mQuesId;
        private String mUserName;
        public JsNative(Context context,String quesId,String userName) {
            mContext = context;
            mQuesId = quesId;
            mUserName=userName;
        }

        @JavascriptInterface
        public void onItemClick(String quesId) {
            AnswerDetailActivity.start(mContext, quesId,mUserName);
        }

        @JavascriptInterface
        public void onToAnswerClick() {
            // Passes the fixed third argument "0", unlike the detail page, which calls the
            // two-argument start.
            AnswerQuestionActivity.start(mContext, mQuesId,"0");
        }

        @JavascriptInterface
        public void loadingOver() {
            EventBus.getDefault().post(new AnswerListLoadingOverEvent());
        }

        /**
         * 图片预览
         */
        @JavascriptInterface
        public void entryPicturePreview(String url) {
            List<String> urls = new ArrayList<>();
            urls.add(url);
            ImagePreviewActivity.actionStart(mContext,0, urls);
        }

        /**
         * 进入个人主页
         */
        @JavascriptInterface
        public void entryPersonalHomepage(String userId) {
            // userId holds a JSON string here, parsed into PersonalEntryBean; an empty or bad
            // string opens nothing.
            PersonalEntryBean personalEntryBean = getEntryBean(userId);
            if (personalEntryBean != null) {
                PersonHomePageActivity.start(mContext, personalEntryBean.getUserId(), personalEntryBean.getAuthorTel());
            }
        }
        /**
         * 登出
         */
        @JavascriptInterface
        public void needLoginOut() {
            EventBus.getDefault().post(new AnswerListNeedLoginOutEvent());
        }

        /**
         * 关注状态发生改变
         */
        @JavascriptInterface
        public void changeFollowState() {
            // Only UpdateConcernAskDataEvent is posted here, whereas the detail page also posts
            // ConcernsChangeEvent.
            EventBus.getDefault().post(new UpdateConcernAskDataEvent());
        }

        /**
         * 点击邀请
         */
        @JavascriptInterface
        public void clickInviteAnswer(String data) {
            // Passes the page's data string on unchanged; the event's subscribers do any parsing.
            EventBus.getDefault().post(new ClickInviteAnswerEvent(data));
        }

        private PersonalEntryBean getEntryBean(String personalEntryString) {
            if (TextUtils.isEmpty(personalEntryString)) {
                return null;
            }
            PersonalEntryBean personalEntryBean = null;
            try {
                Gson gson = new Gson();
                personalEntryBean = gson.fromJson(personalEntryString, PersonalEntryBean.class);
            } catch (Exception e) {
                // Returns null on any exception from Gson.
                return null;
            }
            return personalEntryBean;
        }
    }
}
