/*
 * Binds one followed-feed entry, an essay or a video, into a vertical card. setWidgetData stores
 * the ConcernModel in mConcernModel and fills in the author, subtitle, follow button, text, cover,
 * comment count and like state through helper methods. Taps open the author page, the essay detail
 * or the video player; share and follow taps go to an OnWidgetClickListener. A like tap goes
 * through a lazily created StarsPresenter, which calls back into the IStarsView methods here; on
 * success they update mConcernModel, redraw the like area and post a RefreshLikeBtnStatusEvent on
 * the default EventBus. setWidgetData must run before any tap or presenter callback, because those
 * read the stored model.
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.essay_detail.ShortEssayDetailActivity;
import com.valvador.xiaoshixue.essay_detail.event.RefreshLikeBtnStatusEvent;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IStarsView;
import com.valvador.xiaoshixue.main.modules.circle.model.SingleVideoModel;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.valvador.xiaoshixue.main.modules.circle.presenter.StarsPresenter;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.home.model.Info;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.main.view.CircleVideoContentWidget;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.valvador.xiaoshixue.video_play.XyVideoPlayActivity;
import com.ixtaro.emoji.ExpandableTextView;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_base.views.LoadingDialog;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 综合关注文章和动画
 */
public class ConcernEssayVideoWidget extends LinearLayout implements IStarsView {

  private boolean isShowInDetail = false;//是否在详情
  private View mSplitView;
  private ViewGroup mLayout;
  private ImageView mHeadImageView;
  private TextView mAuthorTextView;
  private TextView mTimeTextView;
  private TextView mCareTextView;
  private ExpandableTextView mContentTextView;
  private TextView mLengthTextView;
  private CircleVideoContentWidget mVideoWidget;
  private ViewGroup mShareLayout;
  private TextView mCommentTextView;
  private ViewGroup mLikeLayout;
  private ImageView mLikeImageView;
  private TextView mLikeTextView;

  private Context mContext;
  /**
   * Built on the first showLoadingDialog call and reused for every later like request.
   */
  private LoadingDialog mLoadingDialog;

  /**
   * Created on the first like tap and replaced whenever the presenter reports that it is detached.
   */
  private StarsPresenter mStarsPresenter;
  private OnWidgetClickListener mOnWidgetClickListener;

  private ProgressBar mBottomProgress;

  /**
   * The model from the last setWidgetData call; the like callback and the video tap read and
   * update this field rather than the model captured by the other listeners.
   */
  private ConcernModel mConcernModel;

  private View mBottomSplitView;

  public ConcernEssayVideoWidget(Context context) {
    this(context, null);
  }

