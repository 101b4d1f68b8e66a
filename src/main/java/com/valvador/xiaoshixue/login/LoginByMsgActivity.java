/*
 * Runs sign-in by phone number and SMS code. Two text watchers copy the fields into
 * mTelPhoneContent and mYZM and refresh the login and send buttons. Tapping send checks the number
 * and opens a block-puzzle dialog. The dialog loads its image through CaptchaPresenter, and a
 * solved puzzle asks the same presenter to send the SMS. A reply starts a countdown on the send
 * button. Tapping login validates the input and calls LoginPresenter; on success the user is
 * stored, the main screen opens, TurnOffLoginEvent is posted and this screen finishes.
 */
package com.valvador.xiaoshixue.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.XShiMainActivity;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.captcha.model.CaptchaResp;
import com.valvador.xiaoshixue.captcha.widget.BlockPuzzleDialog;
import com.valvador.xiaoshixue.login.event.TurnOffLoginEvent;
import com.valvador.xiaoshixue.login.iview.ICaptchaView;
import com.valvador.xiaoshixue.login.iview.IVoLidCodeView;
import com.valvador.xiaoshixue.login.iview.LoginView;
import com.valvador.xiaoshixue.login.presenter.CaptchaPresenter;
import com.valvador.xiaoshixue.login.presenter.LoginPresenter;
import com.valvador.xiaoshixue.login.presenter.VolidCodePresenter;
import com.valvador.xiaoshixue.login.vo.response.LoginResponse;
import com.valvador.xiaoshixue.login.vo.response.VolidCodResponse;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.NetUtils;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.PhoneFormatCheckUtils;
import com.ixtaro.lib_util.TimerScheduleHelper;

import org.greenrobot.eventbus.EventBus;

