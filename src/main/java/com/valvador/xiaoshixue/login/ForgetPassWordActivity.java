/*
 * Runs a password-reset screen that takes a phone number, a new password typed twice and an SMS
 * code, and sends the new password to the server. Typing updates cached field values, which decide
 * whether the submit and send-code buttons are active. Sending a code first opens a block-puzzle
 * captcha, and a passed puzzle starts a countdown on the send button. Submitting checks all fields
 * locally, then verifies the SMS code through one presenter, and only on success updates the
 * password through a second presenter. After a successful update, the phone and password go back
 * to the caller as the activity result.
 */
package com.valvador.xiaoshixue.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.captcha.model.CaptchaResp;
import com.valvador.xiaoshixue.captcha.widget.BlockPuzzleDialog;
import com.valvador.xiaoshixue.login.iview.ICaptchaView;
import com.valvador.xiaoshixue.login.iview.IUpdateMobilePassView;
import com.valvador.xiaoshixue.login.iview.IVoLidCodeView;
import com.valvador.xiaoshixue.login.presenter.CaptchaPresenter;
import com.valvador.xiaoshixue.login.presenter.UpdateMobilePassPresenter;
import com.valvador.xiaoshixue.login.presenter.VolidCodePresenter;
import com.valvador.xiaoshixue.login.vo.response.UpdateMobilePassResponse;
import com.valvador.xiaoshixue.login.vo.response.VolidCodResponse;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.NetUtils;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.PassWordFormatCheckUtils;
import com.ixtaro.lib_util.PhoneFormatCheckUtils;
import com.ixtaro.lib_util.TimerScheduleHelper;

