/*
 * Card for an upcoming live session. It shows the cover, title, start time with the booking count,
 * the author's avatar, name and remark, and a button to book or unbook. setWidgetData stores the
 * model and wires up the taps: the card opens the live room, the avatar opens the author's page,
 * and the book button sends a request through OrderLivePresenter. The widget acts as that
 * presenter's view. A request start shows a blocking loading dialog, a success flips the local
 * booked state and adjusts the count by one, and a failed result or an error shows a toast.
 */
package com.valvador.xiaoshixue.main.modules.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.live.LivePullActivity;
import com.valvador.xiaoshixue.main.modules.live.LivePullLandscapeActivity;
import com.valvador.xiaoshixue.main.modules.live.iview.IOrderLiveView;
import com.valvador.xiaoshixue.main.modules.live.model.LiveCardModel;
import com.valvador.xiaoshixue.main.modules.live.model.response.OrderLiveResponse;
import com.valvador.xiaoshixue.main.modules.live.presenter.OrderLivePresenter;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_base.views.LoadingDialog;
import com.ixtaro.lib_util.FormatNumberUtil;

import io.reactivex.disposables.Disposable;

public class LiveNoticeWidget extends LinearLayout implements IOrderLiveView, View.OnClickListener {

    private ViewGroup mOrderLayout;
    private ImageView mCoverImageView;
    private TextView mTittleTextView;
    private TextView mOtherTextView;
    private ImageView mHeardImageView;
    private TextView mNameTextView;
    private TextView mRemarkTextView;
    private ImageView mOrderImageView;
    private LiveCardModel mModel;
    private OrderLivePresenter mOrderLivePresenter;
    /**
     * Local booked state. It starts from the model and is flipped after each successful request,
     * without re-reading the model.
     */
    private boolean mIsOrder;
    private LoadingDialog mLoadingDialog;
    /**
     * Local copy of the booking count, so a successful book or unbook can change the shown number
     * without reloading the model.
     */
    private int mCount;
    private Context mContext;

    public LiveNoticeWidget(Context context) {
        this(context, null);
    }

