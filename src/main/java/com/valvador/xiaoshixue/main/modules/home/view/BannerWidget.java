/*
 * Runs an auto-advancing image carousel. setImageValues binds a list to a pager adapter, a page
 * indicator and a click relay. A Handler then moves the pager forward one page every 3000 ms while
 * there is more than one item. The handler, the touch listener and the attach callbacks all share
 * mBeans and check its size before scheduling. Touching the pager stops the ticks and releasing it
 * schedules them again, while pauseAni, resumeAni and the window callbacks start or clear the same
 * pending message.
 */
package com.valvador.xiaoshixue.main.modules.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.adapter.BannerAdapter;
import com.valvador.xiaoshixue.main.modules.home.model.response.BannerResponse;
import com.valvador.xiaoshixue.main.view.NoScrollViewPager;
import com.valvador.xiaoshixue.main.view.ViewPagerScroller;

import java.util.ArrayList;
import java.util.List;

public class BannerWidget extends RelativeLayout {

    private NoScrollViewPager mViewPager;
    private Indicator         reading_page_indicator;
    private TextView          mTvDescription;
    private List<BannerResponse.DataBean> mBeans       = new ArrayList<>();
    private ClickCallBackListener         mListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    /**
     * Each message moves the pager forward by one, then clears and re-posts itself with a 3000 ms
     * delay, so at most one tick is ever pending. The no-argument Handler binds to the looper of
     * the thread that creates the widget.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i = mViewPager.getCurrentItem();
            mViewPager.setCurrentItem(i + 1);
            if (mHandler != null && mBeans.size() > 1) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };

    public BannerWidget(Context context) {
        this(context, null);
    }

    public BannerWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_banner, this);
        // In the layout editor the child lookups and pager setup are skipped, leaving only the
        // inflated layout.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        mViewPager = findViewById(R.id.banner_view_pager);
        mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dimen_20));
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mTvDescription = findViewById(R.id.tv_description);
        reading_page_indicator = findViewById(R.id.reading_page_indicator);
    }


    /**
     * The list is kept by reference. Each call replaces the previously registered page-change listener.
     */
    public void setImageValues(Context context, List<BannerResponse.DataBean> data) {

        // Replacing the list also changes what the handler and touch listener see, since they read
        // mBeans on every event.
        mBeans = data;
        reading_page_indicator.setCount(mBeans.size());
        // A new scroller with 1500 passed as its scroll duration is attached on each call, before
        // the adapter is set.
        ViewPagerScroller scroller = new ViewPagerScroller(getContext());
        scroller.setScrollDuration(1500);
        scroller.initViewPagerScroll(mViewPager);
        BannerAdapter bannerAdapter = new BannerAdapter(context, mBeans);
        mViewPager.setAdapter(bannerAdapter);
        mViewPager.setCurrentItem(0);
        // With zero or one item the indicator is hidden; the same size check also turns paging off
        // below and skips autoplay.
        if (mBeans.size() <= 1) {
            reading_page_indicator.setVisibility(GONE);
        } else {
            reading_page_indicator.setVisibility(VISIBLE);
        }
        // Adapter clicks are relayed to mListener, which is read at click time, so the outer
        // listener can be registered before or after the data is set.
        bannerAdapter.setOnClickCallBackListener(new BannerAdapter.ClickCallBackListener() {
            @Override
            public void clickBanner(int currentItem, BannerResponse.DataBean UrlPath) {
                if (mListener != null) {
                    mListener.clickBanner(currentItem, UrlPath);
                }
            }
        });
        mViewPager.setScroll(mBeans.size() > 1);
        // The old listener is removed so that repeated calls do not stack listeners that all move
        // the indicator.
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The selected page is folded into the list range before the indicator moves; with
                // 3 items, page 4 maps to indicator position 1.
                i = i % mBeans.size();
                reading_page_indicator.setPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // Any tick queued for the previous data is cleared before the first 3000 ms delay is
        // scheduled.
        if (mHandler != null && mBeans.size() > 1) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }

        mViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按住
                        if (mHandler != null) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        break;
                    case MotionEvent.ACTION_UP://松开
                        if (mHandler != null && mBeans.size() > 1) {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessageDelayed(0, 3000);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE://移动
                        if (mHandler != null) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the pager, so swiping still works while
                // autoplay is held.
                return false;
            }
        });
    }

    public void pauseAni() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }


    public void resumeAni() {
        if (mHandler != null && mBeans.size() > 1) {
            mHandler.removeCallbacksAndMessages(null);
            // Sent with no delay, so resuming moves forward one page at once and then continues
            // every 3000 ms.
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts autoplay when the view is attached again, with a full 3000 ms wait before the
        // first page change.
        if (mHandler != null && mBeans.size() > 1) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are cleared on detach; autoplay restarts when the view is attached again.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }


    public void setOnClickCallBackListener(ClickCallBackListener listener) {
        this.mListener = listener;
    }

    public interface ClickCallBackListener {
        void clickBanner(int currentItem, BannerResponse.DataBean UrlPath);
    }

}
