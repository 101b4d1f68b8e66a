/*
 * A three-tab header (all, prepare, already) inflated from widget_order_title, where one tab is
 * selected at a time. A click on a tab's layout goes to onClick, which ignores the tab that is
 * already current and otherwise calls the matching show method. That method clears the other two
 * tabs, marks its own text selected and its indicator visible, and notifies an
 * OnTitleChangeListener. The mShow flags and the indicators' visibility together record which tab
 * is current.
 */
package com.valvador.xiaoshixue.main.modules.mine.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;

public class OrderTitleWidget extends LinearLayout implements View.OnClickListener {

    private TextView mAllTextView;
    private ViewGroup mAllNews;
    private View mAllIndicator;

    private TextView mPrepareTextView;
    private ViewGroup mPrepareNews;
    private View mPrepareIndicator;

    private TextView mAlreadyTextView;
    private ViewGroup mAlreadyNews;
    private View mAlreadyIndicator;

    /**
     * Each show method sets one of these flags true and the other two false; onClick reads them so
     * it can skip re-selecting the current tab.
     */
    private boolean mShowAll;
    private boolean mShowPrepare;
    private boolean mShowAlready;
    private OnTitleChangeListener mOnTitleChangeListener;

    public OrderTitleWidget(Context context) {
        this(context, null);
    }

