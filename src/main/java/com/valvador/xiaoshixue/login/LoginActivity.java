/*
 * Runs the phone-and-password login screen. If a current user is already stored, it goes straight
 * to XShiMainActivity; otherwise it binds the fields, keeps the login button state in step with
 * their text, and on submit validates the input, the agreement checkbox and the network. It then
 * starts two presenter logins at once. The LoginPresenter result drives the loading dialog, saves
 * the user through UserInfoManager and opens the main screen. The SxLoginPresenter result only
 * writes a token into private SharedPreferences. A forget-password result refills the form and
 * clicks login automatically, and a TurnOffLoginEvent closes the screen.
 */
package com.valvador.xiaoshixue.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.XShiMainActivity;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.login.event.TurnOffLoginEvent;
import com.valvador.xiaoshixue.login.iview.LoginView;
import com.valvador.xiaoshixue.login.presenter.LoginPresenter;
import com.valvador.xiaoshixue.login.vo.response.LoginResponse;
import com.valvador.xiaoshixue.sx.iview.ISxLoginView;
import com.valvador.xiaoshixue.sx.model.response.SxLoginResponse;
import com.valvador.xiaoshixue.sx.presenter.SxLoginPresenter;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.NetUtils;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.PassWordFormatCheckUtils;
import com.ixtaro.lib_util.PhoneFormatCheckUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面
 */
