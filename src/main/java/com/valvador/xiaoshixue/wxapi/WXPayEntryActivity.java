/*
 * Receives WeChat SDK callbacks for payment results. onCreate and onNewIntent hand the incoming
 * intent to the IWXAPI, which calls back onResp. For a pay response it shows a toast on cancel,
 * logs on failure, and posts a WxPaySuccessEvent on the default EventBus on success. After any pay
 * response it finishes.
 */
package com.valvador.xiaoshixue.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvador.xiaoshixue.R;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_util.MyLogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调activity 固定写法
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity.class";
    private IWXAPI iwxapi;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w_x_pay_entry);
        mContext = WXPayEntryActivity.this;
        iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        iwxapi.handleIntent(getIntent(), this);
    }
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Code -1 only logs, and 0 is the only case that posts the event, so subscribers never
            // hear of a cancel or failure. Any other code just closes the page.
            switch (resp.errCode) {
                case -2:   //用户取消支付
                    ToastHelper.showCommonToast(mContext, R.string.already_cancel_pay);
                    MyLogUtil.d(TAG,mContext.getString(R.string.already_cancel_pay));
                    break;
                case -1:
                    MyLogUtil.d(TAG,mContext.getString(R.string.pay_fail));
                    break;
                case 0:
                    EventBus.getDefault().post(new WxPaySuccessEvent());
                    MyLogUtil.d(TAG,mContext.getString(R.string.pay_success));
                    break;
                default:
                    break;
            }
            finish(); //关闭当前页面
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest delivery before
        // handleIntent dispatches it again.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }
}