    public LiveNoticeWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveNoticeWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_live_notice, this);
        setOrientation(VERTICAL);
        initWidget();
    }

    private void initWidget() {
        mOrderLayout = findViewById(R.id.live_notice_layout);
        mCoverImageView = findViewById(R.id.live_notice_cover);
        mTittleTextView = findViewById(R.id.live_notice_title);
        mOtherTextView = findViewById(R.id.live_notice_other);
        mHeardImageView = findViewById(R.id.live_notice_heard);
        mNameTextView = findViewById(R.id.live_notice_author_name);
        mRemarkTextView = findViewById(R.id.live_notice_remark);
        mOrderImageView = findViewById(R.id.live_notice_order);

    }

    /**
     * The click listeners are attached only here, so taps before the first call do nothing and
     * cannot reach a null mModel.
     */
    public void setWidgetData(LiveCardModel model) {
        mOrderLayout.setOnClickListener(this);
        mHeardImageView.setOnClickListener(this);
        mOrderImageView.setOnClickListener(this);
        this.mModel = model;
        // 加载封面图片
        ImageHelp.loadRectangleHasCorner(10, mContext, model.getCoverUrl(), mCoverImageView);
        String title = model.getTitle();
        if (TextUtils.isEmpty(title)) {
            mTittleTextView.setVisibility(GONE);
        } else {
            mTittleTextView.setVisibility(VISIBLE);
            mTittleTextView.setText(title);
        }
        mCount = mModel.getCount();
        setTimeAndOrderCount();

        // 作者头像
        ImageHelp.loadCircleImage(mContext, model.getHeadUrl(), mHeardImageView);
        // 姓名
        String name = model.getAuthorName();
        if (TextUtils.isEmpty(name)) {
            mNameTextView.setVisibility(GONE);
        } else {
            mNameTextView.setVisibility(VISIBLE);
            mNameTextView.setText(name);
        }
        // 简介
        String remark = model.getRemark();
        if (TextUtils.isEmpty(remark)) {
            // INVISIBLE, unlike GONE, keeps the remark's space, so the card height does not change
            // when there is no remark.
            mRemarkTextView.setVisibility(INVISIBLE);
        } else {
            mRemarkTextView.setVisibility(VISIBLE);
            mRemarkTextView.setText(remark);
        }
        // "0" 表示已预约
        mIsOrder = TextUtils.equals("0", model.getIsAppointment());
        mOrderImageView.setBackgroundResource(mIsOrder ? R.drawable.icon_ordered : R.drawable.icon_order);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A "web" mode opens the landscape player, and every other mode, including null, opens the
        // portrait one.
        if (id == R.id.live_notice_layout) {
            String mode = mModel.getMode();
            String rid = mModel.getRoomId();
            if (TextUtils.equals("web", mode)) {
                LivePullLandscapeActivity.start(mContext, rid);
            } else {
                LivePullActivity.start(mContext, rid);
            }
        } else if (id == R.id.live_notice_heard) {
            PersonHomePageActivity.start(mContext, mModel.getUserName());
        } else if (id == R.id.live_notice_order) {
            String liveId = mModel.getRoomId();
            // Without a room id there is nothing to book, so the tap is ignored without any
            // feedback.
            if (!TextUtils.isEmpty(liveId)) {
                requestOrderLive(liveId);
            }
        }
    }

    private void requestOrderLive(String liveId) {
        // The presenter is created lazily and built again once it reports itself detached, so
        // later taps still have a live presenter.
        if (mOrderLivePresenter == null || mOrderLivePresenter.isDetached()) {
            mOrderLivePresenter = new OrderLivePresenter(this);
        }
        mOrderLivePresenter.requestOrderLive(liveId);
    }

    @Override
    public void onOrderLiveStart() {
        showLoadingDialog(mContext.getString(R.string.order_live));
    }

    @Override
    public void onOrderLiveReturned(OrderLiveResponse response) {
        dismissLoadingDialog();
        // On a failed result, the server message is shown if present. Otherwise a generic failure
        // text is shown with the numeric code appended, so code 500 gives that text followed by
        // "500". The booked state and count stay unchanged.
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                msg = mContext.getString(R.string.loading_failed) + code;
                ToastHelper.showCommonToast(mContext, msg);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }

        // Success is taken to mean the state flipped, so booking moves the count from 12 to 13 and
        // unbooking moves it back to 12.
        mIsOrder = !mIsOrder;
        mOrderImageView.setBackgroundResource(mIsOrder ? R.drawable.icon_ordered : R.drawable.icon_order);
        if (mIsOrder) {
            mCount++;
        } else {
            mCount--;
        }
        setTimeAndOrderCount();
    }

    @Override
    public void onOrderLiveError(ApiException e) {
        // Errors only dismiss the dialog and toast; the booked state and count are left as they
        // were.
        dismissLoadingDialog();
        ToastHelper.showCommonToast(mContext, mContext.getString(R.string.do_fail));
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void showProgress(boolean cancelable, String message) {

    }

    @Override
    public void showProgress(boolean isFinish) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(int resid) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLongToast(String msg) {

    }

    @Override
    public void close() {

    }

    @Override
    public void addDisposable(Disposable d) {

    }

    @Override
    public void addPresenter(BasePresenter basePresenter) {

    }

    /**
     * Builds text such as "<formatted time> · <formatted count>人已约", using the local mCount rather
     * than the model's count.
     */
    private void setTimeAndOrderCount() {
        String content = TimeHelper.formatAppointmentTime(mModel.getTime())
                + " · " + FormatNumberUtil.getFormatNumber(mCount) + "人已约";
        mOtherTextView.setText(content);
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and reused. It cannot be cancelled by touch or back, so it stays up
     * until the return or error callback dismisses it.
     */
    private void showLoadingDialog(CharSequence message) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        mLoadingDialog.setTitle(message);
        mLoadingDialog.show();
    }
}
