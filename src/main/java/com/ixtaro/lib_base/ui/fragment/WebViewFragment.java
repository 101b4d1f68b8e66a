/*
 * Hosts a WebViewEx that loads one URL passed as a fragment argument, shows a progress bar while
 * it loads, and swaps the web view for a tap-to-retry failure view when loading fails. initData
 * reads the arguments, and initView configures the web view, notifies the init listener and then
 * loads the URL. Page-start and page-finish callbacks are counted and compared with the counts
 * recorded at the last error, so the failure view stays up for the failed load and the web view
 * comes back only on a later finish. Subclasses can serve their own responses through
 * handleShouldInterceptRequest, and each scroll change is forwarded together with the bottom
 * scroll offset.
 */
package com.ixtaro.lib_base.ui.fragment;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.ixtaro.lib_base.R;
import com.ixtaro.lib_base.ui.widget.WebViewEx;
import com.ixtaro.lib_util.MyLogUtil;

public class WebViewFragment extends BaseMvpFragment implements View.OnClickListener, WebViewEx.ScrollInterface {
    // 各种 Extra
    private static final String EXTRA_URL = "url";// String
    /**
     * Optional; newInstance(String) leaves it out, so initData reads false and zoom stays off.
     */
    private static final String EXTRA_NEED_SUPPORT_ZOOM = "isNeedSupportZoom";

    private String mUrl;
    private boolean mNeedSupportZoom;
    private OnInitViewCompleteListener mOnInitViewCompleteListener;
    private OnWebLoadCompleteListener mOnWebLoadCompleteListener;
    private OnWebScrollBottomListener mOnWebScrollBottomListener;

    // 加载失败后预期的下一次 start 序号
    private int mFailStartNum = -1;
    // 加载失败后预期的下一次 finish 序号
    private int mFailFinishNum = -1;
    // 用于记录 web load 次数
    private int mStartCount = 0;
    // 用于记录 web load 完成次数
    private int mFinishCount = 0;

    /**
     * True after onPageFinished and false again after onPageStarted, so onPageFinished switches
     * views only for the first finish after a start.
     */
    private boolean mHasEnterPageFinished;
    private int mRedirectedCount = 0;

    protected WebViewEx mWebViewEx;
    private View mWebLoadFailContainer;
    private ProgressBar mProgressBar;

