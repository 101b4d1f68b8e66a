/*
 * Shows a video author's avatar, name, optional introduction, a user flag and a follow button, all
 * filled in by setData. setData also attaches the click handlers, so the avatar and follow button
 * react only after it has run. A follow click sends the author's tel through MyFollowPresenter and
 * shows a non-cancelable loading dialog. An OK reply flips the local follow state between "0" and
 * "1" and redraws the icon, while any other result only closes the dialog.
 */
package com.valvador.xiaoshixue.video_play.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.video_play.iview.IMyFollowView;
import com.valvador.xiaoshixue.video_play.model.MyFollowResponse;
import com.valvador.xiaoshixue.video_play.presenter.MyFollowPresenter;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_base.views.LoadingDialog;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import io.reactivex.disposables.Disposable;

/**
 * @describe：头像、名称及关注
 */

public class PersonInfoWidget extends LinearLayout implements IMyFollowView {
    //已关注
    private static final String TYPE_HAS_FOLLOW = "0";
    //未关注
    private static final String TYPE_NOT_FOLLOW = "1";
    private Context mContext;
    //当前的关注状态
    private String mCurrentFollowType = TYPE_NOT_FOLLOW;
    //头像
    private ImageView mIvHead;
    //名称
    private TextView mTvName;
    //个人简介
    private TextView mTvIntroduction;
    //关注
    private ImageView mIvCare;
    //视频拥有者
    private String mAuthorTel;
    //图标
    private ImageView mIvUserFlag;
    /**
     * Created lazily on the first follow click and recreated after it becomes detached.
     */
    private MyFollowPresenter mMyFollowPresenter;
    /**
     * Built once on the first request and then reused, with its title reset on each show.
     */
    private LoadingDialog mLoadingDialog;

    public PersonInfoWidget(Context context) {
        this(context, null);
    }

    public PersonInfoWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonInfoWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_person_info_widget, this);
        initView();
    }

    private void initView() {
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.tv_name);
        mTvIntroduction = findViewById(R.id.tv_introduction);
        mIvCare = findViewById(R.id.iv_care);
        mIvUserFlag = findViewById(R.id.iv_user_flag);
    }

    /**
     * An empty headUrl shows the default avatar directly, an empty introduction hides its line,
     * and only userType "1" shows the flag. followType is stored as given, and the click handlers
     * are reattached on every call.
     */
    public void setData(String authorTel, String followType, String name, String headUrl, String introduction, String userType) {
        mAuthorTel = authorTel;
        if (!TextUtils.isEmpty(headUrl)) {
            ImgLoader.INSTANCE.loadImage(headUrl, R.drawable.iv_head_default, mIvHead);
        } else {
            mIvHead.setImageResource(R.drawable.iv_head_default);
        }
        mTvName.setText(name);
        if(TextUtils.isEmpty(introduction)){
            mTvIntroduction.setVisibility(GONE);
        }else {
            mTvIntroduction.setText(introduction);
            mTvIntroduction.setVisibility(VISIBLE);
        }
        mIvUserFlag.setVisibility(TextUtils.equals("1", userType) ? View.VISIBLE : View.GONE);
        //关注状态
        this.mCurrentFollowType = followType;
        setCareViewStatus();

        mIvHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's home page, keyed by the tel stored from setData.
                PersonHomePageActivity.start(mContext, mAuthorTel);
            }
        });
        mIvCare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                care();
            }
        });
    }

    /**
     * 我的关注
     */
    private void care() {
        // Without a tel no request is sent and the icon stays unchanged.
        if (TextUtils.isEmpty(mAuthorTel)) {
            return;
        }
        if (mMyFollowPresenter == null || mMyFollowPresenter.isDetached()) {
            mMyFollowPresenter = new MyFollowPresenter(this);
        }
        mMyFollowPresenter.myFollow(mContext, mAuthorTel);
    }

    @Override
    public void onMyFollowStart() {
        showLoadingDialog(mContext.getString(R.string.changing_state));
    }

    @Override
    public void onMyFollowReturned(MyFollowResponse entity) {
        // A reply that is not OK only closes the dialog and leaves the follow state as it was.
        if (!entity.isOK()) {
            dismissLoadingDialog();
            return;
        }
        dismissLoadingDialog();
        // Only "1" flips to "0"; any other value, including null from setData, becomes "1", so a
        // null state followed by an OK reply ends up showing the unfollowed icon.
        if (TextUtils.equals(mCurrentFollowType, TYPE_NOT_FOLLOW)) {
            mCurrentFollowType = TYPE_HAS_FOLLOW;
        } else {
            mCurrentFollowType = TYPE_NOT_FOLLOW;
        }
        setCareViewStatus();
    }

    @Override
    public void onMyFollowError(ApiException error) {
        // Errors only close the dialog; the icon keeps its previous state and no message is shown.
        dismissLoadingDialog();
    }

    /**
     * 设置关注布局的状态
     */
    private void setCareViewStatus() {
        // Only an exact "1" shows the unfollowed icon; "0", null or any other value shows the
        // followed one.
        mIvCare.setImageResource(TextUtils.equals(mCurrentFollowType, TYPE_NOT_FOLLOW) ? R.drawable.icon_video_unfocus : R.drawable.icon_video_focus);
    }

    private void dismissLoadingDialog() {
        // Guarded so that a reply arriving when no dialog was ever built, or after it was
        // dismissed, does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void showLoadingDialog(CharSequence message) {
        if (mLoadingDialog == null) {
            // Both cancel options are turned off, so the dialog stays until a reply or an error
            // dismisses it.
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false).build();
        }
        mLoadingDialog.setTitle(message);
        mLoadingDialog.show();
    }

    @Override
    public void close() {

    }

    /**
     * These view-contract hooks are empty; this widget gives its own feedback through the loading
     * dialog.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void showProgress(boolean overlay) {

    }

    @Override
    public void showProgress(boolean overlay, String msg) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(int message) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showLongToast(String message) {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }
}
