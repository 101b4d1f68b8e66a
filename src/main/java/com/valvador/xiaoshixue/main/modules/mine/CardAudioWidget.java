/*
 * Renders one audio card as a vertical LinearLayout: it inflates its own layout, and setWidgetData
 * copies a CardAudioModel into the author, cover, title, comment and like views and attaches every
 * click handler. Clicks only work after setWidgetData has run, because the handlers are created
 * there. A like tap goes through a StarsPresenter that takes this widget as its IStarsView. Its
 * start, result and error callbacks show or hide a blocking loading dialog, change the bound
 * model's like flag and count in place, and redraw the like views. Share taps go to an outside
 * listener, and the remaining IStarsView methods do nothing.
 */
package com.valvador.xiaoshixue.main.modules.mine;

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
import com.valvador.xiaoshixue.main.modules.circle.Iview.IStarsView;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.valvador.xiaoshixue.main.modules.circle.presenter.StarsPresenter;
import com.valvador.xiaoshixue.main.modules.listen.PlayingDetailActivity;
import com.valvador.xiaoshixue.main.modules.listen.PlaylistActivity;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.main.modules.mine.model.CardAudioModel;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_base.views.LoadingDialog;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;

import io.reactivex.disposables.Disposable;

public class CardAudioWidget extends LinearLayout implements IStarsView {
    private Context mContext;
    private ViewGroup mCardAudioLayout;
    private ImageView mHeadImageView;
    private TextView mNameTextView;
    private TextView mRemarkTextView;
    private ImageView mCoverImageView;
    private ImageView mAlbumImageView;
    private TextView mTitleTextView;
    private TextView mCommentCountText;
    private ViewGroup mLikeLayout;
    private ImageView mLikeImageView;
    private TextView mLikeCountText;
    private ViewGroup mShareLayout;
    private ViewGroup mBottomLayout;
    /**
     * The caller's object is kept by reference, not copied, so onStarsReturned changes the like
     * state and count that the caller also sees.
     */
    private CardAudioModel mModel;
    /**
     * Created lazily on the first like tap and replaced when it reports itself detached.
     */
    private StarsPresenter mStarsPresenter;
    /**
     * Built once on first use and reused for every later like request.
     */
    private LoadingDialog mLoadingDialog;

    private OnWidgetClickListener mOnWidgetClickListener;
    public interface OnWidgetClickListener {
        /**
         * In setWidgetData's share handler, url gets the cover URL, title gets the author name and
         * content gets the audio title.
         */
        void onShareClick(String cardType, String audioId, String url, String title, String content);
    }
    public void setOnWidgetClickListener(OnWidgetClickListener listener) {
        this.mOnWidgetClickListener = listener;
    }

    public CardAudioWidget(Context context) {
        this(context, null);
    }