    public static WebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static WebViewFragment newInstance(String url, boolean isNeedSupportZoom) {
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        args.putBoolean(EXTRA_NEED_SUPPORT_ZOOM, isNeedSupportZoom);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void initData() {
        // Without arguments mUrl stays null and loadUrl does nothing.
        Bundle args = getArguments();
        if (args != null) {
            mUrl = args.getString(EXTRA_URL);
            mNeedSupportZoom = args.getBoolean(EXTRA_NEED_SUPPORT_ZOOM);
        }
    }

    @Override
    public void initView() {
        mWebViewEx = $(R.id.web_view);
        mProgressBar = $(R.id.pb_progress);
        mWebLoadFailContainer = $(R.id.web_load_fail_container);
        mWebLoadFailContainer.setOnClickListener(this);

        // Order matters: the web view is configured first, then the init listener may change it,
        // and only then is the URL loaded, so the listener's changes apply to the first load.
        initWebView();

        if (mOnInitViewCompleteListener != null) {
            mOnInitViewCompleteListener.onInitViewCompleted(mWebViewEx);
        }

        loadUrl();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the fragment's own teardown; the null check covers a
        // fragment destroyed before initView ran.
        if (mWebViewEx != null) {
            mWebViewEx.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.web_load_fail_container) {
            refreshWebView();
        }
    }

    /**
     * Returns true when the back press stepped back in the page history, and false when there is
     * no history, leaving the press to the host.
     */
    public boolean onBackPressed() {
        if (mWebViewEx != null && mWebViewEx.canGoBack()) {
            mWebViewEx.goBack();
            return true;
        } else {
            return false;
        }
    }

    protected void initWebView() {
        if (mNeedSupportZoom) {
            WebSettings webSettings = mWebViewEx.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
        }

        // Reaching 100 hides the bar and reports completion; any lower value shows the bar again.
        mWebViewEx.setOnPageLoadProgressListener((newProgress) -> {
            mProgressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                mProgressBar.setVisibility(View.GONE);

                if (mOnWebLoadCompleteListener != null) {
                    mOnWebLoadCompleteListener.onWebLoadCompleted(mWebViewEx);
                }
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

        mWebViewEx.setWebViewClientExt(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // From Lollipop the framework calls the WebResourceRequest overload, whose default
                // delegates here, so this early return keeps handleShouldInterceptRequest from
                // running twice for one request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return super.shouldInterceptRequest(view, url);
                }

                MyLogUtil.d(TAG, "shouldInterceptRequest url-->" + url);
                WebResourceResponse response = handleShouldInterceptRequest(view, url);
                if (response != null) {
                    MyLogUtil.d(TAG, "handleShouldInterceptRequest handled url -->" + url);
                    return response;
                }
                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return super.shouldInterceptRequest(view, request);
                }

                // A null request leaves url null, and that null is passed to the hook as is.
                String url = null;
                if (request != null) {
                    url = request.getUrl().toString();
                }

                MyLogUtil.d(TAG, "shouldInterceptRequest url-->" + url);
                WebResourceResponse response = handleShouldInterceptRequest(view, url);
                if (response != null) {
                    MyLogUtil.d(TAG, "handleShouldInterceptRequest handled url -->" + url);
                    return response;
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (!mHasEnterPageFinished) {
                    mRedirectedCount++;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                MyLogUtil.d(TAG, "onReceivedError errorCode=" + errorCode + " description=" + description + " failingUrl=" + failingUrl);
                mWebViewEx.setVisibility(View.GONE);
                mWebLoadFailContainer.setVisibility(View.VISIBLE);
                // Records the start and finish numbers the failed load reaches next. For example,
                // an error after 1 start and 0 finishes gives 2 and 1, so the failing load's own
                // finish (count 1) is not past 1 and does not bring the web view back.
                mFailStartNum = mStartCount + 1;
                mFailFinishNum = mFinishCount + 1;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                MyLogUtil.d("WebViewFragment", "onPageStarted ：时间戳" + System.currentTimeMillis());
                mStartCount++;
                // The start matching the failure number keeps the failure view up, and any later
                // start hides it; with the reset value -1, every start counts as later.
                if (mStartCount == mFailStartNum) {
                    mWebViewEx.setVisibility(View.GONE);
                    mWebLoadFailContainer.setVisibility(View.VISIBLE);
                } else if (mStartCount > mFailStartNum) {
                    mWebLoadFailContainer.setVisibility(View.GONE);
                }

                mHasEnterPageFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLogUtil.d("WebViewFragment", "onPageFinished:时间戳" + System.currentTimeMillis());

                mFinishCount++;
                // Shows the page only when this finish is past the failure number and is the first
                // finish since the last start. Example: after an error at start 1, refreshWebView
                // resets both numbers to -1, the reload makes start 2 and finish 2, and 2 > -1
                // shows the web view again.
                if (mFinishCount > mFailFinishNum && !mHasEnterPageFinished) {
                    mWebViewEx.setVisibility(View.VISIBLE);
                    mWebLoadFailContainer.setVisibility(View.GONE);
                }

                mHasEnterPageFinished = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mHasEnterPageFinished) {
                    mRedirectedCount = 0;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Scroll changes arrive in onSChanged.
        mWebViewEx.setOnCustomScrollChangeListener(this);
    }

    /**
     * Clears the failure numbers so the reload's start and finish count as after the failure and
     * can show the page again; this is the failure view's click action.
     */
    private void refreshWebView() {
        // 重置计数器
        mFailStartNum = -1;
        mFailFinishNum = -1;
        mWebViewEx.reload();
    }

    /**
     * Subclass hook: return a response to serve a request locally, or null to let the web view
     * load it normally. It runs on the WebView's request thread rather than the UI thread, and url
     * may be null.
     */
    @Nullable
    protected WebResourceResponse handleShouldInterceptRequest(WebView view, String url) {
        return null;
    }

    /**
     * An empty or null URL returns before touching mWebViewEx. Otherwise the failure numbers are
     * cleared so that an earlier error cannot hide the new page.
     */
    private void loadUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        // 重置计数器
        mFailStartNum = -1;
        mFailFinishNum = -1;
        mWebViewEx.loadUrl(mUrl);
    }

    /**
     * Needs mWebViewEx to be set by initView when url is non-empty; the new URL replaces the one
     * from the arguments.
     */
    public void loadUrl(String url) {
        mUrl = url;
        loadUrl();
    }

    public void setOnInitViewCompleteListener(OnInitViewCompleteListener onInitViewCompleteListener) {
        this.mOnInitViewCompleteListener = onInitViewCompleteListener;
    }

    @Override
    public void onSChanged(int l, int t, int oldl, int oldt) {
        // Scaled content height minus view height is the largest vertical scroll offset. For
        // example, content 2000 at scale 1.5 gives 3000, and minus an 800 view that is 2200, so t
        // reaching 2200 means the bottom is reached.
        int i = mWebViewEx.getContentHeight();
        float scaleHeight = mWebViewEx.getScale() * i;
        float webViewHeight = scaleHeight - mWebViewEx.getHeight();
        if (mOnWebScrollBottomListener != null) {
            mOnWebScrollBottomListener.onWebLoadCompletedHeight(l, t, oldl, oldt, webViewHeight);
        }
        MyLogUtil.d("-" + webViewHeight);
    }

    /**
     * Called once from initView after the web view is configured and before the first URL load, so
     * the host can still adjust it.
     */
    public interface OnInitViewCompleteListener {
        /**
         * View 初始化完成
         */
        void onInitViewCompleted(WebView webView);
    }

    public void setOnWebLoadCompleteListener(OnWebLoadCompleteListener onWebLoadCompleteListener) {
        this.mOnWebLoadCompleteListener = onWebLoadCompleteListener;
    }

    public void setOnWebScrollBottomListener(OnWebScrollBottomListener mOnWebScrollBottomListener) {
        this.mOnWebScrollBottomListener = mOnWebScrollBottomListener;
    }

    /**
     * Called from the progress listener each time progress reaches 100.
     */
    public interface OnWebLoadCompleteListener {
        /**
         * WebView 加载完成
         */
        void onWebLoadCompleted(WebView webView);
    }

    /**
     * Receives the raw scroll positions plus the bottom offset computed in onSChanged; comparing t
     * with webViewHeight tells whether the bottom is reached.
     */
    public interface OnWebScrollBottomListener {
        void onWebLoadCompletedHeight(int l, int t, int oldl, int oldt, float webViewHeight);
    }
}
