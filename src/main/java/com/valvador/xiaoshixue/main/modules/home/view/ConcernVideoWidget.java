/*
 * Renders one followed-feed post whose media is a video, filling its header, cover, duration,
 * progress bar, comment and like views from a ConcernModel in setWidgetData. A like tap sends a
 * request through a lazily created StarsPresenter that uses this widget as its view. The presenter
 * calls onStarsStart and then onStarsReturned or onStarsError, which run a loading dialog that
 * cannot be cancelled and update the stored model in place. Share and follow taps go to an
 * OnWidgetClickListener set by the host.
 */
package com.valvador.xiaoshixue.main.modules.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.liteav.demo.play.utils.TCTimeUtil;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.essay_detail.event.RefreshLikeBtnStatusEvent;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IStarsView;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.valvador.xiaoshixue.main.modules.circle.presenter.StarsPresenter;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_base.views.LoadingDialog;
import com.ixtaro.lib_util.CommonUtils;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class ConcernVideoWidget extends LinearLayout implements IStarsView {

  private ViewGroup mLayout;
  private ImageView mHeadImageView;
  private TextView mAuthorTextView;
  private TextView mTimeTextView;
  private TextView mCareTextView;
  private TextView mContentTextView;

  private ImageView mImageView;
  private TextView mLengthTextView;
  private View mSplitView;
  private ProgressBar mBottomProgress;

  private TextView mCommentTextView;

  private OnWidgetClickListener mOnWidgetClickListener;
  private ViewGroup mShareLayout;
  private ViewGroup mLikeLayout;
  private TextView mLikeTextView;
  private ImageView mLikeImageView;
  private Context mContext;
  private StarsPresenter mStarsPresenter;
  /**
   * Holds the model last bound; the like callbacks change its like state and count in place.
   */
  private ConcernModel mConcernModel;
  private LoadingDialog mLoadingDialog;

  public ConcernVideoWidget(Context context) {
    this(context, null);
  }

  public ConcernVideoWidget(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ConcernVideoWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflation has to come before initWidget, whose lookups search only the inflated children.
    LayoutInflater.from(context).inflate(R.layout.widget_concern_video, this);
    setOrientation(LinearLayout.VERTICAL);
    initWidget();
    mContext = context;
  }

  private void initWidget() {
    mSplitView = findViewById(R.id.concern_video_split_view);
    mLayout = findViewById(R.id.concern_video_layout);
    mHeadImageView = findViewById(R.id.concern_video_head_img);
    mAuthorTextView = findViewById(R.id.concern_video_author);
    mTimeTextView = findViewById(R.id.concern_video_create_time);
    mCareTextView = findViewById(R.id.concern_video_care);
    mContentTextView = findViewById(R.id.concern_video_content);
    mLengthTextView = findViewById(R.id.concern_video_length);
    mImageView = findViewById(R.id.concern_video_img);
    mShareLayout = findViewById(R.id.concern_video_share_layout);
    mCommentTextView = findViewById(R.id.concern_video_comment_count);
    mLikeLayout = findViewById(R.id.concern_video_like_layout);
    mLikeImageView = findViewById(R.id.concern_video_like_img);
    mLikeTextView = findViewById(R.id.concern_video_like_count);

    mBottomProgress = findViewById(R.id.bottom_progress);
  }

  /**
   * Rebinds every view and replaces every listener with ones capturing this model. A true
   * isNeedSplit hides the divider view.
   */
  public void setWidgetData(ConcernModel model) {
    mConcernModel = model;
    mSplitView.setVisibility(model.isNeedSplit() ? GONE : VISIBLE);
    ImageHelp.loadCircleImage(mContext, model.getAuthorUrl(), mHeadImageView);
    mHeadImageView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        PersonHomePageActivity.start(mContext, model.getAuthorTel());
      }
    });
    String author = model.getAuthor();
    if (!TextUtils.isEmpty(author)) {
      mAuthorTextView.setText(author);
    } else {
      mAuthorTextView.setText("");
    }
    String subTitle = setSubTitle(model.getCreateTime(), model.getRemark());
    mTimeTextView.setText(subTitle);

    setCare(model);
    setTextAndVideo(model);
    setComment(model);
    setLike(model);
  }

  /**
   * Returns "time, split_time_author string, remark" when both are non-empty, the single non-empty
   * one otherwise, and "" when neither is set.
   */
  private String setSubTitle(String createTime, String district) {
    String time;
    if (!TextUtils.isEmpty(createTime) && !TextUtils.isEmpty(district)) {
      time = createTime + mContext.getString(R.string.split_time_author) + district;
    } else {
      if (TextUtils.isEmpty(createTime) && !TextUtils.isEmpty(district)) {
        time = district;
      } else if (!TextUtils.isEmpty(createTime) && TextUtils.isEmpty(district)) {
        time = createTime;
      } else {
        time = "";
      }
    }
    return time;
  }

  /**
   * Zero likes hides the count with INVISIBLE and keeps its space. Other counts are shown as plain
   * decimal digits, unlike the formatted counts in the image widget.
   */
  private void setLike(ConcernModel model) {
    int num = model.getLike();
    if (num == 0) {
      mLikeTextView.setVisibility(INVISIBLE);
    } else {
      mLikeTextView.setVisibility(VISIBLE);
      mLikeTextView.setText(String.valueOf(num));
    }
    // "0" marks an item the user has already liked
    boolean unStar = TextUtils.equals("0", model.getIsLike());
    int resId = unStar ? R.drawable.icon_like_red : R.drawable.icon_like;
    CommonUtils.setViewBackground(mLikeImageView, resId);
    mLikeLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        starOrCancelStar(model.getId(), model.getType());
      }
    });
  }

  /**
   * A presenter that reports itself detached is replaced before sending, and the result comes back
   * through the callbacks below.
   */
  private void starOrCancelStar(String id, String type) {
    if (mStarsPresenter == null || mStarsPresenter.isDetached()) {
      mStarsPresenter = new StarsPresenter(this);
    }
    mStarsPresenter.likeOrNotLike(mContext, type, id);
  }

  @Override
  public void onStarsStart() {
    showLoadingDialog("");
  }

  @Override
  public void onStarsReturned(StarsResponse resp) {
    // The dialog closes first, so a failed or empty response still removes it.
    dismissLoadingDialog();
    if (!resp.isOK()) {
      return;
    }
    StarsResponse.DataBean data = resp.getData();
    if (data == null) {
      return;
    }
    data.getResourceId();
    String isLike = data.getIsStar();
    mConcernModel.setIsLike(isLike);
    int like = mConcernModel.getLike();
    // With 5 likes, an isStar of "1" makes the count 4 and any other value makes it 6. setLike
    // then redraws the icon and number from the model.
    like = TextUtils.equals(isLike, "1") ? like - 1 : like + 1;
    mConcernModel.setLike(like);
    setLike(mConcernModel);
    // Other subscribers receive the id, new state and count so they can update their own copy of
    // this item.
    EventBus.getDefault().post(
        new RefreshLikeBtnStatusEvent(mConcernModel.getId(), mConcernModel.getIsLike(),
            mConcernModel.getLike()));
  }

  @Override
  public void onStarsError(ApiException e) {
    // The dialog is closed before the error text is shown.
    dismissLoadingDialog();
    ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
  }

  /**
   * Loading feedback comes from the dialog and onStarsError, so these base view callbacks are
   * empty.
   */
  @Override
  public void showProgress() {
  }

  @Override
  public void showProgress(boolean isFull) {
  }

  @Override
  public void showProgress(String text) {
  }

  @Override
  public void showProgress(boolean isFull, String text) {
  }

  @Override
  public void showLongToast(String text) {
  }

  @Override
  public void showToast(String text) {
  }

  @Override
  public void showToast(int resId) {
  }

  @Override
  public void hideProgress() {
  }

  @Override
  public void close() {
  }

  @Override
  public void addDisposable(Disposable disposable) {
  }

  @Override
  public void addPresenter(BasePresenter presenter) {
  }

  /**
   * Zero comments hides the number but keeps its space; other counts are shown as plain digits.
   */
  private void setComment(ConcernModel model) {
    int num = model.getComment();
    if (num == 0) {
      mCommentTextView.setVisibility(INVISIBLE);
    } else {
      mCommentTextView.setVisibility(VISIBLE);
      mCommentTextView.setText(String.valueOf(num));
    }
  }

  private void setTextAndVideo(final ConcernModel model) {
    // The model's image URL is used directly as the video cover, with a corner radius argument of
    // 10.
    String imgUrl = model.getImgUrl();
    ImageHelp.loadRectangleHasCorner(10, mContext, imgUrl, mImageView);
    final String text = model.getText();
    // An empty or null text leaves the content view unchanged, but the share callback still
    // receives that value.
    if (!TextUtils.isEmpty(text)) {
      mContentTextView.setText(text);
    }

    final String videoLength = model.getVideoLength();
    // Without a length the duration label is removed with GONE. Otherwise TCTimeUtil.formatHms
    // formats it.
    if (TextUtils.isEmpty(videoLength)) {
      mLengthTextView.setVisibility(GONE);
    } else {
      mLengthTextView.setVisibility(VISIBLE);
      mLengthTextView.setText(TCTimeUtil.formatHms(videoLength));
    }
    String shareImgUrl = model.getShareImgUrl();
    // A share image set on the model wins; otherwise the cover URL is shared.
    shareImgUrl = TextUtils.isEmpty(shareImgUrl) ? imgUrl : shareImgUrl;
    boolean showProgress = model.isShowProgress();
    // The progress value is set from getPercent even when the bar is hidden.
    mBottomProgress.setVisibility(showProgress ? VISIBLE : GONE);
    mBottomProgress.setProgress(model.getPercent());

    // Copied into a final local because shareImgUrl was reassigned and the anonymous listener can
    // only capture effectively final values.
    final String finalImgUrl = shareImgUrl;
    mShareLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mOnWidgetClickListener != null) {
          mOnWidgetClickListener.onShareClick(model.getType(), model.getId(), finalImgUrl,
              model.getAuthor(),
              text);
        }
      }
    });
  }

  private void setCare(final ConcernModel model) {
    // Only model type 1 shows the follow button. isCare picks its label and colour, and the tap is
    // forwarded with no item data.
    int modelType = model.getModelType();
    if (modelType == 1) {
      mCareTextView.setVisibility(VISIBLE);
      boolean isCare = model.isCare();
      int text = isCare ? R.string.cancel_care : R.string.care;
      mCareTextView.setText(text);
      int color = isCare ? R.color.text_80 : R.color.text_FF6600;
      mCareTextView.setTextColor(ContextCompat.getColor(mContext, color));
      mCareTextView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mOnWidgetClickListener != null) {
            mOnWidgetClickListener.onCareClick();
          }
        }
      });
    } else {
      mCareTextView.setVisibility(GONE);
    }
  }

  public void setOnWidgetClickListener(OnWidgetClickListener onWidgetClickListener) {
    mOnWidgetClickListener = onWidgetClickListener;
  }

  private void dismissLoadingDialog() {
    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
  }

  /**
   * The dialog is built once, cannot be cancelled by the user, and is closed only by the result
   * and error callbacks.
   */
  private void showLoadingDialog(CharSequence text) {
    if (mLoadingDialog == null) {
      mLoadingDialog =
          new LoadingDialog.Builder(getContext()).setCanceledOnTouchOutside(false)
              .setCancelable(false).build();
    }
    mLoadingDialog.setTitle(text);
    mLoadingDialog.show();
  }

  /**
   * onShareClick gets the type, id, share image, author as title and text as content. onCareClick
   * has no arguments.
   */
  public interface OnWidgetClickListener {

    void onShareClick(String type, String newsId, String imgUrl, String title, String content);

    void onCareClick();
  }
}
