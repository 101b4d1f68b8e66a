/*
 * Extends the base web view setup by exposing an AppInterface object to page JavaScript under the
 * name AppInterface.
 */
package com.ixtaro.lib_base.web;

import com.ixtaro.lib_base.ui.fragment.WebViewFragment;

public class JsSDKWebViewFragment extends WebViewFragment {

    @Override
    protected void initWebView() {
        super.initWebView();
        mWebViewEx.addJavascriptInterface(new AppInterface(getActivity(), mWebViewEx),"AppInterface");
    }
}
