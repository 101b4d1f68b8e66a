/*
 * Renders one recommended live broadcast as a card: cover, title, author, prices, and either a
 * live badge with a viewer count or a countdown with an appointment count. setWidgetData fills
 * every view from a RecommendLiveModel and wires the clicks. Tapping the card opens a player
 * chosen by the room type. Tapping the watch icon opens the player when the room is live;
 * otherwise it sends an appointment request through an OrderLivePresenter that reports back to
 * this widget as its IOrderLiveView. onOrderLiveReturned then updates mIsOrder and mCount, which
 * setWidgetData seeded, so setWidgetData must run before any request. A lazily built loading
 * dialog covers the request while it runs.
 */
package com.valvador.xiaoshixue.main.modules.home.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.RecommendLiveModel;
import com.valvador.xiaoshixue.main.modules.live.LivePullActivity;
import com.valvador.xiaoshixue.main.modules.live.LivePullLandscapeActivity;
import com.valvador.xiaoshixue.main.modules.live.iview.IOrderLiveView;
import com.valvador.xiaoshixue.main.modules.live.model.response.OrderLiveResponse;
import com.valvador.xiaoshixue.main.modules.live.presenter.OrderLivePresenter;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_base.views.LoadingDialog;
import com.ixtaro.lib_util.CommonUtils;

import io.reactivex.disposables.Disposable;

public class RecommendLiveWidget extends LinearLayout implements IOrderLiveView {
    private Context mContext;
    private LoadingDialog mLoadingDialog;
    private OrderLivePresenter mOrderLivePresenter;

    private CardView mLayout;
    private ImageView mCoverImageView;
    private ImageView mHeadImageView;
    private ImageView mLivingImageView;
    private ImageView mWatchImageView;
    private TextView mTitleTextView;
    private TextView mAuthorTextView;
    private TextView mCountTextView;
    private TextView mDollarTextView;
    private TextView mOldPriceTextView;
    private TextView mNowPriceTextView;
    private TextView mTime1TextView;
    private TextView mTime2TextView;
    private TextView mTime3TextView;
    private TextView mTime4TextView;
    private ViewGroup mTimeLayout;

    /**
     * Number shown in mCountTextView. setWidgetData seeds it from the model's watch count, and
     * each successful appointment response moves it up or down by one.
     */
    private int mCount;
    /**
     * Set to true when the model's appointment field equals "0". It picks the ordered or appoint
     * icon and is inverted on each successful appointment response.
     */
    private boolean mIsOrder;

    public RecommendLiveWidget(Context context) {
        this(context, null);
    }

    public RecommendLiveWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendLiveWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflates the layout directly into this LinearLayout, so the findViewById calls in
        // initWidget can resolve the children; it must run before initWidget.
        LayoutInflater.from(context).inflate(R.layout.widget_recommend_live, this);
        setOrientation(VERTICAL);

