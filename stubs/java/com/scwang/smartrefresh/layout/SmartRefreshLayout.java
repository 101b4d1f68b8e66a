/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves here.
 * Wraps one content view: pulling it down past its top starts a refresh, pulling it up past its
 * bottom (or scrolling to the bottom, with auto load more) starts a load; both call the listeners
 * and stay on until finishRefresh / finishLoadMore. No header or footer is drawn; the content
 * follows the finger while pulled.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;

    private final int mTouchSlop;
    /** How far (finger distance) a pull must go to start a refresh or a load. */
    private final int mTriggerDistance;
    private float mDownY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mPulling;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = this::onContentScrolled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** With no more data, loading more is not started again until this is cleared. */
    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        // This stub only blocks further loads, whereas the library also switches its footer to a
        // no-more-data display.
        mNoMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // This stub ends the refresh at once, whereas the library first closes the header with an
        // animation.
        mRefreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // This stub ends the load at once, with none of the library's footer animation.
        mLoading = false;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Starts a refresh after the delay (ms), unless refresh is off or one is already running. */
    @Override
    public boolean autoRefresh(int delayed) {
        if (!mEnableRefresh || mRefreshing || mLoading) return false;
        // This stub starts the refresh directly, whereas the library first plays the header
        // opening and then calls the listener.
        if (delayed > 0) postDelayed(this::startRefresh, delayed);
        else startRefresh();
        return true;
    }

    private void startRefresh() {
        if (mRefreshing || mLoading) return;
        mRefreshing = true;
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (mRefreshing || mLoading) return;
        mLoading = true;
        mLoadMoreListener.onLoadMore(this);
    }

    private boolean canRefresh() {
        View content = getChildAt(0);
        return mEnableRefresh && !mRefreshing && !mLoading && content != null && !canScroll(content, -1);
    }

    private boolean canLoadMore() {
        View content = getChildAt(0);
        if (!mEnableLoadMore || mNoMoreData || mLoadMoreListener == null || mRefreshing || mLoading
                || content == null || canScroll(content, 1)) {
            return false;
        }
        // The content is "not full" when it cannot scroll either way.
        return mEnableLoadMoreWhenContentNotFull || canScroll(content, -1);
    }

    /** Whether the view, or a visible view inside it, can still scroll in the direction. */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) return true;
            }
        }
        return false;
    }

    // 列表滑到底部时自动加载更多（内容需已占满）
    private void onContentScrolled() {
        View content = getChildAt(0);
        if (mEnableAutoLoadMore && content != null && canScroll(content, -1) && canLoadMore()) {
            startLoadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canRefresh()) mPulling = 1;
                else if (dy < -mTouchSlop && canLoadMore()) mPulling = -1;
                break;
            default:
                break;
        }
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing inside took the touch: watch it here.
                mDownY = ev.getY();
                mPulling = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mPulling == 0) {
                    if (dy > mTouchSlop && canRefresh()) mPulling = 1;
                    else if (dy < -mTouchSlop && canLoadMore()) mPulling = -1;
                }
                if (mPulling != 0 && content != null) {
                    content.setTranslationY(mPulling > 0 ? Math.max(0, dy) / 2 : Math.min(0, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float distance = ev.getY() - mDownY;
                int pulling = mPulling;
                mPulling = 0;
                if (content != null) content.setTranslationY(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (pulling > 0 && distance >= mTriggerDistance) startRefresh();
                    else if (pulling < 0 && -distance >= mTriggerDistance) startLoadMore();
                }
                return true;
            default:
                return true;
        }
    }
}
