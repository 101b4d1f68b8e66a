/*
 * Every constructor calls init, which enables JavaScript, keeps links inside this view and
 * installs a chrome client that forwards load progress. Both listeners live in fields read on each
 * callback, so they can be set, replaced or cleared at any time, and a null listener simply gets
 * nothing.
 */
package com.ixtaro.lib_base.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 扩展的WebView：开启 JS，回调加载进度和滚动位置
 */
public class WebViewEx extends WebView {
    private OnPageLoadProgressListener mOnPageLoadProgressListener;
    private ScrollInterface mScrollInterface;

    public WebViewEx(Context context) {
        super(context);
        init();
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        // 页面通过 JS 桥与原生交互
        settings.setJavaScriptEnabled(true);
        // 链接在本控件内打开，不跳到外部浏览器
        setWebViewClient(new WebViewClient());
        // Calling setWebChromeClient later replaces this client and ends progress reporting.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mOnPageLoadProgressListener != null) {
                    // newProgress runs from 0 to 100.
                    mOnPageLoadProgressListener.onProgressChanged(newProgress);
                }
            }
        });
    }

    public void setOnPageLoadProgressListener(OnPageLoadProgressListener listener) {
        mOnPageLoadProgressListener = listener;
    }

    /**
     * 替换默认的 WebViewClient
     */
    public void setWebViewClientExt(WebViewClient client) {
        // Progress reporting is unaffected, since it runs through the chrome client rather than
        // this one.
        setWebViewClient(client);
    }

    public void setOnCustomScrollChangeListener(ScrollInterface scrollInterface) {
        mScrollInterface = scrollInterface;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first; l and t are the new scroll offsets, so scrolling down 30 px from 100
        // gives t = 130 and oldt = 100.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    public interface OnPageLoadProgressListener {
        void onProgressChanged(int newProgress);
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
