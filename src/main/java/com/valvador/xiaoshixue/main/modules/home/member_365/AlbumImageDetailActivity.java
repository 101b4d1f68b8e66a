/*
 * Shows one album text-and-image item, picked by the product id passed to start(), and lets the
 * user follow its author, like the item, open the author's page or share it. initView wires the
 * clicks and sends the detail request. onAlbumImageDetailReturned fills the views and stores the
 * author phone, resource id, title and text that the later actions read. Follow and like each go
 * through their own presenter. On success the activity flips its local flag and redraws the icon
 * without fetching the detail again.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IStarsView;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.valvador.xiaoshixue.main.modules.circle.presenter.StarsPresenter;
import com.valvador.xiaoshixue.main.modules.home.member_365.iview.IAlbumImageDetailView;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.AlbumImageResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.presenter.AlbumImageDetailPresenter;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.main.view.BottomShareWidget;
import com.valvador.xiaoshixue.video_play.iview.IMyFollowView;
import com.valvador.xiaoshixue.video_play.model.MyFollowResponse;
import com.valvador.xiaoshixue.video_play.presenter.MyFollowPresenter;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.activity.BaseMvpActivity;
import com.ixtaro.lib_base.util.ImageHelp;
import com.ixtaro.lib_util.CommonUtils;
import com.zzhoujay.richtext.RichText;

/**
 * 专辑图文内容详情
 */