    public OrderTitleWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderTitleWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view must come before initWidget, because initWidget looks up the
        // children by id.
        LayoutInflater.from(context).inflate(R.layout.widget_order_title, this);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFFFFFFFF);
        initWidget();
    }

    private void initWidget() {

        // 全部类
        findViewById(R.id.order_all_layout).setOnClickListener(this);
        mAllTextView = findViewById(R.id.order_all_text);
        // The news views are set INVISIBLE in every state this class produces; nothing here ever
        // shows them.
        mAllNews = findViewById(R.id.order_all_oval);
        mAllIndicator = findViewById(R.id.order_all_circular);

        // 待发货类
        findViewById(R.id.order_prepare_layout).setOnClickListener(this);
        mPrepareTextView = findViewById(R.id.order_prepare_text);
        mPrepareNews = findViewById(R.id.order_prepare_oval);
        mPrepareIndicator = findViewById(R.id.order_prepare_circular);

        // 已完成
        findViewById(R.id.order_already_layout).setOnClickListener(this);
        mAlreadyTextView = findViewById(R.id.order_already_text);
        mAlreadyNews = findViewById(R.id.order_already_oval);
        mAlreadyIndicator = findViewById(R.id.order_already_circular);

        // Runs from the constructor, before setOnTitleChangeListener can be called, so the showAll
        // callback inside it finds no listener and does not fire.
        initOriginState();
    }

    private void initOriginState() {
        // 全部
        mShowAll = true;
        mAllTextView.setSelected(true);
        mAllIndicator.setVisibility(VISIBLE);
        mAllNews.setVisibility(INVISIBLE);
        if (mOnTitleChangeListener != null) {
            mOnTitleChangeListener.showAll();
        }

        // 待发货
        mShowPrepare = false;
        mPrepareTextView.setSelected(false);
        mPrepareIndicator.setVisibility(INVISIBLE);
        mPrepareNews.setVisibility(INVISIBLE);

        // 已完成
        mShowAlready = false;
        mAlreadyTextView.setSelected(false);
        mAlreadyIndicator.setVisibility(INVISIBLE);
        mAlreadyNews.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Selecting the current tab again does nothing, so the listener fires only when the tab
        // actually changes.
        switch (v.getId()) {
            case R.id.order_all_layout:
                // 全部
                if (!mShowAll) {
                    showAllTab();
                }
                break;
            case R.id.order_prepare_layout:
                // 待发货
                if (!mShowPrepare) {
                    showPrepareTab();
                }
                break;
            case R.id.order_already_layout:
                // 已完成
                if (!mShowAlready) {
                    showAlreadyTab();
                }
                break;
            default:
                break;
        }
    }

    private void showAllTab() {
        mShowAll = true;
        // The indicator's visibility is a second guard: the styling and showAll run only if the
        // all indicator was hidden. For example, clicking all while prepare is current calls
        // showAll once, before prepare's indicator is hidden.
        if (mAllIndicator.getVisibility() != VISIBLE) {
            mAllTextView.setSelected(true);
            mAllIndicator.setVisibility(VISIBLE);
            mAllNews.setVisibility(INVISIBLE);
            if (mOnTitleChangeListener != null) {
                mOnTitleChangeListener.showAll();
            }
        }
        // Only tabs whose indicator is visible get restyled, so tabs that are already cleared are
        // left untouched.
        mShowPrepare = false;
        if (mPrepareIndicator.getVisibility() == VISIBLE) {
            mPrepareTextView.setSelected(false);
            mPrepareIndicator.setVisibility(INVISIBLE);
            mPrepareNews.setVisibility(INVISIBLE);
        }
        mShowAlready = false;
        if (mAlreadyIndicator.getVisibility() == VISIBLE) {
            mAlreadyTextView.setSelected(false);
            mAlreadyIndicator.setVisibility(INVISIBLE);
            mAlreadyNews.setVisibility(INVISIBLE);
        }
    }

    private void showPrepareTab() {
        mShowAll = false;
        if (mAllIndicator.getVisibility() == VISIBLE) {
            mAllTextView.setSelected(false);
            mAllIndicator.setVisibility(INVISIBLE);
            mAllNews.setVisibility(INVISIBLE);
        }
        mShowPrepare = true;
        if (mPrepareIndicator.getVisibility() != VISIBLE) {
            // Here the listener is told before this tab's text and indicator change, whereas
            // showAllTab notifies after its own views are updated. The already tab is cleared only
            // after this call.
            if (mOnTitleChangeListener != null) {
                mOnTitleChangeListener.showPrepare();
            }
            mPrepareTextView.setSelected(true);
            mPrepareIndicator.setVisibility(VISIBLE);
            mPrepareNews.setVisibility(INVISIBLE);
        }
        mShowAlready = false;
        if (mAlreadyIndicator.getVisibility() == VISIBLE) {
            mAlreadyTextView.setSelected(false);
            mAlreadyIndicator.setVisibility(INVISIBLE);
            mAlreadyNews.setVisibility(INVISIBLE);
        }
    }

    private void showAlreadyTab() {
        mShowAll = false;
        if (mAllIndicator.getVisibility() == VISIBLE) {
            mAllTextView.setSelected(false);
            mAllIndicator.setVisibility(INVISIBLE);
            mAllNews.setVisibility(INVISIBLE);
        }
        mShowPrepare = false;
        if (mPrepareIndicator.getVisibility() == VISIBLE) {
            mPrepareTextView.setSelected(false);
            mPrepareIndicator.setVisibility(INVISIBLE);
            mPrepareNews.setVisibility(INVISIBLE);
        }
        mShowAlready = true;
        // Mirrors showPrepareTab: all and prepare are cleared first, then the listener hears
        // showAlready before this tab's own views change.
        if (mAlreadyIndicator.getVisibility() != VISIBLE) {
            if (mOnTitleChangeListener != null) {
                mOnTitleChangeListener.showAlready();
            }
            mAlreadyTextView.setSelected(true);
            mAlreadyIndicator.setVisibility(VISIBLE);
            mAlreadyNews.setVisibility(INVISIBLE);
        }
    }

    /**
     * Can be set at any time; until then, tab changes only restyle the views and notify no one.
     */
    public void setOnTitleChangeListener(OnTitleChangeListener onTitleChangeListener) {
        mOnTitleChangeListener = onTitleChangeListener;
    }

    /**
     * A set listener gets one call per actual tab change, naming the tab that became current.
     */
    public interface OnTitleChangeListener {
        void showAll();

        void showPrepare();

        void showAlready();
    }


}