public class LoginActivity extends XShiBaseMvpActivity implements View.OnClickListener,
        LoginView, ISxLoginView {
    private EditText mEtAccount;
    private EditText mEtPwd;
    private ImageView mIvEyes;
    private ImageView mIvAgreement;
    private TextView mBtnLogin;
    private TextView mBtnRegister;

    /**
     * Kept in step with the two EditTexts by the text watchers. Both are null until the first
     * edit, which TextUtils.isEmpty treats as empty.
     */
    private String mTelAccount;
    private String mPwd;
    private LoginPresenter mLoginPresenter;
    /**
     * Password visibility state. It starts masked (PWD_NOT_ORI) and hideAndShowPwd flips it
     * between the two constants.
     */
    private static final int PWD_ORI = 0;
    private static final int PWD_NOT_ORI = 1;
    private int mCurrentPwdStatus = PWD_NOT_ORI;
    private boolean isActivityTaskRoot = true;
    /**
     * SharedPreferences file name and key under which onSxAtLoginReturned stores the secondary
     * access token.
     */
    private static final String SX_TOKEN = "sx_token";
    private static final String SHI_XUE = "shi_xue";
    private SxLoginPresenter mSxLoginPresenter;
    /**
     * Filled only from the forget-password result and passed on to XShiMainActivity.start.
     */
    private boolean mIsFromRegister;

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the target task, so this screen
     * becomes its only root. NEW_TASK also lets a non-activity Context start it.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second copy launched on top of an existing task, or one only brought to front, closes
        // at once so no duplicate login screen stays on the stack.
        isActivityTaskRoot = isActivityTaskRoot();
        if (!isActivityTaskRoot) {
            finish();
            return;
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int layoutId() {
        return R.layout.activty_layout_login;
    }

    @Override
    public void initView() {
        mEtAccount = $(R.id.et_account);
        mEtPwd = $(R.id.et_pwd);
        mBtnLogin = $(R.id.btn_login);
        mBtnRegister = $(R.id.btn_register);
        mIvAgreement = $(R.id.iv_agree);
        mIvEyes = $(R.id.iv_eyes);
        mBtnLogin.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        $(R.id.tv_forget_password).setOnClickListener(this);
        $(R.id.tv_login_by_yz).setOnClickListener(this);
        $(R.id.frame_eyes).setOnClickListener(this);
        $(R.id.frame_status).setOnClickListener(this);
        $(R.id.tv_agreement).setOnClickListener(this);
        $(R.id.tv_agreement_native).setOnClickListener(this);
        mIvAgreement.setOnClickListener(this);
        mIvEyes.setOnClickListener(this);
        mEtAccount.addTextChangedListener(mEtAccountTextWatcher);
        mEtPwd.addTextChangedListener(mEtPwdTextWatcher);
        // Both cached strings are still null at this point, so the button starts unclickable with
        // the pressed background.
        setBtnLoginEnableAndBackGround();
        // Called after the views are bound, so an already logged-in user skips this screen
        // entirely.
        getUserInfo();
    }

    private void test() {
        mEtAccount.setText("13800000000");
        mEtPwd.setText("TEST_PASSWORD");
        IsAgreeXSAgreement = true;
        mIvAgreement.setSelected(IsAgreeXSAgreement);
    }

    private void getUserInfo() {
        UserInfo userInfo = UserInfoManager.getInstance(_this()).getCurrentLoginUser();
        if (userInfo != null) {
            XShiMainActivity.start(_this(), mIsFromRegister);
            finish();
        }
    }

    /**
     * Returns false when the activity is not the root of its task, or when its intent carries
     * FLAG_ACTIVITY_BROUGHT_TO_FRONT. A null intent counts as a real root.
     */
    private boolean isActivityTaskRoot() {
        if (!isTaskRoot()) {
            return false;
        }

        final Intent intent = getIntent();
        return intent == null || (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0;
    }

    private TextWatcher mEtAccountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit refreshes the cached value and re-evaluates the button, so the button
            // follows the text without any separate check.
            mTelAccount = s.toString();
            setBtnLoginEnableAndBackGround();
        }
    };

    private TextWatcher mEtPwdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mPwd = s.toString();
            setBtnLoginEnableAndBackGround();
        }
    };

    private void setBtnLoginEnableAndBackGround() {
        // The button is clickable only when both values are non-empty. For example, account
        // "13800000000" with an empty password gives false and the pressed-style background.
        boolean isLoginClickable = !TextUtils.isEmpty(mTelAccount) && !TextUtils.isEmpty(mPwd);
        mBtnLogin.setClickable(isLoginClickable);
        CommonUtils.setViewBackground(mBtnLogin,
                isLoginClickable ? R.drawable.bg_positive_btn : R.drawable.bg_positive_btn_pressed);
    }


    /**
     * Whether the agreement box is ticked. frame_status and iv_agree toggle it, and a
     * forget-password result forces it to true.
     */
    private boolean IsAgreeXSAgreement = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.btn_register:
                doRegister();
                break;
            case R.id.frame_eyes:
            case R.id.iv_eyes:
                hideAndShowPwd();
                break;
            case R.id.frame_status:
            case R.id.iv_agree:
                IsAgreeXSAgreement = !IsAgreeXSAgreement;
                mIvAgreement.setSelected(IsAgreeXSAgreement);
                break;
            case R.id.tv_agreement:
                // The type strings, trailing space included, are passed to XShiAgreementActivity
                // unchanged.
                XShiAgreementActivity.start(_this(), "userService ");
                break;
            case R.id.tv_agreement_native:
                XShiAgreementActivity.start(_this(), "userSecret ");
                break;
            case R.id.tv_forget_password:
                ForgetPassWordActivity.startForResult(_this());
                break;
            case R.id.tv_login_by_yz:
                LoginByMsgActivity.start(_this());
                break;
        }
    }

    private void hideAndShowPwd() {
        if (mCurrentPwdStatus == PWD_NOT_ORI) {
            mCurrentPwdStatus = PWD_ORI;
            mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvEyes.setImageResource(R.drawable.icon_pwd_ori);
        } else if (mCurrentPwdStatus == PWD_ORI) {
            mCurrentPwdStatus = PWD_NOT_ORI;
            mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvEyes.setImageResource(R.drawable.icon_pwd_dot);
        }
        // Swapping the transformation method moves the cursor, so it is put back at the end of the
        // text when there is any.
        if (!TextUtils.isEmpty(mPwd)) {
            mEtPwd.setSelection(mPwd.length());
        }
    }

    private void doLogin() {
        // The stored user is cleared before any check, so a submit that fails validation still
        // leaves no current user.
        UserInfoManager.getInstance(_this()).clear();
        // Checks run in this order and stop at the first failure, focusing the field at fault. For
        // example, password "abc" passes the empty check but fails the length check, which accepts
        // 6 to 32 characters inclusive.
        mTelAccount = mEtAccount.getText().toString();
        if (TextUtils.isEmpty(mTelAccount)) {
            ToastHelper.showCommonToast(this, R.string.account_empty_hint);
            mEtAccount.requestFocus();
            return;
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(mTelAccount)) {
            ToastHelper.showCommonToast(this, R.string.phone_number_format_error);
            mEtAccount.requestFocus();
            return;
        }
        mPwd = mEtPwd.getText().toString();
        if (TextUtils.isEmpty(mPwd)) {
            ToastHelper.showCommonToast(this, R.string.password_empty_hint);
            mEtPwd.requestFocus();
            return;
        } else if (mPwd.length() < 6 || mPwd.length() > 32) {
            ToastHelper.showCommonToast(this, R.string.password_length_hint);
            mEtPwd.requestFocus();
            return;
        } else if (!PassWordFormatCheckUtils.isPasswordLegal(mPwd)) {
            ToastHelper.showCommonToast(this, R.string.password_format_error);
            mEtPwd.requestFocus();
            return;
        }
        if (!IsAgreeXSAgreement) {
            ToastHelper.showCommonToast(this, R.string.please_check_agreement);
            return;
        }
        //判断网络是否连接
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastHelper.showCommonToast(this, R.string.error_network_hint);
            return;
        }
        // Both requests start together and neither waits for the other. Only the main login's
        // callbacks touch the dialog or navigation.
        login();
        sxLogin();
    }

    private void login() {
        // A presenter is reused unless it was never created or has been detached, in which case a
        // new one bound to this view is made.
        if (mLoginPresenter == null || mLoginPresenter.isDetached()) {
            mLoginPresenter = new LoginPresenter(this);
        }
        mLoginPresenter.getLogin(this, mTelAccount, mPwd, "", 0);
    }

    private void sxLogin() {
        if (mSxLoginPresenter == null || mSxLoginPresenter.isDetached()) {
            mSxLoginPresenter = new SxLoginPresenter(this);
        }
        mSxLoginPresenter.getSxLogin(this, mTelAccount, mPwd, "", 0);
    }

    @Override
    public void onAtLoginStart() {
        showDefaultLoadingDialog(getString(R.string.login_ing));
    }

    @Override
    public void onAtLoginReturned(LoginResponse response) {
        dismissDefaultLoadingDialog();
        // On a not-OK response the server message is shown and the screen stays open. The dialog
        // is dismissed first in every path.
        if (!response.isOK()) {
            ToastHelper.showCommonToast(this, response.msg);
            return;
        }
        // The user is saved before XShiMainActivity starts, so the main screen can already read
        // the current user.
        loginSuccess(response);
        XShiMainActivity.start(_this(), mIsFromRegister);
        finish();
    }

    @Override
    public void onAtLoginError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }

    @Override
    public void onSxAtLoginStart() {

    }

    @Override
    public void onSxAtLoginReturned(SxLoginResponse response) {
        // Failures of the secondary login are silent. Only a successful token is written, and
        // apply() commits it asynchronously.
        if (!response.isOK()) {
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(SHI_XUE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SX_TOKEN, response.access_token);
        editor.apply();
    }

    @Override
    public void onSxAtLoginError(ApiException e) {

    }

    private void loginSuccess(LoginResponse response) {
        UserInfo currentLoginUser = constructUserInfoStudent(response);
        UserInfoManager.getInstance(this).doLogged(currentLoginUser);
    }

    private UserInfo constructUserInfoStudent(LoginResponse loginBean) {
        // Builds the stored user from the response fields in constructor order, with two empty
        // strings and state LOGIN.
        UserInfo userInfo = new UserInfo(loginBean.getUsername(),
                loginBean.access_token,
                loginBean.getToken_type(), loginBean.getRefresh_token(),
                loginBean.getExpires_in(), loginBean.getScope(),
                loginBean.getUser_id(), loginBean.getType(),"","",
                UserInfo.STATE.LOGIN);
        return userInfo;
    }

    private void doRegister() {
        RegisterActivity.start(_this());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than request code 10086 with RESULT_OK and non-null data is ignored.
        if (requestCode != 10086) return;
        if (resultCode != RESULT_OK) return;
        if (data == null) return;
        mTelAccount = data.getStringExtra("telPhone");
        mPwd = data.getStringExtra("pwd");
        mIsFromRegister = data.getBooleanExtra("isFromRegister",false);
        // setText triggers the text watchers, which re-cache the values and enable the button
        // before the delayed click.
        mEtAccount.setText(mTelAccount);
        mEtPwd.setText(mPwd);
        IsAgreeXSAgreement = true;
        mIvAgreement.setSelected(IsAgreeXSAgreement);
        // After 300 ms the post clicks login, which runs doLogin. doLogin reads both fields again
        // and applies the full validation.
        mBtnLogin.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBtnLogin.performClick();
            }
        }, 300);
    }

    /**
     * Runs on the main thread and closes this screen whenever a TurnOffLoginEvent is delivered to
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void turnOffLoginEvent(TurnOffLoginEvent turnOffLoginEvent) {
        finish();
    }
}
