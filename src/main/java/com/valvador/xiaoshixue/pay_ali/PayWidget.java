/*
 * Shows a payment panel where the user picks Alipay or WeChat Pay, ticks the purchase agreement
 * and pays either for a new product order or for an existing order id. Pressing pay runs
 * readyToPay, which asks a presenter to create a new order or fetch the existing one. The returned
 * order data goes to prepareToPay, which stores the trade number and starts the Alipay SDK on a
 * background thread or hands the request to the WeChat SDK. After Alipay returns, a Handler
 * message starts a server-side payment-state check; for WeChat the check starts when a
 * WxPaySuccessEvent arrives through EventBus while the view is attached. The check result and any
 * order-request error reach the optional OnPayWidgetClickListener as a final success or failure.
 */
package com.valvador.xiaoshixue.pay_ali;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.login.XShiAgreementActivity;
import com.valvador.xiaoshixue.pay_ali.iview.ICheckPayStateView;
import com.valvador.xiaoshixue.pay_ali.iview.ICreateOrderView;
import com.valvador.xiaoshixue.pay_ali.iview.IOldOrderView;
import com.valvador.xiaoshixue.pay_ali.model.response.CheckPayStateResponse;
import com.valvador.xiaoshixue.pay_ali.model.response.CreateOrderResponse;
import com.valvador.xiaoshixue.pay_ali.presenter.CheckPayStatePresenter;
import com.valvador.xiaoshixue.pay_ali.presenter.CreateOrderPresenter;
import com.valvador.xiaoshixue.pay_ali.presenter.OldOrderPresenter;
import com.valvador.xiaoshixue.utils.Util;
import com.valvador.xiaoshixue.wxapi.PayUtil;
import com.valvador.xiaoshixue.wxapi.WxPayBean;
import com.valvador.xiaoshixue.wxapi.WxPaySuccessEvent;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_base.util.BaseUtil;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayWidget extends LinearLayout implements View.OnClickListener, ICreateOrderView, ICheckPayStateView, IOldOrderView {

    private TextView mValueTextView;
    private TextView mOrderTextView;
    private int mCount;
    private String mProductId;
    private String mProductType;
    /**
     * Starts empty; a non-empty value sends readyToPay down the existing-order path. Only the
     * four-argument setWidgetData sets it, and nothing here resets it.
     */
    private String mOrderId="";
    private CreateOrderPresenter mCreateOrderPresenter;
    private CheckPayStatePresenter mCheckPayStatePresenter;
    private OldOrderPresenter mOldOrderPresenter;
    /**
     * Set in prepareToPay only when an SDK payment is actually started, then passed to the state
     * check.
     */
    private String mOutTradeNo; // 查询支付结果的订单号

    private ImageView mAliImageView; // 支付宝
    private ImageView mWxImageView; // 微信
    private ImageView mSelectImageView; // 同意协议

    /**
     * Mirror the selected state of the three images. Tapping a method clears the other one, so at
     * most one method is true, but tapping the selected one again leaves both false.
     */
    private boolean mSelectAli;
    private boolean mSelectWx;
    private boolean mSelectAgree;


    private Context mContext;

    public PayWidget(Context context) {
        this(context, null);
    }

    public PayWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view itself, so initWidget can find the children with
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.widget_pay, this);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // With the test API the Alipay SDK is switched to its sandbox environment, before any
        // PayTask can be created.
        if (BaseUtil.isTestApi(context)){
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }
        mContext = context;
        initWidget();
    }

    /**
     * Recreated on every startWXPay call and read by the pay thread that call starts.
     */
    private IWXAPI iwxapi; //微信支付api

    private void initWidget(){
        findViewById(R.id.widget_pay_close).setOnClickListener(this);
        mValueTextView = findViewById(R.id.widget_pay_value);
        mOrderTextView = findViewById(R.id.widget_pay_order_info);

        mAliImageView = findViewById(R.id.widget_pay_ali_img);
        mWxImageView = findViewById(R.id.widget_pay_wx_img);
        mSelectImageView = findViewById(R.id.widget_pay_agree_select);

        findViewById(R.id.widget_pay_agreement_text).setOnClickListener(this);

        findViewById(R.id.widget_begin_pay).setOnClickListener(this);

        mAliImageView.setOnClickListener(this);
        mWxImageView.setOnClickListener(this);
        mSelectImageView.setOnClickListener(this);

        // Defaults: Alipay selected and agreement unticked, so the user must tick the agreement
        // before readyToPay proceeds.
        mSelectAli = true;
        mSelectWx = false;

        mAliImageView.setSelected(true);
        mWxImageView.setSelected(false);
        mSelectImageView.setSelected(false);
    }

    /**
     * 设置价格和描述，以及产品类型
     * @param payVal
     * @param productName
     * @param count
     * @param productId
     * @param productType
     */
    public void setWidgetData(double payVal, String productName, int count, String productId, String productType){
        // New-product variant; mOrderId is left as it was, so it only leads to a new order while
        // no existing order id has been set.
        mValueTextView.setText(Util.formatPrice(payVal));
        mOrderTextView.setText(productName);
        mCount = count;
        mProductId = productId;
        mProductType = productType;
    }

    public void setWidgetData(String productId, String productType, String payVal, String productName, String discountVal){
        // Shows discountVal exactly as given, without price formatting, and fixes the quantity at
        // 1.
        mValueTextView.setText(discountVal);
        mOrderTextView.setText(productName);
        mCount = 1;
        mProductId = productId;
        mProductType = productType;
    }

    /**
     * 老购物车订单
     * @param oldVal
     * @param productName
     * @param count
     * @param orderID
     */
    public void setWidgetData(double oldVal, String productName, int count, String orderID){
        // Existing-order variant: it records the order id and leaves product id and type
        // untouched, since the old-order request needs only the id and pay type.
        mValueTextView.setText(Util.formatPrice(oldVal));
        mOrderTextView.setText(productName);
        mCount = count;
        mOrderId = orderID;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            // Toggles Alipay and always clears WeChat. Example: with Alipay selected, tapping it
            // again leaves both flags false, and readyToPay then shows the choose-payment-type
            // toast.
            case R.id.widget_pay_ali_img:
                mAliImageView.setSelected(!mSelectAli);
                mWxImageView.setSelected(false);

                mSelectAli = !mSelectAli;
                if (mSelectWx){
                    mSelectWx = false;
                }
                break;

            case R.id.widget_pay_wx_img:
                mWxImageView.setSelected(!mSelectWx);
                mAliImageView.setSelected(false);

                mSelectWx = !mSelectWx;
                if (mSelectAli){
                    mSelectAli = false;
                }
                break;

            case R.id.widget_pay_agree_select:
                // The image state is set from the old flag before the flag flips, so both end up
                // equal.
                mSelectImageView.setSelected(!mSelectAgree);
                mSelectAgree = !mSelectAgree;
                break;

            case R.id.widget_pay_close:
                if (mOnPayWidgetClickListener != null){
                    mOnPayWidgetClickListener.onClickClose();
                }
                break;

            case R.id.widget_pay_agreement_text:
                XShiAgreementActivity.start(mContext, "userBuy ");
                break;

            case R.id.widget_begin_pay:
                readyToPay();
                break;
        }
    }

    private void readyToPay(){
        // The agreement is checked before the payment type, so only one toast is shown per press.
        if (!mSelectAgree){
            ToastHelper.showCommonToast(mContext, R.string.please_select_user_service);
            return;
        }
        if (!mSelectAli && !mSelectWx){
            ToastHelper.showCommonToast(mContext, R.string.please_chose_pay_type);
            return;
        }

        // A null or empty order id both mean a new order.
        if (TextUtils.isEmpty(mOrderId)) {
            requestCreateOrderInfo();
        }else{
            requestOldOrderInfo();
        }
    }

    /**
     * 新订单
     */
    private void requestCreateOrderInfo(){

        // The pay type is sent as a localized string. readyToPay has already ensured a method is
        // selected, so false here means WeChat.
        String mPayType = mContext.getString(mSelectAli ? R.string.ali_pay : R.string.wei_xin);
        // The presenter is reused until it reports detached and is then created again lazily; the
        // same pattern holds for the other two presenters.
        if (mCreateOrderPresenter == null || mCreateOrderPresenter.isDetached()){
            mCreateOrderPresenter = new CreateOrderPresenter(this);
        }
        mCreateOrderPresenter.requestCreateOrderInfo(mCount, mPayType, mProductId, mProductType);
    }

    /**
     * 查询支付状态
     */
    private void requestCheckPayState(){
        if (mCheckPayStatePresenter == null || mCheckPayStatePresenter.isDetached()){
            mCheckPayStatePresenter = new CheckPayStatePresenter(this);
        }

        // The endpoint follows the selection at the time of the check. If neither method is
        // selected then, no request is sent and the listener is not called.
        if (mSelectAli){
            mCheckPayStatePresenter.requestCheckAliPayState(mOutTradeNo);
        }else if (mSelectWx){
            mCheckPayStatePresenter.requestCheckWxPayState(mOutTradeNo);
        }
    }

    /**
     * 老订单
     */
    private void requestOldOrderInfo(){
        String mPayType = mContext.getString(mSelectAli ? R.string.ali_pay : R.string.wei_xin);
        if (mOldOrderPresenter == null || mOldOrderPresenter.isDetached()){
            mOldOrderPresenter = new OldOrderPresenter(this);
        }
        mOldOrderPresenter.requestOldOrderInfo(mOrderId,mPayType);
    }


    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void onCreateOrderStart() {

    }

    @Override
    public void onCreateOrderReturned(CreateOrderResponse response) {
        // On a non-OK response this shows the server message, or, if it is empty, the
        // loading-failed text followed by the numeric code (e.g. code 500 gives that text plus
        // "500"). The listener is not called here, unlike the error callback below.
        if (!response.isOK()){
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)){
                ToastHelper.showCommonToast(mContext, mContext.getString(R.string.loading_failed) + code);
            }else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }
        prepareToPay(response);
    }

    @Override
    public void onCreateOrderError(ApiException ex) {
        // Request errors report failure to the listener first, then show the exception's display
        // message if there is one.
        if (mOnPayWidgetClickListener != null){
            mOnPayWidgetClickListener.onPayFinalState(false);
        }
        if (ex != null){
            ToastHelper.showCommonToast(mContext, ex.getDisplayMessage());
        }
    }

    @Override
    public void onCheckPayStateStart() {

    }

    @Override
    public void onOldOrderStart() {

    }

    @Override
    public void onOldOrderReturned(CreateOrderResponse response) {
        // Same handling as for a new order: the response carries the same CreateOrderResponse
        // shape and feeds the same prepareToPay.
        if (!response.isOK()){
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)){
                ToastHelper.showCommonToast(mContext, mContext.getString(R.string.loading_failed) + code);
            }else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }
        prepareToPay(response);
    }

    @Override
    public void onOldOrderError(ApiException ex) {
        if (mOnPayWidgetClickListener != null){
            mOnPayWidgetClickListener.onPayFinalState(false);
        }
        if (ex != null){
            ToastHelper.showCommonToast(mContext, ex.getDisplayMessage());
        }
    }

    @Override
    public void onCheckPayStateReturned(CheckPayStateResponse response) {
        // A non-OK state is a final failure; the server message is shown only if it is non-empty.
        if (!response.isOK()){
            if (mOnPayWidgetClickListener != null){
                mOnPayWidgetClickListener.onPayFinalState(false);
            }
            String msg = response.msg;
            if (!TextUtils.isEmpty(msg)){
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }
        if (mOnPayWidgetClickListener != null){
            mOnPayWidgetClickListener.onPayFinalState(true);
        }
        // On success the listener gets true before the toast shows the response data string, with
        // 2 passed as the extra toast argument.
        ToastHelper.showCommonToast(mContext, response.getData(), 2);
    }

    @Override
    public void onCheckPayStateError(ApiException ex) {
        if (mOnPayWidgetClickListener != null){
            mOnPayWidgetClickListener.onPayFinalState(false);
        }
        if (ex != null){
            ToastHelper.showCommonToast(mContext, ex.getDisplayMessage());
        }
    }

    private void prepareToPay(CreateOrderResponse response){
        CreateOrderResponse.DataBean data = response.getData();
        // A response with no data ends the flow silently, with no toast and no listener call.
        if (data != null){
            if (mSelectAli){ // 支付宝
                String orderInfo = data.getOrderInfo(); // 订单支付的全部信息
                if (!TextUtils.isEmpty(orderInfo)){
                    // Stored before the SDK starts, so the later state check queries this trade
                    // number.
                    mOutTradeNo = data.getOutTradeNo();
                    // The cast requires the widget's context to be an Activity, because PayTask
                    // needs one; any other context throws ClassCastException.
                    startAliPay((Activity) mContext, orderInfo);
                }else {
                    ToastHelper.showCommonToast(mContext, R.string.get_order_info_fail);
                }
            }
            else if (mSelectWx){ // 微信
                // Installation is checked first, so a missing app gives its own toast instead of a
                // failed request.
                if (PayUtil.isWeiXinInstalled(mContext)) {
                    String msg = data.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        mOutTradeNo = data.getOutTradeNo();
                        // For WeChat the data's msg field carries the payment parameters, which
                        // startWXPay parses with PayUtil.getWxPayBean.
                        startWXPay(msg);
                    } else {
                        ToastHelper.showCommonToast(mContext, R.string.get_order_info_fail);
                    }
                } else {
                    ToastHelper.showCommonToast(mContext, R.string.not_find_wx_apk);
                }
            }
        }
    }


    @Override
    public void close() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void showProgress(boolean isCancel) {

    }

    @Override
    public void showProgress(boolean isCancel, String message) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showLongToast(String message) {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    private void startWXPay(String data){


        // The API object is created and registered with the app id on every payment before the
        // request is sent.
        iwxapi = WXAPIFactory.createWXAPI(mContext, "WECHAT_APP_ID_PLACEHOLDER");
        iwxapi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        final WxPayBean wxPayBean = PayUtil.getWxPayBean(data);

        // If the parameters cannot be parsed, the method returns without a toast or listener call.
        if (wxPayBean == null) {
            return;
        }
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayReq request = new PayReq();

                request.appId = wxPayBean.getAppid();
                request.nonceStr = wxPayBean.getNoncestr();
                // Fixed package value the WeChat SDK expects for app payments; the other fields
                // come straight from the server's parameters.
                request.packageValue = "Sign=WXPay";
                request.partnerId = wxPayBean.getPartnerid();
                request.prepayId = wxPayBean.getPrepayid();
                request.timeStamp = wxPayBean.getTimestamp();
                request.sign = wxPayBean.getSign();

                iwxapi.sendReq(request);
            }
        };
        // sendReq runs on a new thread. The payment result does not come back here but later as a
        // WxPaySuccessEvent.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Tags the message posted by the Alipay thread so the Handler can tell it apart.
     */
    private static final int SDK_PAY_FLAG = 100;

    /**
     * Created with the constructing thread's looper, normally the UI thread, so the state check
     * and its toasts run there. msg.obj holds the SDK result, but handleMessage does not read it;
     * the outcome is taken from the server check.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG){
                requestCheckPayState();
            }
        }
    };

    /**
     * 支付宝支付连接
     *
     * @param activity
     * @param url
     */
    protected void startAliPay(final Activity activity, final String url) {
        Runnable alipayRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the user leaves the Alipay screen, which is why it runs off
                // the UI thread; true asks the SDK to show its loading indicator.
                final PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(url, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posted whatever the result is, success or cancel, so every finished Alipay
                // attempt leads to a server check.
                mHandler.sendMessage(msg);
            }
        };
        Thread alipayThread = new Thread(alipayRunnable);
        alipayThread.start();
    }

    /**
     * Callbacks to the host: a final payment outcome from the state check or a request error, and
     * the close button press.
     */
    public interface OnPayWidgetClickListener{
        void onPayFinalState(boolean success); // 支付结果
        void onClickClose();
    }
    private OnPayWidgetClickListener mOnPayWidgetClickListener;
    public void setOnOnPayWidgetClickListener(OnPayWidgetClickListener listener){
        mOnPayWidgetClickListener = listener;
    }

    /**
     * Delivered on the main thread because the handler calls a presenter and shows toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestCheckPayStateEvent(WxPaySuccessEvent event){
        requestCheckPayState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so a WxPaySuccessEvent posted while the view is detached
        // does not trigger a check.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