public class LoginByMsgActivity extends XShiBaseMvpActivity implements View.OnClickListener, ICaptchaView, IVoLidCodeView,
        LoginView {

    /**
     * Mirrors of the phone and code fields, set by the text watchers. Both stay null until the
     * first edit, which TextUtils.isEmpty treats as empty.
     */
    private String mTelPhoneContent;
    private String mYZM;

    private EditText mEtAccount;
    private EditText mEtYanZhengMa;
    private TextView mTvSend;
    private TextView mTvLoginByPwd;
    private TextView mBtnLogin;
    private TextView mBtnRegister;

    private LoginPresenter mLoginPresenter;
    private VolidCodePresenter mVoLidCodePresenter;
    private CaptchaPresenter mCaptchaPresenter;

    /**
     * Toggled by the agreement icon and its frame; doLogin refuses to proceed while it is false.
     */
    private boolean IsAgreeXSAgreement = false;

    private TimerScheduleHelper mTimerScheduleHelper;

    private ImageView mIvAgreement;

    /**
     * Built on the first send tap and reused after that, so its puzzle listener is attached only
     * once.
     */
    private BlockPuzzleDialog blockPuzzleDialog;// 滑动验证码

    /**
     * Opens this screen with a plain Intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginByMsgActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activty_layout_by_send_msg;
    }

    @Override
    public void initView() {
        mEtAccount = $(R.id.et_account);
        mEtYanZhengMa = $(R.id.et_yan_zheng);
        mTvSend = $(R.id.tv_send);
        mTvLoginByPwd = $(R.id.tv_login_by_pwd);
        mBtnLogin = $(R.id.btn_login);
        mBtnRegister = $(R.id.btn_register);
        mIvAgreement = $(R.id.iv_agree);

        mTvSend.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mIvAgreement.setOnClickListener(this);

        mTvLoginByPwd.setOnClickListener(this);
        $(R.id.tv_agreement).setOnClickListener(this);
        $(R.id.frame_status).setOnClickListener(this);
        $(R.id.tv_agreement_native).setOnClickListener(this);

        mEtAccount.addTextChangedListener(mEtAccountTextWatcher);
        mEtYanZhengMa.addTextChangedListener(mEtYzmTextWatcher);
        // Run once here, before any edit, so both buttons start disabled while the fields are
        // still empty.
        setBtnLoginEnableAndBackGround();
        setBtnSendMsgEnableAndBackGround();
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
            // Keeps the mirror current so the button checks below see the new text, not the old
            // value.
            mTelPhoneContent = s.toString();
            setBtnLoginEnableAndBackGround();
            setBtnSendMsgEnableAndBackGround();
        }
    };

    private TextWatcher mEtYzmTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mYZM = s.toString();
            // Only the login button depends on the code field; the send button depends on the
            // phone number alone.
            setBtnLoginEnableAndBackGround();
        }
    };

    private void setBtnLoginEnableAndBackGround() {
        // The login button needs both fields non-empty. For example, a number with an empty code
        // gives false: the button is not clickable and shows the pressed-style background.
        boolean enable = !TextUtils.isEmpty(mTelPhoneContent) && !TextUtils.isEmpty(mYZM);
        mBtnLogin.setClickable(enable);
        CommonUtils.setViewBackground(mBtnLogin, enable ? R.drawable.bg_positive_btn : R.drawable
                .bg_positive_btn_pressed);
    }

    private void setBtnSendMsgEnableAndBackGround() {
        // Only needs a non-empty number here; the format check waits until sendMsg runs.
        boolean enable = !TextUtils.isEmpty(mTelPhoneContent);
        mTvSend.setClickable(enable);

        CommonUtils.setViewBackground(mTvSend, enable ? R.drawable.bg_positive_btn : R.drawable
                .shape_gray);
        mTvSend.setTextColor(enable ? getResources().getColor(R.color.white) : getResources()
                .getColor(R.color.title_331d1b1b));
        // Every call resets the label to the plain send text.
        mTvSend.setText(getString(R.string.send_yan_zheng_ma));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.btn_register:
                RegisterActivity.start(_this());
                break;
            case R.id.tv_send:
                sendMsg();
                break;
            case R.id.tv_agreement:
                XShiAgreementActivity.start(_this(), "userService ");
                break;
            case R.id.tv_agreement_native:
                XShiAgreementActivity.start(_this(), "userSecret ");
                break;
            case R.id.iv_agree:
            case R.id.frame_status:
                // Both the icon and its surrounding frame flip the same flag, and the icon's
                // selected state shows it.
                IsAgreeXSAgreement = !IsAgreeXSAgreement;
                mIvAgreement.setSelected(IsAgreeXSAgreement);
                break;
            case R.id.tv_login_by_pwd:
                // Closes this screen and returns to whatever screen started it.
                finish();
                break;
        }
    }

    private void doLogin() {
        // 清空原有数据
        UserInfoManager.getInstance(_this()).clear();
        // Reads the field directly instead of trusting the mirror, then checks in order: empty
        // number, bad format, no network, empty code, agreement not ticked. The first failure
        // shows a toast and stops.
        mTelPhoneContent = mEtAccount.getText().toString();
        if (TextUtils.isEmpty(mTelPhoneContent)) {
            ToastHelper.showCommonToast(this, R.string.account_empty_hint);
            mEtAccount.requestFocus();
            return;
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(mTelPhoneContent)) {
            ToastHelper.showCommonToast(this, R.string.phone_number_format_error);
            mEtAccount.requestFocus();
            return;
        } else if (!NetUtils.isNetworkAvailable(this)) {
            ToastHelper.showCommonToast(this, R.string.error_network_hint);
            return;
        }
        mYZM = mEtYanZhengMa.getText().toString();
        if (TextUtils.isEmpty(mYZM)) {
            ToastHelper.showCommonToast(this, R.string.yan_zheng_ma_empty_hint);
            mEtYanZhengMa.requestFocus();
            return;
        } else if (!IsAgreeXSAgreement) {
            ToastHelper.showCommonToast(this, R.string.please_check_agreement);
            return;
        }

        login();
    }

    /**
     * Checks the code through VolidCodePresenter; a good reply in onVoLidCodeReturned goes on to
     * login.
     */
    private void volidCod() {
        // Presenters are built lazily and rebuilt once detached, so a stale presenter is not used
        // to report back.
        if (mVoLidCodePresenter == null || mVoLidCodePresenter.isDetached()) {
            mVoLidCodePresenter = new VolidCodePresenter(this);
        }
        mVoLidCodePresenter.volidCod(_this(), mTelPhoneContent, mYZM, 1);
    }

    @Override
    public void onVoLidCodeStart() {
        showDefaultLoadingDialog(getString(R.string.check_yan_zheng_ma));
    }

    @Override
    public void onVoLidCodeReturned(VolidCodResponse volidCodResponse) {
        dismissDefaultLoadingDialog();
        // A failed check shows the server message and leaves the loading dialog closed, so the
        // user can retry.
        if (!volidCodResponse.isOK()) {
            ToastHelper.showCommonToast(_this(), volidCodResponse.msg);
            return;
        }
        login();
    }

    @Override
    public void onVoLidCodeError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    private void login() {
        if (mLoginPresenter == null || mLoginPresenter.isDetached()) {
            mLoginPresenter = new LoginPresenter(this);
        }
        // Sends the number, an empty second argument, the code and the value 1; replies come back
        // through the onAtLogin callbacks.
        mLoginPresenter.getLogin(this, mTelPhoneContent, "", mYZM, 1);
    }

    @Override
    public void onAtLoginStart() {
        showDefaultLoadingDialog(getString(R.string.login_ing));
    }

    @Override
    public void onAtLoginReturned(LoginResponse loginResponse) {
        dismissDefaultLoadingDialog();
        // A reply that is not OK only shows its message, and the user stays on this screen.
        if (!loginResponse.isOK()) {
            ToastHelper.showCommonToast(_this(), loginResponse.msg);
            return;
        }
        loginSuccess(loginResponse);

        XShiMainActivity.start(_this(), false);
        // Posted after the main screen starts, so any other login screens that subscribe can close
        // themselves.
        EventBus.getDefault().post(new TurnOffLoginEvent());
        finish();
    }

    @Override
    public void onAtLoginError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }


    private void loginSuccess(LoginResponse loginResponse) {
        UserInfo userInfo = constructUserInfoStudent(loginResponse);
        // 存储用户数据
        UserInfoManager.getInstance(this).doLogged(userInfo);
    }

    /**
     * 构建学生的userInfo
     */
    private UserInfo constructUserInfoStudent(LoginResponse loginResponse) {
        // Copies the response into the UserInfo constructor in order: name, access token, token
        // type, refresh token, expiry, scope, user id, type, then two empty strings and the LOGIN
        // state.
        return new UserInfo(loginResponse.getUsername(), loginResponse.access_token, loginResponse
                .getToken_type(),
                loginResponse.getRefresh_token(),
                loginResponse.getExpires_in(), loginResponse.getScope(), loginResponse.getUser_id
                (), loginResponse.getType(), "",
                "", UserInfo.STATE.LOGIN);
    }

    private void sendMsg() {
        final String account = mEtAccount.getText().toString();
        // Checks the field text for emptiness, but checks the format against the mirror the
        // watcher keeps in sync.
        if (TextUtils.isEmpty(account)) {
            ToastHelper.showCommonToast(this, R.string.account_empty_hint);
            mEtAccount.requestFocus();
            return;
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(mTelPhoneContent)) {
            ToastHelper.showCommonToast(this, R.string.phone_number_format_error);
            mEtAccount.requestFocus();
            return;
        }

        if (mCaptchaPresenter == null || mCaptchaPresenter.isDetached()) {
            mCaptchaPresenter = new CaptchaPresenter(this);
        }
        // The dialog and its listener are built only once, so checkCaptcha reads the account
        // field each time it runs.
        if (blockPuzzleDialog == null) {
            blockPuzzleDialog = new BlockPuzzleDialog(this);
            blockPuzzleDialog.setOnPuzzleListener(new BlockPuzzleDialog.OnPuzzleListener() {
                @Override
                public void loadCaptcha() {
                    // Called by the dialog when it needs a puzzle; the result arrives in
                    // onGetCaptchaReturn.
                    mCaptchaPresenter.getCaptcha();
                }

                @Override
                public void checkCaptcha(double x) {
                    mCaptchaPresenter.setTelephone(mEtAccount.getText().toString());
                    mCaptchaPresenter.setValidateType("1");
                    // The dialog turns the slider offset x into its encoded point. The number,
                    // type "1", point and token are all set on the presenter before
                    // getSendCaptchaMsg sends the request.
                    mCaptchaPresenter.setPoint(blockPuzzleDialog.getAesPoint(x));
                    mCaptchaPresenter.setToken(blockPuzzleDialog.getToken());
                    mCaptchaPresenter.getSendCaptchaMsg();
                }
            });
        }
        // Shown on each tap, whether the dialog was just built or reused.
        blockPuzzleDialog.show();
    }

    @Override
    public void onGetCaptchaReturn(CaptchaResp captchaResp, String msg) {
        // Hands the puzzle data to the dialog; a message is toasted only when it is non-empty.
        blockPuzzleDialog.setCaptchaData(captchaResp.getRepData());
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void onGetSendCaptchaMsgReturn(VolidCodResponse volidCodResponse, String msg) {
        // The dialog gets the reply even when it is null, so it can show whether the puzzle
        // passed.
        blockPuzzleDialog.setCheckCaptcha(volidCodResponse);
        // A null reply means the send failed: the message is toasted and the send button is turned
        // back on for a retry.
        if (volidCodResponse != null) {
            startTimerSchedule();
        } else {
            showToast(msg);
            setTimeScheduleTvSendStatus(true);
        }
    }

    private void startTimerSchedule() {
        // Cancels any countdown already running so two helpers never write to the same button.
        if (mTimerScheduleHelper != null) {
            mTimerScheduleHelper.cancel();
        }
        mTimerScheduleHelper = new TimerScheduleHelper();
        mTimerScheduleHelper.start(0, 1, new TimerScheduleHelper.CallBackListener() {
            @Override
            public void onTick(int time) {
                // A negative tick ends the countdown. The button is turned back on and relabelled
                // as resend, and the helper is cancelled and cleared so the next send builds a new
                // one.
                if (time < 0) {
                    setTimeScheduleTvSendStatus(true);
                    mTvSend.setText(getString(R.string.re_send));

                    mTimerScheduleHelper.cancel();
                    mTimerScheduleHelper = null;
                    return;
                }
                // While the count runs, the button stays unclickable and grey and shows the
                // time_hint text with the current value.
                setTimeScheduleTvSendStatus(false);
                mTvSend.setText(getString(R.string.time_hint, time));
            }
        });
    }

    /**
     * Sets clickability, background and text color together, but leaves the label to the caller.
     */
    private void setTimeScheduleTvSendStatus(boolean enable) {
        mTvSend.setClickable(enable);

        CommonUtils.setViewBackground(mTvSend, enable ? R.drawable.bg_positive_btn : R.drawable
                .shape_gray);
        mTvSend.setTextColor(enable ? getResources().getColor(R.color.white) : getResources()
                .getColor(R.color.title_331d1b1b));
    }

    @Override
    protected void onDestroy() {
        // need to cancle it
        if (mTimerScheduleHelper != null) {
            // Stops any countdown still running as the activity is destroyed, so no more ticks
            // update its views.
            mTimerScheduleHelper.cancel();
        }
        super.onDestroy();
    }

}