    public CardAudioWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflate call must come before initWidget, because every findViewById there looks up
     * children of the layout just inflated into this view. mContext is set last, but nothing
     * before setWidgetData reads it.
     */
    public CardAudioWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_card_audio, this);
        setOrientation(LinearLayout.VERTICAL);
        initWidget();
        mContext = context;
    }

    private void initWidget() {
        mCardAudioLayout = findViewById(R.id.card_audio_layout);
        mHeadImageView = findViewById(R.id.card_audio_author_head);
        mNameTextView = findViewById(R.id.card_audio_author_name);
        mRemarkTextView = findViewById(R.id.card_audio_author_remark);
        mCoverImageView = findViewById(R.id.card_audio_cover);
        mAlbumImageView = findViewById(R.id.card_audio_album);
        mTitleTextView = findViewById(R.id.card_audio_title);
        mShareLayout = findViewById(R.id.card_audio_share_layout);
        mCommentCountText = findViewById(R.id.card_audio_comment_count);
        mLikeLayout = findViewById(R.id.card_audio_like_layout);
        mLikeImageView = findViewById(R.id.card_audio_like_img);
        mLikeCountText = findViewById(R.id.card_audio_like_count);
        mBottomLayout = findViewById(R.id.card_audio_bottom_layout);
    }

    /**
     * Each call rebinds the views and replaces all four click handlers. The handlers capture the
     * values read here, so the latest call decides what a tap opens or sends.
     */
    public void setWidgetData(CardAudioModel model) {
        this.mModel = model;
        //设置是否展示底部布局
        mBottomLayout.setVisibility(TextUtils.equals("0", model.getTag()) ? View.GONE : View.VISIBLE);
        //设置作者头像
        ImageHelp.loadCircleImage(mContext, model.getHeadUrl(), mHeadImageView);
        //设置作者名称
        String authorName = model.getAuthorName();
        mNameTextView.setText(TextUtils.isEmpty(authorName) ? "" : authorName);
        //设置副标题内容
        String publishTime = model.getPublishTime();
        String remark = model.getRemark();
        // For example, a publish time P and a remark R are shown as P, the split_time_author
        // separator, then R.
        mRemarkTextView.setText(setSubTitle(publishTime, remark));
        //设置封面
        String coverUrl = model.getCoverUrl();
        ImageHelp.loadRectangleHasCorner(8, mContext, coverUrl, mCoverImageView);
        String cardType = model.getCardType();
        // Only a card type of exactly "audio_album" shows the album icon and sends a card tap to
        // the playlist screen instead of the playing-detail screen.
        final boolean isAlbumAudio = TextUtils.equals("audio_album", cardType);
        //是否展示专辑的icon（如果是专辑音频，展示icon，否则不展示）
        mAlbumImageView.setVisibility(isAlbumAudio ? View.VISIBLE : View.GONE);
        //音频标题
        String title = model.getTitle();
        mTitleTextView.setText(TextUtils.isEmpty(title) ? "" : title);
        //评论数量
        int commentCount = model.getCommentCount();
        // A count of zero shows as blank text rather than "0", and setLike does the same for
        // likes.
        mCommentCountText.setText(commentCount == 0 ? "" : FormatNumberUtil.getFormatNumber(commentCount));
        //喜欢（是否为赞、点赞数量）
        setLike(model);

        // An empty or null id makes a card tap do nothing, but it is still passed to the like
        // request and the share listener.
        final String audioId = model.getAudioId();
        //音频卡片点击跳转播放页面
        mCardAudioLayout.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(audioId)) {
                if (isAlbumAudio) {
                    PlaylistActivity.start(mContext, audioId, "2");
                } else {
                    PlayingDetailActivity.start(mContext, audioId, "2");
                }
            }
        });
        // The author phone is read from the model when the tap happens, so changes made to the
        // model later are picked up.
        mHeadImageView.setOnClickListener(view -> PersonHomePageActivity.start(mContext, model.getAuthorTel()));
        //分享点击事件
        mShareLayout.setOnClickListener(view -> {
            if (null != mOnWidgetClickListener) {
                // A share tap with no listener set is ignored.
                mOnWidgetClickListener.onShareClick(cardType, audioId, coverUrl, authorName, title);
            }
        });
        //点赞
        mLikeLayout.setOnClickListener(view -> starOrCancelStar(audioId, cardType));
    }

    /**
     * Presenter results come back through onStarsStart, onStarsReturned and onStarsError on this
     * widget.
     */
    private void starOrCancelStar(String audioId, String cardType) {
        if (null == mStarsPresenter || mStarsPresenter.isDetached()) {
            mStarsPresenter = new StarsPresenter(this);
        }
        mStarsPresenter.likeOrNotLike(mContext, cardType, audioId);
    }


    /**
     * Returns both values joined by the separator when both are non-empty, only the non-empty one
     * when one is empty, and an empty string when both are empty.
     */
    private String setSubTitle(String publishTime, String remark) {
        String content = "";
        if (!TextUtils.isEmpty(publishTime) && !TextUtils.isEmpty(remark)) {
            content = publishTime + mContext.getString(R.string.split_time_author) + remark;
        } else if (TextUtils.isEmpty(publishTime) && !TextUtils.isEmpty(remark)) {
            content = remark;
        } else if (!TextUtils.isEmpty(publishTime) && TextUtils.isEmpty(remark)) {
            content = publishTime;
        }
        return content;
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showToast(int stringId) {

    }

    @Override
    public void showLongToast(String message) {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(boolean cancelable) {

    }

    @Override
    public void showProgress(boolean cancelable, String message) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void addDisposable(Disposable d) {

    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void close() {

    }

    @Override
    public void onStarsStart() {
        showLoadingDialog();
    }

    /**
     * The dialog is dismissed before the response is checked, so a non-OK response or a null data
     * bean still clears it. In those cases the like state stays unchanged.
     */
    @Override
    public void onStarsReturned(StarsResponse response) {
        dismissLoadingDialog();
        if (!response.isOK()) {
            return;
        }
        StarsResponse.DataBean data = response.getData();
        if (null == data) {
            return;
        }
        //isStar 0-已点赞，1-未点赞
        String isStar = data.getIsStar();
        mModel.setIsLike(isStar);
        int likeCount = mModel.getLikeCount();
        // An isStar of "1" means the item is now unliked, so the count drops by one; any other
        // value adds one. For example, a count of 5 with isStar "0" becomes 6.
        mModel.setLikeCount(TextUtils.equals(isStar, "1") ? likeCount - 1 : likeCount + 1);
        setLike(mModel);
    }

    private void setLike(CardAudioModel model) {
        // An isLike of "0" means liked and shows the red icon, the same convention onStarsReturned
        // writes.
        boolean isLike = TextUtils.equals("0", model.getIsLike());
        //设置点赞信息（icon）
        CommonUtils.setViewBackground(mLikeImageView, isLike ? R.drawable.icon_like_red : R.drawable.icon_like);
        //设置点赞数量
        int likeCount = model.getLikeCount();
        mLikeCountText.setText(likeCount == 0 ? "" : FormatNumberUtil.getFormatNumber(likeCount));
    }

    /**
     * On an error only the dialog is closed; the icon and count keep their old values.
     */
    @Override
    public void onStarsError(ApiException e) {
        dismissLoadingDialog();
    }

    /**
     * Safe to call before the dialog has ever been built or while it is hidden.
     */
    private void dismissLoadingDialog() {
        if (null != mLoadingDialog) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * 显示等待框视图
     */
    private void showLoadingDialog() {
        // The dialog cannot be cancelled by touch or back, so it stays until onStarsReturned or
        // onStarsError dismisses it.
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        mLoadingDialog.setTitle(mContext.getString(R.string.changing_state));
        mLoadingDialog.show();
    }
}
