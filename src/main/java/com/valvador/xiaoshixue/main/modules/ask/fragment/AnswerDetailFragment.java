/*
 * Shows one question's answer detail page in a WebView. The fragment takes a question id and user
 * name from its arguments, builds the page URL from H5Config, and exposes JsNative to the page as
 * AppCommonInterface. Page scripts call JsNative to open answering, image preview and personal
 * pages, or to post EventBus events for loading done, logout and follow changes, which other
 * screens handle. initData must run before initView and initWebView, since both read the fields it
 * sets.
 */
package com.valvador.xiaoshixue.main.modules.ask.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.valvador.xiaoshixue.image_preview.ImagePreviewActivity;
import com.valvador.xiaoshixue.main.modules.ask.model.AnswerDetailLoadingOverEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.AnswerDetailNeedLoginOutEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.PersonalEntryBean;
import com.valvador.xiaoshixue.main.modules.ask.model.UpdateConcernAskDataEvent;
import com.valvador.xiaoshixue.main.modules.ask.quiz.AnswerQuestionActivity;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernsChangeEvent;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.ixtaro.lib_base.web.H5Config;
import com.ixtaro.lib_base.web.JsSDKWebViewFragment;
import com.ixtaro.lib_util.MyLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnswerDetailFragment extends JsSDKWebViewFragment {

    private static final String EXTRA_QUESTION_ID = "question_id";
    private static final String ENTRY_USER_NAME = "userName";

    private static final String ANSWER_LIST_URL = "/answersDetail";
    private Context mContext;
    private String mQuesId;
    private String mUserName;

    /**
     * Puts both values in the arguments bundle so they survive fragment re-creation; initData
     * reads them back under the same keys.
     */
    public static AnswerDetailFragment newInstance(String question_id,String userName) {
        AnswerDetailFragment fragment = new AnswerDetailFragment();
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
        // Without arguments, mQuesId and mUserName stay null.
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
        // /answersDetail?quesId=42&userName=u1; a null value is concatenated as the text null.
        String url = H5Config.getUrl(mContext) + ANSWER_LIST_URL + "?quesId=" + quesId+"&"+ENTRY_USER_NAME+"="+mUserName;
        MyLogUtil.e(TAG, url);
        loadUrl(url);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        mWebViewEx.getSettings().setDomStorageEnabled(true);
        // JsNative gets the Context and question id as they are now, so a later loadH5Url with
        // another id does not change what onToAnswerClick opens.
        mWebViewEx.addJavascriptInterface(new JsNative(mContext, mQuesId), "AppCommonInterface");
    }


    /**
     * Its JavascriptInterface methods are called by page script, and WebView runs them on a
     * background thread rather than the UI thread.
     */
    static class JsNative {
        private Context mContext;
        private String mQuesId;

        public JsNative(Context context, String quesId) {
            mContext = context;
            mQuesId = quesId;
        }

        @JavascriptInterface
        public void loadingOver() {
            EventBus.getDefault().post(new AnswerDetailLoadingOverEvent());
        }

        @JavascriptInterface
        public void onToAnswerClick() {
            AnswerQuestionActivity.start(mContext, mQuesId);
        }

        /**
         * 图片预览
         */
        @JavascriptInterface
        public void entryPicturePreview(String url) {
            List<String> urls = new ArrayList<>();
            urls.add(url);
            // Wraps the single image in a list and opens it at index 0.
            ImagePreviewActivity.actionStart(mContext,0, urls);
        }

        /**
         * 进入个人主页
         */
        @JavascriptInterface
        public void entryPersonalHomepage(String userId) {
            // The argument is a JSON string parsed into PersonalEntryBean; an empty or unparsable
            // string makes this call do nothing.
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
            EventBus.getDefault().post(new AnswerDetailNeedLoginOutEvent());
        }
        @JavascriptInterface
        public void changeFollowState() {
            // Posts two events, one for the ask data and one for the concerns list, so subscribers
            // of either type are told.
            EventBus.getDefault().post(new UpdateConcernAskDataEvent());
            EventBus.getDefault().post(new ConcernsChangeEvent());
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
                // Any parse failure yields null, which the caller treats as nothing to open.
                return null;
            }
            return personalEntryBean;
        }
    }
}
