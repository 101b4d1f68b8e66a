/*
 * Runs the registration screen, which collects a phone number, a password and an SMS verification
 * code. Three text watchers copy each field into mTelAccount, mPwd and mYZM and recompute which
 * buttons can be tapped. Sending a code first opens a block-puzzle captcha dialog, and the SMS
 * request goes out only when the puzzle is checked; a sent code starts a countdown that locks the
 * send button. Registration takes two server calls in order: VolidCodePresenter checks the code,
 * and only its OK reply leads to RegisterPresenter. A successful registration hands the phone and
 * password back to the caller through setResult and then finishes.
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
import com.valvador.xiaoshixue.login.iview.IRegisterView;
import com.valvador.xiaoshixue.login.iview.IVoLidCodeView;
import com.valvador.xiaoshixue.login.presenter.CaptchaPresenter;
import com.valvador.xiaoshixue.login.presenter.RegisterPresenter;
import com.valvador.xiaoshixue.login.presenter.VolidCodePresenter;
import com.valvador.xiaoshixue.login.vo.response.RegisterResponse;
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

public class RegisterActivity extends XShiBaseMvpActivity implements View.OnClickListener, ICaptchaView, IVoLidCodeView, IRegisterView {

    /**
     * PWD_NOT_ORI marks the password as masked and PWD_ORI marks it as plain text; hideAndShowPwd
     * switches between the two.
     */
    private static final int PWD_NOT_ORI = 1;
    private static final int PWD_ORI = 0;

    /**
     * 账号编辑
     */
    private EditText mEtAccount;

    /**
     * 电话错误提示
     */
    private TextView mTvPhoneErrorHint;

    /**
     * 密码编辑
     */
    private EditText mEtPwd;

    /**
     * 验证码编辑
     */
    private EditText mEtYanZhengMa;

    /**
     * 验证码错误提示
     */
    private TextView mTvYzmErrorHint;

    /**
     * 发送
     */
    private TextView mTvSend;

    /**
     * 注册按钮
     */
    private TextView mBtnRegister;

    /**
     * 密码 查看 按钮
     */
    private ImageView mIvEyes;

    /**
     * 当前密码显示状态,默认初始密码不可见
     */
    private int mCurrentPwdStatus = PWD_NOT_ORI;

    /**
     * 手机号码
     */
    private String mTelAccount;

    /**
     * 密码
     */
    private String mPwd;

    /**
     * 验证码
     */
    private String mYZM;

    /**
     * Built on the first tap of send and kept afterwards, so its puzzle listener is attached only
     * once.
     */
    private BlockPuzzleDialog blockPuzzleDialog;

    /**
     * 验证码presenter
     */
    private CaptchaPresenter mCaptchaPresenter;

    /**
     * Like the other presenters, it is rebuilt before use whenever it is null or reports
     * isDetached().
     */
    private VolidCodePresenter mVoLidCodePresenter;

    private RegisterPresenter mRegisterPresenter;

    /**
     * Every change to the account updates the register button, and it updates the send button too
     * unless a countdown is running.
     */
    private TextWatcher mEtAccountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            mTelAccount = editable.toString();
            setBtnLoginEnableAndBackGround();
            // setBtnSendMsgEnableAndBackGround would make send clickable again and replace the
            // countdown text, so it is skipped while mIsTimeDown is true.
            if (mIsTimeDown){
                return;
            }
            setBtnSendMsgEnableAndBackGround();
        }
    };

    /**
     * Only the register button depends on the password and the code, so these watchers leave the
     * send button alone.
     */
    private TextWatcher mEtPwdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            mPwd = editable.toString();
            setBtnLoginEnableAndBackGround();
        }
    };

    private TextWatcher mEtYzmTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            mYZM = editable.toString();
            setBtnLoginEnableAndBackGround();
        }
    };

    /**
     * Opens the screen for a result with request code 10086; the caller receives the extras from
     * setData only after a successful registration.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, 10086);
    }

    @Override
    public void initData() {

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

        mEtAccount = $(R.id.et_account);
        mTvPhoneErrorHint = $(R.id.tv_phone_error_hint);
        mEtPwd = $(R.id.et_pwd);
        mEtYanZhengMa = $(R.id.et_yan_zheng);
        mTvYzmErrorHint = $(R.id.tv_yzm_error_hint);
        mTvSend = $(R.id.tv_send);
        mBtnRegister = $(R.id.btn_register);
        mIvEyes = $(R.id.iv_eyes);
        mBtnRegister.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        $(R.id.frame_eyes).setOnClickListener(this);
        mIvEyes.setOnClickListener(this);

        mEtAccount.addTextChangedListener(mEtAccountTextWatcher);

        mEtPwd.addTextChangedListener(mEtPwdTextWatcher);

        mEtYanZhengMa.addTextChangedListener(mEtYzmTextWatcher);
        // All three cached strings are still null at this point, and TextUtils.isEmpty treats null
        // as empty, so both buttons start out unclickable with their inactive backgrounds.
        setBtnLoginEnableAndBackGround();
        setBtnSendMsgEnableAndBackGround();

    }

    @Override
    public int layoutId() {
        return R.layout.activty_layout_register;
    }

    /**
     * 控制按钮点击效果,是否可点击
     */
    private void setBtnLoginEnableAndBackGround() {
        // Only checks that the fields are non-empty, because doRegister validates their format;
        // the inactive state reuses the pressed drawable.
        boolean isEnable = false;
        if (!TextUtils.isEmpty(mTelAccount) && !TextUtils.isEmpty(mPwd) && !TextUtils.isEmpty(mYZM)) {
            isEnable = true;
        }
        mBtnRegister.setClickable(isEnable);
        CommonUtils.setViewBackground(mBtnRegister, isEnable ? R.drawable.bg_positive_btn : R.drawable.bg_positive_btn_pressed);
    }

    private void setBtnSendMsgEnableAndBackGround() {
        boolean isEnable = false;
        // The label is reset to the default send text each time, which is why callers must not run
        // this during a countdown.
        if (!TextUtils.isEmpty(mTelAccount)) {
            isEnable = true;
        }
        mTvSend.setClickable(isEnable);
        CommonUtils.setViewBackground(mTvSend, isEnable ? R.drawable.bg_positive_btn : R.drawable.shape_gray);
         mTvSend.setTextColor(isEnable?getResources().getColor(R.color.white):getResources().getColor(R.color.title_331d1b1b));
        mTvSend.setText(getString(R.string.send_yan_zheng_ma));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                sendMsg();
                break;
            case R.id.btn_register: // 注册
                doRegister();
                break;
            case R.id.iv_eyes: // 密码是否可见
            // Taps on the icon and on its larger surrounding frame both toggle visibility.
            case R.id.frame_eyes: // 密码是否可见
                hideAndShowPwd();
                break;
            default:
                break;
        }
    }

    /**
     * 密码是否可见切换
     */
    private void hideAndShowPwd() {
        // HideReturnsTransformationMethod shows the text as typed, and
        // PasswordTransformationMethod masks it again; the icon changes to match.
        if (mCurrentPwdStatus == PWD_NOT_ORI) {
            mCurrentPwdStatus = PWD_ORI;
            mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvEyes.setImageResource(R.drawable.icon_pwd_ori);
        } else if (mCurrentPwdStatus == PWD_ORI) {
            mCurrentPwdStatus = PWD_NOT_ORI;
            mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvEyes.setImageResource(R.drawable.icon_pwd_dot);
        }
        // Moves the cursor back to the end of the existing text once the transformation has been
        // swapped.
        if (!TextUtils.isEmpty(mPwd)) {
            mEtPwd.setSelection(mPwd.length());
        }
    }


    /**
     * 注册操作逻辑处理
     */
    private void doRegister() {
        // Reads each field again instead of relying on the watcher copies. The checks run in this
        // order: phone empty, phone format, password empty, length 6 to 32, password format, code
        // empty, network. The first failure shows a toast, focuses its field and stops. For
        // example, the 5-character password "abc12" fails at the length check and never reaches
        // the format check.
        mTelAccount = mEtAccount.getText().toString();
        if (TextUtils.isEmpty(mTelAccount)) {
            ToastHelper.showCommonToast(this, R.string.account_empty_hint);
            mEtAccount.requestFocus();
            return;
        }

        if (!PhoneFormatCheckUtils.isPhoneLegal(mTelAccount)) {
            ToastHelper.showCommonToast(this, R.string.phone_number_format_error);
            mEtAccount.requestFocus();
            return;
        }
        mPwd = mEtPwd.getText().toString();
        if (TextUtils.isEmpty(mPwd)) {
            ToastHelper.showCommonToast(this, R.string.password_empty_hint);
            mEtPwd.requestFocus();
            return;
        }

        if (mPwd.length() < 6 || mPwd.length() > 32) {
            ToastHelper.showCommonToast(this, R.string.password_length_hint);
            mEtPwd.requestFocus();
            return;
        }

        if (!PassWordFormatCheckUtils.isPasswordLegal(mPwd)) {
            ToastHelper.showCommonToast(this, R.string.password_format_error);
            mEtPwd.requestFocus();
            return;
        }

        mYZM = mEtYanZhengMa.getText().toString();
        if (TextUtils.isEmpty(mYZM)) {
            ToastHelper.showCommonToast(this, R.string.yan_zheng_ma_empty_hint);
            mEtYanZhengMa.requestFocus();
            return;
        }

        if (!NetUtils.isNetworkAvailable(this)) {
            ToastHelper.showCommonToast(this, R.string.error_network_hint);
            return;
        }

        // Registration is not started from here; it begins only in onVoLidCodeReturned once the
        // server has accepted the code.
        volidCod();
    }

    private void volidCod() {
        if (mVoLidCodePresenter == null || mVoLidCodePresenter.isDetached()) {
            mVoLidCodePresenter = new VolidCodePresenter(this);
        }
        mVoLidCodePresenter.volidCod(_this(), mTelAccount, mYZM, 0);
    }

    @Override
    public void onVoLidCodeStart() {
        showDefaultLoadingDialog(getString(R.string.check_yan_zheng_ma));
    }

    /**
     * An OK reply chains into register(). Otherwise the server message is shown and the form stays
     * as it is, so the user can fix the code.
     */
    @Override
    public void onVoLidCodeReturned(VolidCodResponse response) {
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            ToastHelper.showCommonToast(_this(), response.msg);
            return;
        }
        register();
    }

    @Override
    public void onVoLidCodeError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    private void register() {
        if (mRegisterPresenter == null || mRegisterPresenter.isDetached()) {
            mRegisterPresenter = new RegisterPresenter(this);
        }
        // Sends the phone and password that doRegister last read from the fields.
        mRegisterPresenter.register(_this(), mTelAccount, mPwd);
    }

    @Override
    public void onRegisterStart() {
        showDefaultLoadingDialog(getString(R.string.registing));
    }

    @Override
    public void onRegisterReturned(RegisterResponse response) {
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            ToastHelper.showCommonToast(_this(), response.msg);
            return;
        }
        ToastHelper.showCommonToast(_this(), getString(R.string.registing_success));
        //注册成功，返回值
        setData();
        // setData runs before finish so that the result is already set when the screen closes.
        finish();
    }

    /**
     * Gives the caller the phone, the password and an isFromRegister flag set to true.
     */
    private void setData() {
        Intent data = new Intent();
         data.putExtra("telPhone",mTelAccount);
        data.putExtra("pwd",mPwd);
        data.putExtra("isFromRegister",true);
        setResult(RESULT_OK, data);
    }

    @Override
    public void onRegisterError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    /**
     * 获取验证码
     */
    private void sendMsg() {
        // Validates the phone the same way doRegister does, but without the network check. Instead
        // of sending at once, it shows the captcha dialog, and the SMS request only goes out once
        // the puzzle is checked.
        String tel = mEtAccount.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            ToastHelper.showCommonToast(this, R.string.account_empty_hint);
            mEtAccount.requestFocus();
            return;
        }
        if (!PhoneFormatCheckUtils.isPhoneLegal(tel)) {
            ToastHelper.showCommonToast(this, R.string.phone_number_format_error);
            mEtAccount.requestFocus();
            return;
        }

        if (mCaptchaPresenter == null || mCaptchaPresenter.isDetached()) {
            mCaptchaPresenter = new CaptchaPresenter(this);
        }

        if (blockPuzzleDialog == null) {
            blockPuzzleDialog = new BlockPuzzleDialog(this);
            // loadCaptcha asks the presenter for a new puzzle. checkCaptcha hands the presenter
            // the phone (read again at check time), validate type "0", the slider point as
            // converted by getAesPoint and the dialog token, then requests the SMS.
            blockPuzzleDialog.setOnPuzzleListener(new BlockPuzzleDialog.OnPuzzleListener() {
                @Override
                public void loadCaptcha() {
                    mCaptchaPresenter.getCaptcha();
                }

                @Override
                public void checkCaptcha(double sliderViewX) {
                    mCaptchaPresenter.setTelephone(mEtAccount.getText().toString());
                    mCaptchaPresenter.setValidateType("0");
                    mCaptchaPresenter.setPoint(blockPuzzleDialog.getAesPoint(sliderViewX));
                    mCaptchaPresenter.setToken(blockPuzzleDialog.getToken());
                    mCaptchaPresenter.getSendCaptchaMsg();
                }

            });
        }
        blockPuzzleDialog.show();

    }

    /**
     * Passes the puzzle data to the dialog, and shows any non-empty message as a toast.
     */
    @Override
    public void onGetCaptchaReturn(CaptchaResp cr, String msg) {
        blockPuzzleDialog.setCaptchaData(cr.getRepData());
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }


    /**
     * The dialog is told the outcome in both cases. A non-null response means the SMS went out and
     * the countdown starts; a null response shows the message and makes send clickable again.
     */
    @Override
    public void onGetSendCaptchaMsgReturn(VolidCodResponse vcr, String msg) {
        blockPuzzleDialog.setCheckCaptcha(vcr);
        if (vcr != null) {
            startTimerSchedule();//开始倒计时
        } else {
            showToast(msg);
            setTimeScheduleTvSendStatus(true);
        }
    }

    private TimerScheduleHelper mTimerScheduleHelper;

    /**
     * Creates a new helper for each countdown. While the tick value is zero or more, onTick sets
     * mIsTimeDown, locks send and shows the value in the time_hint text. A negative value unlocks
     * send, changes its label to re-send, cancels and clears the helper, and resets mIsTimeDown.
     */
    private void startTimerSchedule() {
        mTimerScheduleHelper = new TimerScheduleHelper();
        mTimerScheduleHelper.start(0, 1, new TimerScheduleHelper.CallBackListener() {
            @Override
            public void onTick(int millisUntilFinished) {
                if (millisUntilFinished < 0) {
                    setTimeScheduleTvSendStatus(true);
                    mTvSend.setText(getString(R.string.re_send));
                    mTimerScheduleHelper.cancel();
                    mTimerScheduleHelper = null;
                    mIsTimeDown = false;
                } else {
                    mIsTimeDown = true;
                    setTimeScheduleTvSendStatus(false);
                    mTvSend.setText(getString(R.string.time_hint, millisUntilFinished));
                }
            }
        });
    }


    /**
     * True while a countdown is running; the account watcher reads it to avoid re-enabling send.
     */
    private boolean mIsTimeDown;
    /**
     * Changes only clickability, background and text colour, and leaves the text alone so the
     * countdown can set its own label.
     */
    private void setTimeScheduleTvSendStatus(boolean isEnabled){
        mTvSend.setClickable(isEnabled);
        CommonUtils.setViewBackground(mTvSend, isEnabled ? R.drawable.bg_positive_btn : R.drawable.shape_gray);
        mTvSend.setTextColor(isEnabled ? getResources().getColor(R.color.white) : getResources().getColor(R.color.title_331d1b1b));
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so that no later tick reaches the views of a destroyed
        // screen.
        if (mTimerScheduleHelper != null) {
            mTimerScheduleHelper.cancel();
            mIsTimeDown = true;
        }
        super.onDestroy();
    }


}