        initWidget();
    }

    private void initWidget() {
        mLayout = findViewById(R.id.recommend_live_layout);
        mCoverImageView = findViewById(R.id.recommend_live_cover);
        mTitleTextView = findViewById(R.id.recommend_live_title);
        mHeadImageView = findViewById(R.id.recommend_live_head);
        mAuthorTextView = findViewById(R.id.recommend_live_author);
        mCountTextView = findViewById(R.id.recommend_live_count);
        mDollarTextView = findViewById(R.id.recommend_live_dollar);
        mOldPriceTextView = findViewById(R.id.recommend_live_old_price);
        mNowPriceTextView = findViewById(R.id.recommend_live_new_price);
        mLivingImageView = findViewById(R.id.recommend_live_tag);
        mTimeLayout = findViewById(R.id.recommend_live_time);
        mTime1TextView = findViewById(R.id.recommend_live_time_1);
        mTime2TextView = findViewById(R.id.recommend_live_time_2);
        mTime3TextView = findViewById(R.id.recommend_live_time_3);
        mTime4TextView = findViewById(R.id.recommend_live_time_4);
        mWatchImageView = findViewById(R.id.recommend_live_watch_tag);
    }

    /**
     * Each call resets mCount and mIsOrder and replaces all three click listeners, which capture
     * the model, roomId and type as they were at bind time.
     */
    public void setWidgetData(final RecommendLiveModel model) {
        // 封面
        ImageHelp.loadRectangleHasCorner(1, mContext, model.getCoverUrl(), mCoverImageView);
        mTitleTextView.setText(model.getTitle());

        // 作者头像和名字
        ImageHelp.loadCircleImage(mContext, model.getHeadUrl(), mHeadImageView);
        mHeadImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonHomePageActivity.start(mContext, model.getAuthorTel());
            }
        });
        mAuthorTextView.setText(model.getAuthorName());

        // 价格
        setPrice(model);

        final boolean isLiving = model.isLiving();
        mCount = model.getWatchCount();
        // TextUtils.equals returns false when the value is null, so a missing appointment field
        // counts as not ordered.
        mIsOrder = TextUtils.equals("0", model.getIsAppointment());

        // Example: with a watch count of 12, a live room shows "12人正在观看", while a room that is not
        // live shows "12人已预约" under an icon chosen by mIsOrder.
        if (isLiving) {
            mWatchImageView.setBackgroundResource(R.drawable.icon_recommend_watch);
            mCountTextView.setText(mCount + "人正在观看");
        } else {
            CommonUtils.setViewBackground(mWatchImageView,
                    mIsOrder ? R.drawable.icon_recommend_ordered : R.drawable.icon_recommend_appoint);
            mCountTextView.setText(mCount + "人已预约");
        }

        final String roomId = model.getRoomId();
        final String type = model.getType();
        // isLiving is fixed when the data is bound, so after an appointment toggles, this icon
        // keeps sending appointment requests rather than opening the player.
        mWatchImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLiving) {
                    // 进入直播
                    entryLive(type, roomId);
                } else {
                    // 预约
                    requestOrderLive(roomId);
                }
            }
        });

        // 其他
        setOthers(isLiving, model);

        // 进入直播
        mLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                entryLive(type, roomId);
            }
        });
    }

    /**
     * Only the exact value "web" opens the landscape player; any other type, including null, opens
     * the portrait LivePullActivity.
     */
    private void entryLive(String type, String roomId) {
        if (TextUtils.equals("web", type)) {
            LivePullLandscapeActivity.start(mContext, roomId);
        } else {
            LivePullActivity.start(mContext, roomId);
        }
    }

    /**
     * The countdown uses the absolute gap between the start time and now, so a start time that has
     * already passed still yields a non-negative gap.
     */
    private void setOthers(boolean isLiving, RecommendLiveModel model) {
        if (isLiving) {
            mLivingImageView.setVisibility(VISIBLE);
            mTimeLayout.setVisibility(GONE);
        } else {
            mLivingImageView.setVisibility(GONE);
            mTimeLayout.setVisibility(VISIBLE);

            long mTotalLong = 0;

            long startLiveTime = model.getStartLiveTime();
            long currentTime = System.currentTimeMillis();
            if (startLiveTime >= currentTime) {
                mTotalLong = startLiveTime - currentTime;
            } else {
                mTotalLong = currentTime - startLiveTime;
            }
            // The gap is split into whole days, the remaining hours and the remaining minutes, and
            // seconds are dropped. Example: 90,060,000 ms gives day 1, hour 25 - 24 = 1, and
            // minute 1501 - 1440 - 60 = 1.
            long mDay = mTotalLong / DateUtils.DAY_IN_MILLIS;
            long mHour = mTotalLong / DateUtils.HOUR_IN_MILLIS - mDay * 24;
            long mMin = mTotalLong / DateUtils.MINUTE_IN_MILLIS - mDay * 24 * 60 - mHour * 60;
            // With a day part, the countdown shows days and then hours. Without one, it shows
            // hours and then minutes. When the second figure is zero, mTime3 is hidden and the
            // suffix becomes "后直播". Example: a 30-minute gap reads "00小时30分钟后直播".
            if (mDay > 0) {
                //出现天直播,小时显示小时后直播
                mTime1TextView.setText(formatNumberToString(mDay));
                mTime2TextView.setText("天");
                if (mHour > 0) {
                    mTime3TextView.setVisibility(VISIBLE);
                    mTime3TextView.setText(formatNumberToString(mHour));
                    mTime4TextView.setText("小时后直播");
                } else {
                    mTime3TextView.setVisibility(GONE);
                    mTime4TextView.setText("后直播");
                }
            } else {
                //不出现天直播小时
                mTime1TextView.setText(mHour > 0 ? formatNumberToString(mHour) : "00");
                mTime2TextView.setText("小时");
                if (mMin > 0) {
                    mTime3TextView.setVisibility(VISIBLE);
                    mTime3TextView.setText(formatNumberToString(mMin));
                    mTime4TextView.setText("分钟后直播");
                } else {
                    mTime3TextView.setVisibility(GONE);
                    mTime4TextView.setText("后直播");
                }
            }
        }
    }

    /**
     * Pads values to at least two digits: 5 becomes "05" and 12 stays "12". The values passed in
     * here are never negative because they come from the absolute gap.
     */
    private String formatNumberToString(long number) {
        if (number < 10) {
            return "0" + number;
        } else {
            return "" + number;
        }
    }

    /**
     * An original price of exactly 0 hides both the struck-through price and its dollar sign. A
     * current price of exactly 0 shows "限时免费" instead of an amount.
     */
    private void setPrice(RecommendLiveModel model) {
        double oldPrice = model.getOldPrice();
        if (oldPrice == 0) {
            mDollarTextView.setVisibility(GONE);
            mOldPriceTextView.setVisibility(GONE);
        } else {
            mDollarTextView.setVisibility(VISIBLE);
            mOldPriceTextView.setVisibility(VISIBLE);
            // Concatenation uses Double.toString, so a price of 99 displays as "99.0".
            mOldPriceTextView.setText(oldPrice + "");
            // 删除线
            TextPaint paint = mOldPriceTextView.getPaint();
            // OR-ing in the strike-through flag keeps the paint's other flags intact.
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        double nowPrice = model.getNowPrice();
        if (nowPrice == 0) {
            mNowPriceTextView.setText("限时免费");
        } else {
            mNowPriceTextView.setText(mContext.getString(R.string.dollar) + nowPrice);
        }
    }

    /**
     * Reuses the existing presenter unless there is none yet or it has been detached; in that case
     * it creates a new one bound to this view. Results arrive through onOrderLiveStart,
     * onOrderLiveReturned and onOrderLiveError.
     */
    private void requestOrderLive(String roomId) {
        if (mOrderLivePresenter == null || mOrderLivePresenter.isDetached()) {
            mOrderLivePresenter = new OrderLivePresenter(this);
        }
        mOrderLivePresenter.requestOrderLive(roomId);
    }

    /**
     * The generic view callbacks are left empty. The dialog and toast for an appointment request
     * are driven by the onOrderLive callbacks below.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(boolean show) {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void showProgress(boolean show, String msg) {

    }

    @Override
    public void close() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showToast(int resID) {

    }

    @Override
    public void showLongToast(String msg) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void addDisposable(Disposable subscription) {

    }

    @Override
    public void addPresenter(BasePresenter mPresenter) {

    }

    @Override
    public void onOrderLiveStart() {
        showLoadingDialog(mContext.getString(R.string.changing_state));
    }

    @Override
    public void onOrderLiveReturned(OrderLiveResponse response) {
        dismissLoadingDialog();
        if (!response.isOK()) return;
        mIsOrder = !mIsOrder;
        CommonUtils.setViewBackground(mWatchImageView,
                mIsOrder ? R.drawable.icon_recommend_ordered : R.drawable.icon_recommend_appoint);

        if (mIsOrder) {
            mCount ++;
        } else {
            mCount --;
        }
        mCountTextView.setText(mCount + "人已预约");
    }

    @Override
    public void onOrderLiveError(ApiException e) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(mContext, mContext.getString(R.string.do_fail));
    }

    /**
     * Returns early if the dialog was never built or is already hidden, so both the success and
     * error paths can call it.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) return;
        mLoadingDialog.dismiss();
    }

    /**
     * The dialog is built once and cannot be cancelled or dismissed by an outside touch, so it
     * stays up until a callback dismisses it. Later calls reuse it with a new title.
     */
    private void showLoadingDialog(CharSequence title) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        mLoadingDialog.setTitle(title);
        mLoadingDialog.show();
    }
}