public class ForgetPassWordActivity extends XShiBaseMvpActivity implements View.OnClickListener,ICaptchaView,
        IVoLidCodeView,IUpdateMobilePassView {

    /**
     * Request code that startForResult passes, so the caller can match the result delivered when
     * this screen finishes with RESULT_OK.
     */
    public static final int REQUEST_CODE = 10086;

    public static final String EXTRA_FROM_REGISTER = "isFromRegister";
    /**
     * Result extra keys: onUpdateMobilePassReturned puts the phone number and the new password
     * under these two keys.
     */
    public static final String EXTRA_TEL = "telPhone";
    public static final String EXTRA_PWD = "pwd";

    // 密码显示的状态
    private static final int PWD_ORI = 0;
    /**
     * Visibility state for the password field; hideAndShowPwd flips mCurrentPwdStatus between this
     * and PWD_ORI.
     */
    private static final int PWD_NOT_ORI = 1;
    /**
     * Same states for the confirm field, kept in a separate counter so each field toggles on its
     * own.
     */
    private static final int PWD_CONFIRM_ORI = 0;
    private static final int PWD_CONFIRM_NOT_ORI = 1;

    // 当前密码显示状态
    private int mCurrentPwdStatus = PWD_NOT_ORI;
    private int mCurrentPwdConfirmStatus = PWD_CONFIRM_NOT_ORI;

    private ImageView mIvEyes;
    private ImageView mIvConfirmEyes;

    private EditText mEtYzm;
    private TextView mTvSend;
    private TextView mTvModifyPwd;

    private View mTvPhoneErrorHint;
    private View mTvPwdNotSame;

    /**
     * Text cached by the TextWatchers on every edit; confirmModify and sendMsg read the fields
     * again before use.
     */
    private String mPwd;
    private String mPwdConfirm;
    private String mTelPhoneContent;
    private String mYZM;

    private EditText mEtTelContent;
    private EditText mEtPwd;
    private EditText mEtPwdConfirm;
    private View mTvForgetHint;

    /**
     * Countdown for the send-code button; a running one is cancelled before a new one starts and
     * again in onDestroy.
     */
    private TimerScheduleHelper mTimerScheduleHelper;
    private VolidCodePresenter mVoLidCodePresenter;
    private UpdateMobilePassPresenter mUpdateMobilePassPresenter;
    private CaptchaPresenter mCaptchaPresenter;
    /**
     * Created once on the first send-code tap and reused for later taps.
     */
    private BlockPuzzleDialog blockPuzzleDialog;

    /**
     * Starts this screen under REQUEST_CODE, so the caller's onActivityResult receives the phone
     * and password extras on success.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, ForgetPassWordActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

   

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The header's left icon closes the screen without setting a result.
        LeftIconHeader header = $(R.id.header);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        mTvPhoneErrorHint = $(R.id.tv_phone_error_hint);
        mEtTelContent = $(R.id.et_account);
        mTvForgetHint = $(R.id.tv_forget_hint);
        mTvPwdNotSame = $(R.id.tv_pwd_not_same_hint);
        mEtPwdConfirm = $(R.id.et_pwd_confirm);
        mEtPwd = $(R.id.et_pwd);
        mEtYzm = $(R.id.et_yan_zheng);
        mTvSend = $(R.id.tv_send);
        mTvModifyPwd = $(R.id.tv_modify);
        mIvEyes = $(R.id.iv_eyes);
        mIvConfirmEyes = $(R.id.iv_eyes_confirm);

        mTvModifyPwd.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        mIvEyes.setOnClickListener(this);
        mIvConfirmEyes.setOnClickListener(this);

        $(R.id.frame_eyes).setOnClickListener(this);
        $(R.id.frame_eyes_confirm).setOnClickListener(this);

        // Each watcher copies its field's text into the matching cached field, and then rechecks
        // the button states.
        mEtTelContent.addTextChangedListener(mEtAccountTextWatcher);
        mEtPwd.addTextChangedListener(mEtPwdTextWatcher);
        mEtPwdConfirm.addTextChangedListener(mEtPwdConfirmTextWatcher);
        mEtYzm.addTextChangedListener(mEtYzmTextWatcher);

        // The cached strings are still null here, so TextUtils.isEmpty treats them as empty and
        // both buttons start disabled.
        setBtnLoginEnableAndBackGround();

        // 验证码 发送按钮的状态，默认不可点击
        setBtnSendMsgEnableAndBackGround();
    }

    @Override
    public int layoutId() {
        return R.layout.activty_layout_forget_password;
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
            // The phone field drives both buttons: the submit button needs all four fields, and
            // the send-code button needs only this one.
            mTelPhoneContent = s.toString();

            // 判断登录按钮是否可以点击
            setBtnLoginEnableAndBackGround();

            // 判断验证码 发送按钮 是否可以点击
            setBtnSendMsgEnableAndBackGround();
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

            // 判断登录按钮是否可以点击
            setBtnLoginEnableAndBackGround();
        }
    };

    private TextWatcher mEtPwdConfirmTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mPwdConfirm = s.toString();

            // 判断登录按钮是否可以点击
            setBtnLoginEnableAndBackGround();
        }
    };

    private TextWatcher mEtYzmTextWatcher = new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mYZM = s.toString();

            // 判断登录按钮是否可以点击
            setBtnLoginEnableAndBackGround();
        }
    };

    /**
     * 动态判断登录按钮的状态
     */
    private void setBtnLoginEnableAndBackGround() {
        // The submit button is enabled only when phone, password, confirm and code are all
        // non-empty; it checks presence only, and confirmModify checks format later.
        boolean btnEnable = !TextUtils.isEmpty(mTelPhoneContent)
                && !TextUtils.isEmpty(mPwd)
                && !TextUtils.isEmpty(mPwdConfirm)
                && !TextUtils.isEmpty(mYZM);

        mTvModifyPwd.setClickable(btnEnable);
        // The drawable marks the state visually, since setClickable alone does not change the
        // look.
        CommonUtils.setViewBackground(mTvModifyPwd, btnEnable
                ? R.drawable.bg_positive_btn : R.drawable.bg_positive_btn_pressed);
    }

    /**
     * 动态判断验证码 发送按钮的状态
     */
    private void setBtnSendMsgEnableAndBackGround() {
        // The send button depends only on a non-empty phone; the phone format is checked later in
        // sendMsg.
        boolean btnEnable = !TextUtils.isEmpty(mTelPhoneContent);

        mTvSend.setClickable(btnEnable);
        CommonUtils.setViewBackground(mTvSend, btnEnable
                ? R.drawable.bg_positive_btn : R.drawable.shape_gray);
        mTvSend.setTextColor(btnEnable ? getResources().getColor(R.color.white)
                : getResources().getColor(R.color.title_331d1b1b));
        // Every phone edit resets the label to the default send text, replacing any countdown or
        // re-send text.
        mTvSend.setText(getString(R.string.send_yan_zheng_ma));
    }

    @Override
    public void onClick(View v) {
        // The eye icon and the frame around it share one handler each, so a tap on either area
        // toggles the same field.
        switch (v.getId()) {
            case R.id.frame_eyes:
            case R.id.iv_eyes:
                hideAndShowPwd();
                break;
            case R.id.frame_eyes_confirm:
            case R.id.iv_eyes_confirm:
                hideAndShowConfirmPwd();
                break;
            case R.id.tv_modify:
                confirmModify();
                break;
            case R.id.tv_send:
                sendMsg();
                break;
        }
    }

    /**
     * 点击显示密码或者隐藏密码
     */
    private void hideAndShowPwd() {
        // A plain text transformation shows the characters and the password transformation masks
        // them; the icon changes to match.
        if (mCurrentPwdStatus == PWD_NOT_ORI) {
            mCurrentPwdStatus = PWD_ORI;
            mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvEyes.setImageResource(R.drawable.icon_pwd_ori);
        } else if (mCurrentPwdStatus == PWD_ORI) {
            mCurrentPwdStatus = PWD_NOT_ORI;
            mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvEyes.setImageResource(R.drawable.icon_pwd_dot);
        }
        // Changing the transformation can move the cursor, so it is placed back at the end; mPwd
        // mirrors the field text, so its length is the text length.
        if (!TextUtils.isEmpty(mPwd)) {
            mEtPwd.setSelection(mPwd.length());
        }
    }

    /**
     * 点击显示密码或者隐藏确认密码
     */
    private void hideAndShowConfirmPwd() {
        if (mCurrentPwdConfirmStatus == PWD_CONFIRM_NOT_ORI) {
            mCurrentPwdConfirmStatus = PWD_CONFIRM_ORI;
            mEtPwdConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvConfirmEyes.setImageResource(R.drawable.icon_pwd_ori);
        } else if (mCurrentPwdConfirmStatus == PWD_CONFIRM_ORI) {
            mCurrentPwdConfirmStatus = PWD_CONFIRM_NOT_ORI;
            mEtPwdConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvConfirmEyes.setImageResource(R.drawable.icon_pwd_dot);
        }
        if (!TextUtils.isEmpty(mPwdConfirm)) {
            mEtPwdConfirm.setSelection(mPwdConfirm.length());
        }
    }

    /**
     * 点击确认修改,修改密码
     */
    private void confirmModify() {
        // Both error hints are hidden first, so only the hint for the check that fails on this
        // attempt can show.
        mTvPhoneErrorHint.setVisibility(View.GONE);
        mTvPwdNotSame.setVisibility(View.GONE);

        // The checks run in a fixed order, and the first failure shows a toast, focuses the field
        // at fault and stops, so no request is sent.
        mTelPhoneContent = mEtTelContent.getText().toString();
        if (TextUtils.isEmpty(mTelPhoneContent)) {
            ToastHelper.showCommonToast(this, R.string.account_empty_hint);
            mEtTelContent.requestFocus();
            return;
        }

        // 验证手机号是否有效
        if (!PhoneFormatCheckUtils.isPhoneLegal(mTelPhoneContent)) {
            ToastHelper.showCommonToast(this, R.string.phone_number_format_error);
            mEtTelContent.requestFocus();
            mTvPhoneErrorHint.setVisibility(View.VISIBLE);
            return;
        }

        // 验证密码是否有效
        mPwd = mEtPwd.getText().toString();
        if (TextUtils.isEmpty(mPwd)) {
            ToastHelper.showCommonToast(this, R.string.password_empty_hint);
            mEtPwd.requestFocus();
            return;
        }

        // The accepted length is 6 to 32 inclusive; for example, a 5-character password is
        // rejected and a 32-character one goes on to the format check.
        if (mPwd.length() < 6 || mPwd.length() > 32) {
            ToastHelper.showCommonToast(this, R.string.password_length_hint);
            mEtPwd.requestFocus();
            return;
        }


        // 验证密码格式是否合法
        if (!PassWordFormatCheckUtils.isPasswordLegal(mPwd)) {
            ToastHelper.showCommonToast(this, R.string.password_format_error);
            mEtPwd.requestFocus();
            return;
        }

        // 验证确认密码是否有效
        mPwdConfirm = mEtPwdConfirm.getText().toString();
        if (TextUtils.isEmpty(mPwdConfirm)) {
            ToastHelper.showCommonToast(this, R.string.password_confirm_empty_hint);
            mEtPwdConfirm.requestFocus();
            return;
        }

        // 验证两个密码是否相同
        if (!TextUtils.equals(mPwdConfirm, mPwd)) {
            // TextUtils.equals compares content, so two separately typed strings with the same
            // characters pass.
            ToastHelper.showCommonToast(this, R.string.password_not_same);
            mTvPwdNotSame.setVisibility(View.VISIBLE);
            mEtPwdConfirm.requestFocus();
            return;
        }

        // 验证验证码是否输入
        mYZM = mEtYzm.getText().toString();
        if (TextUtils.isEmpty(mYZM)) {
            ToastHelper.showCommonToast(this, R.string.yan_zheng_ma_empty_hint);
            mEtYzm.requestFocus();
            return;
        }

        // The connection is checked only after every local check passes, so a missing network is
        // reported last.
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastHelper.showCommonToast(this, R.string.error_network_hint);
            return;
        }

        // 验证验证码输入是否正确
        volidCod();
    }

    private void volidCod() {
        // The presenter is created lazily and again after it detaches, so each call goes through
        // an attached presenter.
        if(mVoLidCodePresenter == null || mVoLidCodePresenter.isDetached()) {
            mVoLidCodePresenter = new VolidCodePresenter(this);
        }
        // Sends the phone and code for server-side checking; the outcome arrives in
        // onVoLidCodeReturned or onVoLidCodeError.
        mVoLidCodePresenter.volidCod(_this(),mTelPhoneContent,mYZM,1);
    }

    @Override
    public void onVoLidCodeStart() {
        showDefaultLoadingDialog(getString(R.string.check_yan_zheng_ma));
    }

    @Override
    public void onVoLidCodeReturned(VolidCodResponse response) {
        dismissDefaultLoadingDialog();
        // A rejected code shows the server message and stops, so the password update runs only
        // after the code is accepted.
        if(!response.isOK()) {
            ToastHelper.showCommonToast(_this(),response.msg);
            return;
        }
        // The code check and the password update are chained: the update starts only from here.
        modify();
    }

    @Override
    public void onVoLidCodeError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(),e.getDisplayMessage());
    }

    private void modify() {
        // Created lazily, and again after detaching, like the code presenter.
        if(mUpdateMobilePassPresenter == null || mUpdateMobilePassPresenter.isDetached()) {
            mUpdateMobilePassPresenter = new UpdateMobilePassPresenter(this);
        }
        mUpdateMobilePassPresenter.updateMobilePass(_this(),mTelPhoneContent,mPwd);
    }

    @Override
    public void onUpdateMobilePassStart() {
        showDefaultLoadingDialog(getString(R.string.modify_password_hint));
    }

    @Override
    public void onUpdateMobilePassReturned(UpdateMobilePassResponse response) {
        dismissDefaultLoadingDialog();
        if(!response.isOK()) {
            ToastHelper.showCommonToast(this,response.msg);
            return;
        }
        ToastHelper.showCommonToast(this,getString(R.string.modify_password_success));
        // On success the phone and new password are returned, so the caller can fill them in; the
        // screen then closes with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TEL,mTelPhoneContent);
        intent.putExtra(EXTRA_PWD,mPwd);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onUpdateMobilePassError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(this,e.getDisplayMessage());
    }

    /**
     * 点击发送验证码
     */
    private void sendMsg() {
        mTelPhoneContent = mEtTelContent.getText().toString();
        if (TextUtils.isEmpty(mTelPhoneContent)) {
            ToastHelper.showCommonToast(this, R.string.account_empty_hint);
            mEtTelContent.requestFocus();
            return;
        }

        // 验证手机号是否有效
        if (!PhoneFormatCheckUtils.isPhoneLegal(mTelPhoneContent)) {
            ToastHelper.showCommonToast(this, R.string.phone_number_format_error);
            mEtTelContent.requestFocus();
            return;
        }

        // The puzzle listener reads this field each time it is called, so a presenter recreated
        // here is the one the dialog uses.
        if(mCaptchaPresenter == null || mCaptchaPresenter.isDetached()) {
            mCaptchaPresenter = new CaptchaPresenter(this);
        }

        // Registers the listener once; later taps only show the same dialog again.
        if(blockPuzzleDialog == null) {
            blockPuzzleDialog = new BlockPuzzleDialog(this);
            blockPuzzleDialog.setOnPuzzleListener(new BlockPuzzleDialog.OnPuzzleListener() {
                @Override
                public void loadCaptcha() {
                    // Asked by the dialog when it needs a puzzle; the data comes back through
                    // onGetCaptchaReturn.
                    mCaptchaPresenter.getCaptcha();
                }

                @Override
                public void checkCaptcha(double offset) {
                    // Values are set just before the request, so the phone from this tap, the
                    // dialog's point for the dragged offset and its token all go with it.
                    mCaptchaPresenter.setTelephone(mTelPhoneContent);
                    mCaptchaPresenter.setValidateType("1");
                    mCaptchaPresenter.setPoint(blockPuzzleDialog.getAesPoint(offset));
                    mCaptchaPresenter.setToken(blockPuzzleDialog.getToken());
                    mCaptchaPresenter.getSendCaptchaMsg();
                }
            });
        }
        blockPuzzleDialog.show();
    }

    @Override
    public void onGetCaptchaReturn(CaptchaResp resp, String msg) {
        // The puzzle data is passed to the dialog, and any message from the presenter is also
        // shown as a toast.
        blockPuzzleDialog.setCaptchaData(resp.getRepData());
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void onGetSendCaptchaMsgReturn(VolidCodResponse response, String msg) {
        // The dialog gets the response even when it is null, so it can show the check result
        // either way.
        blockPuzzleDialog.setCheckCaptcha(response);
        // A non-null response starts the countdown; a null one shows the message and re-enables
        // the send button.
        if(response != null) {
            startTimerSchedule();
        }else{
            showToast(msg);
            setTimeScheduleTvSendStatus(true);
        }
    }

    private void startTimerSchedule() {
        // Stops an older countdown, so two timers never update the button at once.
        if(mTimerScheduleHelper != null) {
            mTimerScheduleHelper.cancel();
        }
        mTimerScheduleHelper = new TimerScheduleHelper();
        mTimerScheduleHelper.start(0,1, new TimerScheduleHelper.CallBackListener() {
            @Override
            public void onTick(int now) {
                // A negative tick ends the countdown: the button becomes active with the re-send
                // label, and the timer is cancelled and cleared.
                if(now < 0) {
                    setTimeScheduleTvSendStatus(true);
                    mTvSend.setText(getString(R.string.re_send));
                    mTimerScheduleHelper.cancel();
                    mTimerScheduleHelper = null;
                }else{
                    setTimeScheduleTvSendStatus(false);
                    // While counting, the button stays disabled and shows the current tick value
                    // in the countdown text.
                    mTvSend.setText(getString(R.string.time_hint,now));
                }
            }
        });
    }

    /**
     * 倒计时过程中，倒计时布局
     * @param on
     */
    private void setTimeScheduleTvSendStatus(boolean on) {
        // Controls only whether the button can be clicked and how it looks; callers set its text
        // themselves.
        mTvSend.setClickable(on);
        CommonUtils.setViewBackground(mTvSend, on ? R.drawable.bg_positive_btn : R.drawable.shape_gray);
        mTvSend.setTextColor(on ? getResources().getColor(R.color.white)
                : getResources().getColor(R.color.title_331d1b1b));
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown, so no tick updates this screen's views after it is
        // destroyed.
        if(mTimerScheduleHelper != null) {
            mTimerScheduleHelper.cancel();
        }
        super.onDestroy();
    }

}