  public ConcernEssayVideoWidget(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Inflates the card layout into this view and finds its children before mContext is set;
   * initWidget does not use mContext, but every bind and click method does.
   */
  public ConcernEssayVideoWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.widget_concern_essay_video, this);
    this.setOrientation(LinearLayout.VERTICAL);
    initWidget();
    this.mContext = context;
  }

  private void initWidget() {
    //分割布局
    mSplitView = this.findViewById(R.id.concern_video_split_view);
    //内容布局
    mLayout = this.findViewById(R.id.concern_video_layout);
    //头像
    mHeadImageView = this.findViewById(R.id.concern_video_head_img);
    //作者
    mAuthorTextView = this.findViewById(R.id.concern_video_author);
    //发布时间
    mTimeTextView = this.findViewById(R.id.concern_video_create_time);
    //关注
    mCareTextView = this.findViewById(R.id.concern_video_care);
    //内容
    mContentTextView = this.findViewById(R.id.concern_video_content);
    //时长
    mLengthTextView = this.findViewById(R.id.concern_video_length);
    //封面
    mVideoWidget = this.findViewById(R.id.concern_video_img);
    //分享
    mShareLayout = this.findViewById(R.id.concern_video_share_layout);
    //评论
    mCommentTextView = this.findViewById(R.id.concern_video_comment_count);
    //点赞
    mLikeLayout = this.findViewById(R.id.concern_video_like_layout);
    mLikeImageView = this.findViewById(R.id.concern_video_like_img);
    mLikeTextView = this.findViewById(R.id.concern_video_like_count);

    //底部进度和分割
    mBottomProgress = this.findViewById(R.id.bottom_progress);
    mBottomSplitView = findViewById(R.id.bottom_split_view);

    //文章保持默认不允许展开
    mContentTextView.setToggleEnable(false);
  }

  public void setShowInDetail(boolean showInDetail) {
    isShowInDetail = showInDetail;
  }

  /**
   * Can be called again on the same widget for another entry, and each call replaces most of the
   * click listeners. For modelType 1 the top split is hidden and the bottom split shown. Otherwise
   * the bottom split is hidden, and the top split is hidden when isNeedSplit is true and shown
   * when it is false.
   */
  public void setWidgetData(final ConcernModel model) {
    mConcernModel = model;
    int modelType = model.getModelType();
    if (modelType == 1) {
      mSplitView.setVisibility(GONE);
      mBottomSplitView.setVisibility(VISIBLE);
    } else {
      mBottomSplitView.setVisibility(GONE);
      mSplitView.setVisibility(model.isNeedSplit() ? GONE : VISIBLE);
    }

    //设置头像
    ImageHelp.loadCircleImage(mContext, model.getAuthorUrl(), mHeadImageView);

    //头像点击事件
    mHeadImageView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        PersonHomePageActivity.start(mContext, model.getAuthorTel());
      }
    });

    String author = model.getAuthor();
    //设置用户名
    if (!TextUtils.isEmpty(author)) {
      mAuthorTextView.setText(author);
    } else {
      mAuthorTextView.setText("");
    }

    //设置标题
    mTimeTextView.setText(setSubTitle(model.getCreateTime(), model.getRemark()));
    //设置关注
    setCare(model);
    //设置text 和video
    setTextAndVideo(model);
    //设置评论数量
    setComment(model);
    //设置like
    setLike(model);
  }

  /**
   * Builds the line under the author name. With time "2h" and remark "X" it returns "2h", then the
   * split_time_author string, then "X". With only a remark it returns the remark, with only a time
   * it returns the time unchanged, and with neither it returns an empty string.
   */
  private String setSubTitle(String createTime, String remark) {
    if (!TextUtils.isEmpty(createTime) && !TextUtils.isEmpty(remark)) {
      createTime += mContext.getString(R.string.split_time_author) + remark;
    } else if (TextUtils.isEmpty(createTime) && !TextUtils.isEmpty(remark)) {
      createTime = remark;
    } else if (!TextUtils.isEmpty(createTime) && TextUtils.isEmpty(remark)) {
      //只有时间，保持不变
    } else {
      //都为空
      createTime = "";
    }
    return createTime;
  }

  /**
   * A count of zero makes the number INVISIBLE rather than GONE, so the icon keeps its place. The
   * red icon shows only when getIsLike is exactly "0"; any other value, including null, shows the
   * plain icon. onStarsReturned also calls this method to redraw after a toggle.
   */
  public void setLike(final ConcernModel model) {
    //计算点赞数量
    int like = model.getLike();
    if (like == 0) {
      mLikeTextView.setVisibility(INVISIBLE);
    } else {
      mLikeTextView.setVisibility(VISIBLE);
      mLikeTextView.setText(FormatNumberUtil.getFormatNumber(like));
    }

    //设置点赞状态
    boolean isLike = TextUtils.equals("0", model.getIsLike());
    CommonUtils
        .setViewBackground(mLikeImageView, isLike ? R.drawable.icon_like_red : R.drawable.icon_like);

    //点赞
    mLikeLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        starOrCancelStar(model.getId(), model.getType());
      }
    });
  }

  /**
   * Keeps the presenter between taps and rebuilds it if it was detached, then asks it to toggle
   * the like for this entry's type and id. The presenter reports back through onStarsStart, then
   * onStarsReturned or onStarsError.
   */
  private void starOrCancelStar(String id, String type) {
    if (mStarsPresenter == null || mStarsPresenter.isDetached()) {
      mStarsPresenter = new StarsPresenter(this);
    }
    mStarsPresenter.likeOrNotLike(mContext, type, id);
  }

  @Override
  public void onStarsStart() {
    // Blocks the screen with a non-cancelable dialog until one of the two result callbacks
    // dismisses it.
    showLoadingDialog("");
  }

  @Override
  public void onStarsReturned(StarsResponse starsResponse) {
    // The dialog is dismissed first, so a failed or empty response still frees the screen.
    dismissLoadingDialog();
    if (!starsResponse.isOK()) {
      return;
    }
    StarsResponse.DataBean data = starsResponse.getData();
    if (data == null) {
      return;
    }
    data.getResourceId();
    String isStar = data.getIsStar();
    // The returned isStar replaces the stored flag, and the count moves according to it: with 5
    // likes, isStar "1" gives 4 and any other value gives 6.
    mConcernModel.setIsLike(isStar);
    int like = mConcernModel.getLike();
    mConcernModel.setLike(TextUtils.equals(isStar, "1") ? like - 1 : like + 1);
    // After the redraw, the id, the new flag and the new count are posted on the default EventBus
    // so that any subscriber can match this state.
    setLike(mConcernModel);
    //发送消息给详情
    EventBus.getDefault().post(
        new RefreshLikeBtnStatusEvent(mConcernModel.getId(), mConcernModel.getIsLike(),
            mConcernModel.getLike()));
  }

  @Override
  public void onStarsError(ApiException e) {
    // On error only the dialog and a toast change; the model and the like icon keep their previous
    // state.
    dismissLoadingDialog();
    ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
  }

  private void setComment(final ConcernModel model) {
    //评论数量
    int comment = model.getComment();
    // Same zero rule as the like count: the number is hidden with INVISIBLE.
    if (comment == 0) {
      mCommentTextView.setVisibility(INVISIBLE);
    } else {
      mCommentTextView.setVisibility(VISIBLE);
      mCommentTextView.setText(FormatNumberUtil.getFormatNumber(comment));
    }
  }

  private void setTextAndVideo(final ConcernModel model) {
    String text = model.getText();
    // An empty text hides the content view and also clears it, so a reused card does not keep the
    // previous entry's text.
    if (TextUtils.isEmpty(text)) {
      mContentTextView.setVisibility(GONE);
      mContentTextView.setText("");
    } else {
      mContentTextView.setVisibility(VISIBLE);
      mContentTextView.setText(text);
    }

    //设置点击事件
    mContentTextView.setOnClickIntoDetailListener(new ExpandableTextView.OnClickIntoDetailListener() {
      @Override
      public void click() {
        String id = model.getId();
        // Opens the essay detail only when the entry has an id; otherwise the tap does nothing.
        if (!TextUtils.isEmpty(id)) {
          ShortEssayDetailActivity.start(mContext, id, model.getType());
        }
      }
    });

    String imgUrl = model.getImgUrl();
    // A new bean is made on each bind. It is filled only from the first parsed Info entry, and the
    // share listener also captures it as its fallback image.
    final SingleVideoModel.FileListBean fileListBean = new SingleVideoModel.FileListBean();
    if (TextUtils.isEmpty(imgUrl)) {
      mVideoWidget.setVisibility(GONE);
    } else {
      mVideoWidget.setVisibility(VISIBLE);
      // imgUrl holds a JSON array of Info objects, not a plain URL; only the first entry supplies
      // the cover URL, width and height.
      List<Info> infoList = getImageInfo(imgUrl);
      if (CollectionUtil.notEmpty(infoList)) {
        Info info = infoList.get(0);
        if (info != null) {
          fileListBean.setImgUrl(info.getFileUrl());
          fileListBean.setWidth(info.getWidth());
          fileListBean.setHeight(info.getHeight());
          mVideoWidget.setData(fileListBean);
          mVideoWidget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              // Reads the video URL from mConcernModel at tap time; an empty URL makes the tap do
              // nothing.
              String videoUrl = mConcernModel.getVideoUrl();
              if (TextUtils.isEmpty(videoUrl)) {
                return;
              }
              XyVideoPlayActivity.start(mContext, videoUrl, fileListBean.getImgUrl());
            }
          });
        }
      }
    }

    //点击分享
    mShareLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The share tap does nothing when no listener has been set.
        if (mOnWidgetClickListener != null) {
          String shareImgUrl = model.getShareImgUrl();
          // A share image set on the model wins; otherwise the parsed cover URL is used.
          shareImgUrl = TextUtils.isEmpty(shareImgUrl) ? fileListBean.getImgUrl() : shareImgUrl;
          mOnWidgetClickListener
              .onShareClick(model.getType(), model.getId(), shareImgUrl, model.getAuthor(),
                  model.getText());
        }
      }
    });
  }

  /**
   * Parses the string with Gson into a List of Info; pretty printing only affects Gson output, so
   * it changes nothing here. Any exception, such as one from malformed JSON, yields the new empty
   * list instead of propagating.
   */
  private List<Info> getImageInfo(String imgUrl) {
    List<Info> infoList = new ArrayList<>();
    try {
      Gson gson = new GsonBuilder().setPrettyPrinting().create();
      List<Info> list = gson.fromJson(imgUrl, new TypeToken<List<Info>>() {
      }.getType());
      return list;
    } catch (Exception e) {
      //解析失败返回空列表
    }
    return infoList;
  }

  /**
   * The follow button appears only for modelType 1, matching the split handling in setWidgetData.
   * Its label and color come from isCare, and the tap is passed to the listener without changing
   * any state here.
   */
  public void setCare(final ConcernModel model) {
    if (model.getModelType() == 1) {
      mCareTextView.setVisibility(VISIBLE);
      boolean isCare = model.isCare();
      mCareTextView.setText(isCare ? R.string.cancel_care : R.string.care);
      mCareTextView.setTextColor(
          ContextCompat.getColor(mContext, isCare ? R.color.text_80 : R.color.text_FF6600));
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
   * The dialog is built once from the widget's context. Neither the back key nor an outside touch
   * can cancel it, and its title is reset on each show.
   */
  private void showLoadingDialog(CharSequence title) {
    if (mLoadingDialog == null) {
      mLoadingDialog = new LoadingDialog.Builder(getContext()).setCanceledOnTouchOutside(false)
          .setCancelable(false).build();
    }
    mLoadingDialog.setTitle(title);
    mLoadingDialog.show();
  }

  /**
   * Implemented by the host to handle the actions this card does not perform itself: following and
   * sharing.
   */
  public interface OnWidgetClickListener {

    void onCareClick();

    void onShareClick(String type, String articleId, String imgUrl, String author, String text);
  }

  /**
   * The remaining IStarsView methods have empty bodies, so only the three stars callbacks above
   * affect this widget.
   */
  @Override
  public void showProgress(String message) {

  }

  @Override
  public void showToast(String message) {

  }

  @Override
  public void showLongToast(String message) {

  }

  @Override
  public void addPresenter(BasePresenter presenter) {

  }

  @Override
  public void addDisposable(Disposable disposable) {

  }

  @Override
  public void showProgress() {

  }

  @Override
  public void hideProgress() {

  }

  @Override
  public void showToast(int resId) {

  }

  @Override
  public void showProgress(boolean canceledOnTouchOutside, String message) {

  }

  @Override
  public void showProgress(boolean cancelable) {

  }

  @Override
  public void close() {

  }
}
