package com.valvador.xiaoshixue.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * WXCallbackActivity වෙන් extend වන සේ wxapi පැකේජය යටතේ
 *  WXEntryActivity වන activity එක තබන්න.
 *
 *
 * 微信回调activity 固定写法 在项目中wxapi包下 新建activity名为WXEntryActivity extends WXCallbackActivity
 */

public class WXEntryActivity extends WXCallbackActivity {
}
