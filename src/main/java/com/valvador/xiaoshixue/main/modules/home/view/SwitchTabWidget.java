/*
 * Shows a horizontally scrolling strip of child tabs from a title response, using a RecyclerView
 * and a SwitchTabAdapter. setData builds the adapter and layout manager and forwards item clicks
 * to the single OnItemClickListener. It also reports the scroll state as onSlide(true) when the
 * list is idle and onSlide(false) otherwise. The direction of the latest scroll is kept in
 * isSlidingToLast for callers to poll. The listener is read when each event happens, so it can be
 * set before or after setData.
 */
package com.valvador.xiaoshixue.main.modules.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.adapter.SwitchTabAdapter;
import com.valvador.xiaoshixue.main.modules.home.project.model.response.TitleResponse;

import java.util.List;

public class SwitchTabWidget extends LinearLayout {

    private Context mContext;
    /**
     * True only when the latest onScrolled had a positive dx. Any later call with zero or negative
     * dx clears it, including a purely vertical scroll.
     */
    boolean isSlidingToLast = false;


    private RecyclerView mRvStu;
    private SwitchTabAdapter mSwitchTabAdapter;
    private OnItemClickListener mOnItemClickListener;

    public SwitchTabWidget(Context context) {
        this(context, null);
    }

    public SwitchTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_switch_tab_widget, this);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        mRvStu = findViewById(R.id.rv_stu);
    }

    /**
     * Each call creates a new layout manager and adapter. setOnScrollListener replaces any earlier
     * scroll listener rather than adding a second one.
     */
    public void setData(List<TitleResponse.DataBean.ChildrenListBean> childrenList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSwitchTabAdapter = new SwitchTabAdapter(mContext, childrenList);
        mRvStu.setAdapter(mSwitchTabAdapter);
        mRvStu.setLayoutManager(linearLayoutManager);
        mSwitchTabAdapter.setOnItemClickListener(new SwitchTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(TitleResponse.DataBean.ChildrenListBean child) {
                // Clicks that occur before a listener is set are dropped, and the same happens for
                // scroll-state events.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked(child);
                }
            }
        });
        mRvStu.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Idle is reported as true and both dragging and settling are reported as false;
                // the values are passed through as they are.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onSlide(true);
                    }
                } else {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onSlide(false);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //大于0表示，正在向右滚动
                if (dx > 0) {
                    isSlidingToLast = true;
                } else {
                    // A dx of zero or less means no rightward movement, so the flag is reset.
                    isSlidingToLast = false;
                }

            }
        });
    }


    public boolean isSlidingToLast() {
        return isSlidingToLast;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * A single listener receives both the clicked child tab and every scroll-state change of the
     * strip.
     */
    public interface OnItemClickListener {
        void onItemClicked(TitleResponse.DataBean.ChildrenListBean child);

        void onSlide(boolean isSlide);
    }
}