public class AlbumImageDetailActivity extends BaseMvpActivity implements View.OnClickListener,
        IAlbumImageDetailView, IMyFollowView, IStarsView {
    /**
     * Key under which start() stores the product id and initData reads it back.
     */
    private static final String EXTRA_PRODUCT_ID = "productId";
    /**
     * Resource type sent with the detail request, the like request and the share widget.
     */
    private static final String TYPE_TEXT = "text";

    private Context mContext;

    private String mProductId;
    private String mTitle;

    private TextView mTitleTextView;
    private ImageView mHeadImageView;
    private TextView mNameTextView;
    private TextView mTimeTextView;
    private ImageView mCareImageView;
    private ImageView mLikeImageView;
    private TextView mContentTextView;
    private TextView mLikeTextView;

    private AlbumImageDetailPresenter mAlbumImageDetailPresenter;
    private MyFollowPresenter mMyFollowPresenter;
    private StarsPresenter mStarsPresenter;

    /**
     * Seeded from the detail response, flipped after each successful toggle, and drawn by
     * setCareState and setLikeState.
     */
    private boolean mIsFollow;
    private boolean mIsStar;

    /**
     * Filled only by setActivityData. While it is null or empty, requestCare returns without a
     * request and the home-page tap passes it on unchanged.
     */
    private String mAuthorTel;
    private String mText;
    private String mResourcesId;
    /**
     * Like count shown beside the like icon. After a successful toggle it is replaced by the
     * server's count, but only when the response carries data.
     */
    private int mStar;

    public static void start(Context context, String productId) {
        Intent starter = new Intent(context, AlbumImageDetailActivity.class);
        starter.putExtra(EXTRA_PRODUCT_ID, productId);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_album_image_detail;
    }

    @Override
    public void initData() {
        mContext = this;
        Intent intent = getIntent();
        // With no intent or no extra, mProductId stays null and the detail request is made with
        // null.
        if (null != intent) {
            mProductId = intent.getStringExtra(EXTRA_PRODUCT_ID);
        }
    }

    @Override
    public void initView() {
        $(R.id.album_image_detail_close).setOnClickListener(this);

        $(R.id.iv_share).setOnClickListener(this);

        mTitleTextView = $(R.id.album_image_detail_title);
        mHeadImageView = $(R.id.album_image_detail_head);
        mNameTextView = $(R.id.album_image_detail_name);
        mTimeTextView = $(R.id.album_image_detail_time);
        mCareImageView = $(R.id.album_image_detail_care);
        mLikeImageView = $(R.id.album_image_detail_like);
        mLikeTextView = $(R.id.album_image_detail_like_count);

        mContentTextView = $(R.id.album_image_detail_content);

        mCareImageView.setOnClickListener(this);
        mLikeImageView.setOnClickListener(this);
        // 进入个人主页
        mHeadImageView.setOnClickListener(this);

        // RichText's cache directory is set up here, before setActivityData renders any content.
        RichText.initCacheDir(this);

        // 获取专辑详情
        requestAlbumImageDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_image_detail_care:
                // 关注或取关
                requestCare();
                break;
            case R.id.album_image_detail_close:
                finish();
                break;
            case R.id.album_image_detail_head:
                // 进入个人主页
                PersonHomePageActivity.start(_this(), mAuthorTel);
                break;
            case R.id.album_image_detail_like:
                // 点赞或取消点赞
                starOrCancelStar();
                break;
            case R.id.iv_share:
                showBottomShareWidget();
                break;
        }
    }

    private void showBottomShareWidget() {
        BottomShareWidget bottomShareWidget = new BottomShareWidget(mContext);
        // Title and text come from the last detail response and are null before it arrives. The
        // last argument is passed as null.
        bottomShareWidget.setWidgetData(TYPE_TEXT, mProductId, mTitle, mText, null);
        final BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder()
                .setView(bottomShareWidget)
                .build();
        bottomDialogFragment.show(getSupportFragmentManager(), AlbumImageDetailActivity.class.getSimpleName());
        // The listener is attached after show(). A widget click only dismisses the dialog, and the
        // share-count callback does nothing.
        bottomShareWidget.setOnWidgetClickListener(new BottomShareWidget.OnWidgetClickListener() {
            @Override
            public void onWidgetClick() {
                bottomDialogFragment.dismiss();
            }

            @Override
            public void changeShareCountSuccess() {
            }
        });
    }

    /**
     * 获取专辑图文详情
     */
    private void requestAlbumImageDetail() {
        // The presenter is created lazily and rebuilt if the previous one has detached, so the
        // request goes through an attached presenter.
        if (null == mAlbumImageDetailPresenter || mAlbumImageDetailPresenter.isDetached()) {
            mAlbumImageDetailPresenter = new AlbumImageDetailPresenter(this);
        }
        mAlbumImageDetailPresenter.requestAlbumImageDetail(mProductId, TYPE_TEXT);
    }

    /**
     * 带上被关注人的手机号，进行关注或取关操作
     */
    private void requestCare() {
        if (TextUtils.isEmpty(mAuthorTel)) {
            return;
        }

        if (null == mMyFollowPresenter || mMyFollowPresenter.isDetached()) {
            mMyFollowPresenter = new MyFollowPresenter(this);
        }
        // One call both follows and unfollows. On success onMyFollowReturned flips mIsFollow
        // instead of reading the new state from the server.
        mMyFollowPresenter.myFollow(_this(), mAuthorTel);
    }

    /**
     * 给图文点赞或取消点赞
     */
    private void starOrCancelStar() {
        // mResourcesId is set only once the detail has loaded, so a like tap before then does
        // nothing.
        if (TextUtils.isEmpty(mResourcesId)) {
            return;
        }

        if (null == mStarsPresenter || mStarsPresenter.isDetached()) {
            mStarsPresenter = new StarsPresenter(this);
        }
        mStarsPresenter.likeOrNotLike(_this(), TYPE_TEXT, mResourcesId);
    }

    @Override
    public void onAlbumImageDetailStart() {

    }

    @Override
    public void onAlbumImageDetailReturned(AlbumImageResponse response) {
        // On failure, show the server message, or, if it is empty, the loading-failed text with
        // the code appended (code 500 adds "500"). The views then keep their layout defaults.
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }

        setActivityData(response);
    }

    /**
     * Network errors here show nothing and leave the page unfilled.
     */
    @Override
    public void onAlbumImageDetailError(ApiException e) {

    }

    @Override
    public void onMyFollowStart() {
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    @Override
    public void onMyFollowReturned(MyFollowResponse response) {
        // The loading dialog opened in onMyFollowStart is dismissed on the failure path, the
        // success path and in onMyFollowError.
        if (!response.isOK()) {
            dismissDefaultLoadingDialog();

            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }

        dismissDefaultLoadingDialog();
        // The flag is toggled locally, so each successful response inverts the icon once.
        mIsFollow = !mIsFollow;
        setCareState();
    }

    @Override
    public void onMyFollowError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, R.string.do_fail);
    }

    @Override
    public void onStarsStart() {
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    @Override
    public void onStarsReturned(StarsResponse response) {
        if (!response.isOK()) {
            dismissDefaultLoadingDialog();

            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }

        dismissDefaultLoadingDialog();
        // The like flag is flipped locally while the count comes from the response. If the
        // response has no data, the previous count stays.
        mIsStar = !mIsStar;
        StarsResponse.DataBean dataBean = response.getData();
        if (null != dataBean) {
            mStar = dataBean.getStar();
        }
        setLikeState();
    }

    @Override
    public void onStarsError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, R.string.do_fail);
    }

    /**
     * 设置页面数据
     */
    private void setActivityData(AlbumImageResponse response) {
        AlbumImageResponse.DataBean activityDataBean = response.getData();
        // With no data nothing is stored, so mAuthorTel and mResourcesId stay unset and follow and
        // like taps remain ignored.
        if (null == activityDataBean) {
            return;
        }

        mTitle = activityDataBean.getTitle();
        // Each text field hides its view when the value is empty and shows it otherwise, so a
        // missing value leaves no blank line.
        if (TextUtils.isEmpty(mTitle)) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(mTitle);
        }

        ImageHelp.loadRectangleHasCorner(10, mContext, activityDataBean.getAuthorHeadUrl(), mHeadImageView);

        String name = activityDataBean.getAuthorName();
        if (TextUtils.isEmpty(name)) {
            mNameTextView.setVisibility(View.GONE);
        } else {
            mNameTextView.setVisibility(View.VISIBLE);
            mNameTextView.setText(name);
        }

        String createTime = activityDataBean.getCreateTime();
        if (TextUtils.isEmpty(createTime)) {
            mTimeTextView.setVisibility(View.GONE);
        } else {
            mTimeTextView.setVisibility(View.VISIBLE);
            mTimeTextView.setText(createTime);
        }

        String isFollow = activityDataBean.getIsFollow();
        // Only the exact string "0" counts as followed. Null, empty or any other value means not
        // followed. isStar below uses the same rule for liked.
        mIsFollow = !TextUtils.isEmpty(isFollow) && isFollow.equals("0");
        setCareState();

        // 专辑详情
        mText = activityDataBean.getText();
        if (!TextUtils.isEmpty(mText)) {
            // Rendering is posted to the content view's queue and runs after the current UI work.
            // The runnable reads the mText field when it runs.
            mContentTextView.post(new Runnable() {
                @Override
                public void run() {
                    // 绑定到页面，以便 onDestroy 中 RichText.clear(this) 释放
                    RichText.from(mText)
                            .bind(AlbumImageDetailActivity.this)
                            .showBorder(false)
                            .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                            .into(mContentTextView);
                }
            });
        }

        String isStar = activityDataBean.getIsStar();
        mIsStar = !TextUtils.isEmpty(isStar) && isStar.equals("0");
        // The initial like count comes straight from the response, and setLikeState decides
        // whether it shows.
        mStar = activityDataBean.getStar();
        setLikeState();
        // 用于关注和点赞
        mAuthorTel = activityDataBean.getAuthorTel();
        mResourcesId = activityDataBean.getId();
    }

    @Override
    protected void onDestroy() {
        // Releases the RichText content bound to this activity before the base class tears down.
        RichText.clear(this);
        super.onDestroy();
    }

    /**
     * 关注状态
     */
    private void setCareState() {
        // The drawable is chosen purely from mIsFollow, so calling this again after a toggle is
        // enough to update the icon.
        CommonUtils.setViewBackground(mCareImageView, mIsFollow ? R.drawable.icon_has_concern : R.drawable.icon_to_concern);
    }

    /**
     * 点赞状态
     */
    private void setLikeState() {
        CommonUtils.setViewBackground(mLikeImageView, mIsStar ? R.drawable.icon_like_red : R.drawable.icon_like);
        // The count is shown only when it is positive: 3 displays "3", while 0 or a negative value
        // hides the label.
        if (mStar > 0) {
            mLikeTextView.setVisibility(View.VISIBLE);
            String text = "" + mStar;
            mLikeTextView.setText(text);
        } else {
            mLikeTextView.setVisibility(View.GONE);
        }
    }
}
