/*
 * Shows an agreement page in a web view for the type string passed to start. initData reads the
 * type from the intent, and initView asks SelectAgreePresenter for that type. On an OK response
 * with data, the returned URL is loaded into a WebViewFragment placed in
 * web_view_fragment_container. A request error shows a toast and closes the screen, while a non-OK
 * reply or missing data leaves the page empty. The ISelectAgreeView callbacks are named onRegister
 * but carry SelectAgreeResponse.
 */
package com.valvador.xiaoshixue.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.login.iview.ISelectAgreeView;
import com.valvador.xiaoshixue.login.presenter.SelectAgreePresenter;
import com.valvador.xiaoshixue.login.vo.response.SelectAgreeResponse;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.WebViewFragment;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;

public class XShiAgreementActivity extends XShiBaseMvpActivity implements ISelectAgreeView {

    /**
     * Extra key shared by start, which writes it, and initData, which reads it.
     */
    private static final String USER_AGREEMENT_TYE = "type";

    private String mUserAgreementType;

    private WebViewFragment mWebViewFragment;

    private SelectAgreePresenter mSelectAgreePresenter;

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, XShiAgreementActivity.class);
        intent.putExtra(USER_AGREEMENT_TYE, type);
        context.startActivity(intent);
    }


    @Override
    public void initData() {
        // The type stays null when there is no intent, and it is passed to the presenter
        // unchanged.
        Intent intent = getIntent();
        if (intent != null) {
            mUserAgreementType = intent.getStringExtra(USER_AGREEMENT_TYE);
        }

    }

    @Override
    public void initView() {
        LeftIconHeader leftIconHeader = $(R.id.header);
        leftIconHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        getSelectAgree();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_user_agreement;
    }

    private void getSelectAgree() {
        if (mSelectAgreePresenter == null||mSelectAgreePresenter.isDetached()) {
            mSelectAgreePresenter = new SelectAgreePresenter(this);
        }
        mSelectAgreePresenter.selectAgree(_this(), mUserAgreementType);
    }

    @Override
    public void onRegisterStart() {

    }

    /**
     * Non-OK replies and replies without data are dropped without telling the user.
     */
    @Override
    public void onRegisterReturned(SelectAgreeResponse response) {
        if (!response.isOK()) {
            return;
        }
        SelectAgreeResponse.DataBean data = response.getData();
        if (data == null) {
            return;
        }
        loadUrl(data.getUrl());
    }

    /**
     * The screen has nothing to show without the URL, so an error shows a toast and closes it.
     */
    @Override
    public void onRegisterError(ApiException e) {
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
        finish();
    }

    /**
     * The fragment is created on the first call and reused after that, while the listener is
     * attached again on each call. It turns on DOM storage once the WebView has been initialised.
     * commitAllowingStateLoss lets the replace go through even after the activity state has been
     * saved.
     */
    private void loadUrl(String url) {
        if (mWebViewFragment == null) {
            mWebViewFragment = WebViewFragment.newInstance(url, true);
        }
        mWebViewFragment.setOnInitViewCompleteListener(new WebViewFragment.OnInitViewCompleteListener() {
            @Override
            public void onInitViewCompleted(WebView webView) {
                WebSettings webSettings = webView.getSettings();
                webSettings.setDomStorageEnabled(true);
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.web_view_fragment_container, mWebViewFragment).commitAllowingStateLoss();
    }
}
