/*
 * Renders one followed-feed post with text and pictures, filling its header, body, comment and
 * like views from a ConcernModel in setWidgetData. The picture list arrives as a JSON string,
 * which getImageInfo parses to choose between one large image and a row of up to three thumbnails.
 * A like tap sends a request through a lazily created StarsPresenter that uses this widget as its
 * view. The presenter then calls onStarsStart and onStarsReturned or onStarsError, which run a
 * blocking loading dialog and update the stored model in place. Share and follow taps go to an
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.essay_detail.event.RefreshLikeBtnStatusEvent;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IStarsView;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.valvador.xiaoshixue.main.modules.circle.presenter.StarsPresenter;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.home.model.Info;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_base.views.LoadingDialog;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConcernImgWidget extends LinearLayout implements IStarsView {

  private ViewGroup mLayout;
  private ImageView mHeadImageView;
  private TextView mAuthorTextView;
  private TextView mTimeTextView;
  private TextView mCareTextView;
  private TextView mContentTextView;

  private TextView mCommentTextView;

  private OnWidgetClickListener mOnWidgetClickListener;
  /**
   * Holds the model last bound by setWidgetData; the like callbacks change its like state and
   * count in place and rebind from it.
   */
  private ConcernModel mConcernModel;
  private ViewGroup mShareLayout;
  private ViewGroup mLikeLayout;
  private TextView mLikeTextView;
  private ImageView mLikeImageView;
  private Context mContext;
  /**
   * Created on the first like tap and replaced whenever it reports itself detached.
   */
  private StarsPresenter mStarsPresenter;
  private ViewGroup mOneImgLayout;
  private ViewGroup mThreeImgLayout;
  private TextView mThreeTextView;
  private ImageView mOneImageView;
  private ImageView mTwoImageView;
  private ImageView mThreeImageView;
  private ImageView mImageView;
  private View mSplitView;

  /**
   * Built on first use by showLoadingDialog and then reused for every later request.
   */
  private LoadingDialog mLoadingDialog;

  public ConcernImgWidget(Context context) {
    this(context, null);
  }

  public ConcernImgWidget(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ConcernImgWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The layout must be inflated into this view before initWidget runs, because each findViewById
    // lookup there searches the inflated children.
    LayoutInflater.from(context).inflate(R.layout.widget_concern_img, this);
    setOrientation(LinearLayout.VERTICAL);
    initWidget();
    // initWidget does not read this context, so assigning it after the lookups is fine;
    // setWidgetData and the click handlers do read it.
    mContext = context;
  }

  private void initWidget() {
    mSplitView = findViewById(R.id.concern_text_split_view);
    mLayout = findViewById(R.id.concern_text_layout);
    mHeadImageView = findViewById(R.id.concern_text_head_img);
    mAuthorTextView = findViewById(R.id.concern_text_author);
    mTimeTextView = findViewById(R.id.concern_text_create_time);
    mCareTextView = findViewById(R.id.concern_text_care);
    mContentTextView = findViewById(R.id.concern_text_content);
    mImageView = findViewById(R.id.concern_text_img);
    mShareLayout = findViewById(R.id.concern_text_share_layout);
    mCommentTextView = findViewById(R.id.concern_text_comment_count);
    mLikeLayout = findViewById(R.id.concern_text_like_layout);
    mLikeImageView = findViewById(R.id.concern_text_like_img);
    mLikeTextView = findViewById(R.id.concern_text_like_count);

    mOneImgLayout = findViewById(R.id.concern_one_img_layout);
    mThreeImgLayout = findViewById(R.id.concern_three_img_layout);
    mOneImageView = findViewById(R.id.img_three_one);
    mTwoImageView = findViewById(R.id.img_three_two);
    mThreeImageView = findViewById(R.id.img_three_three);
    mThreeTextView = findViewById(R.id.concern_text_three);
  }

  /**
   * Rebinds every part of the card, and each listener it sets captures this model, so binding a
   * new model replaces them all. A true isNeedSplit hides the divider view; false shows it.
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
    setTextAndImg(model);
    setComment(model);
    setLike(model);
  }

  /**
   * Joins time and remark around the split_time_author string. For example, createTime "A" and
   * remark "B" give "A", then that string, then "B". If only one is non-empty, it is returned
   * alone. If both are null or empty, the result is "".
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
   * Zero likes hides the count with INVISIBLE, which keeps its space in the row. Any other count
   * is shown through FormatNumberUtil.
   */
  private void setLike(ConcernModel model) {
    int num = model.getLike();
    if (num == 0) {
      mLikeTextView.setVisibility(INVISIBLE);
    } else {
      mLikeTextView.setVisibility(VISIBLE);
      mLikeTextView.setText(FormatNumberUtil.getFormatNumber(num));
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
   * The request carries the model's type and id. Its outcome arrives only through the IStarsView
   * callbacks below, not as a return value.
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
    // The dialog is closed before the checks, so it is gone even when the response is not OK or
    // has no data.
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
    // The new state decides the count. With 5 likes, an isStar of "1" gives 4 and any other value
    // gives 6. The card is then redrawn from the updated model.
    like = TextUtils.equals(isLike, "1") ? like - 1 : like + 1;
    mConcernModel.setLike(like);
    setLike(mConcernModel);
    // Publishes the item id, new like state and count on the default bus so other subscribers
    // showing the same item can match it.
    EventBus.getDefault().post(
        new RefreshLikeBtnStatusEvent(mConcernModel.getId(), mConcernModel.getIsLike(),
            mConcernModel.getLike()));
  }

  @Override
  public void onStarsError(ApiException e) {
    // Closes the dialog before the toast so the error message is not hidden behind it.
    dismissLoadingDialog();
    ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
  }

  /**
   * Progress and toasts for the like request go through the loading dialog and onStarsError, so
   * these base view callbacks do nothing.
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
   * Uses the same rule as the like count: zero hides the number but keeps its space, and other
   * counts are formatted.
   */
  private void setComment(ConcernModel model) {
    int num = model.getComment();
    if (num == 0) {
      mCommentTextView.setVisibility(INVISIBLE);
    } else {
      mCommentTextView.setVisibility(VISIBLE);
      mCommentTextView.setText(FormatNumberUtil.getFormatNumber(num));
    }
  }

  /**
   * One parsed entry fills the single-image layout and puts the text in mContentTextView. Two or
   * more fill the thumbnail row and put the text in mThreeTextView. If the JSON is empty, fails to
   * parse or yields no entries, neither layout's visibility or text is changed here. imgUrl ends
   * as the first entry's URL, or "" when that entry is null or absent.
   */
  private void setTextAndImg(final ConcernModel model) {
    String imgUrl = "";
    String imgUrl2 = model.getImgUrl();
    String text = model.getText();
    if (TextUtils.isEmpty(text)) {
      text = "";
    }

    if (!TextUtils.isEmpty(imgUrl2)) {
      List<Info> infoList = getImageInfo(imgUrl2);
      if (CollectionUtil.notEmpty(infoList)) {
        int size = infoList.size();
        if (size == 1) {
          Info info = infoList.get(0);
          if (info != null) {
            imgUrl = info.getFileUrl();
          }
          mOneImgLayout.setVisibility(VISIBLE);
          mThreeImgLayout.setVisibility(GONE);
          mContentTextView.setText(text);
          // The corner radius argument is 10 for the single large image.
          ImageHelp.loadRectangleHasCorner(10, mContext, imgUrl, mImageView);
        } else if (size > 1) {
          mOneImgLayout.setVisibility(GONE);
          mThreeImgLayout.setVisibility(VISIBLE);
          mThreeTextView.setText(text);
          Info info1 = infoList.get(0);
          if (info1 != null) {
            String url1 = info1.getFileUrl();
            imgUrl = url1;
            ImgLoader.INSTANCE.loadImage(url1, mOneImageView);
          }
          Info info2 = infoList.get(1);
          if (info2 != null) {
            ImgLoader.INSTANCE.loadImage(info2.getFileUrl(), mTwoImageView);
          }
          // The third slot is loaded when there are three or more entries. With two entries it is
          // cleared.
          if (size >= 3) {
            Info info3 = infoList.get(2);
            if (info3 != null) {
              ImgLoader.INSTANCE.loadImage(info3.getFileUrl(), mThreeImageView);
            }
          } else {
            // Clearing the drawable keeps an image from an earlier binding out of the third slot
            // when this post has only two entries.
            mThreeImageView.setImageDrawable(null);
          }
        }
      }
    }
    // The anonymous listener needs effectively final values, and imgUrl and text were reassigned
    // above, so they are copied first.
    final String finalShareUrl = imgUrl;
    final String finalText = text;
    mShareLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mOnWidgetClickListener != null) {
          String shareImgUrl = model.getShareImgUrl();
          // A share image set on the model wins; otherwise the first picture's URL, which may be
          // "", is used.
          shareImgUrl =
              TextUtils.isEmpty(shareImgUrl) ? finalShareUrl : shareImgUrl;
          mOnWidgetClickListener.onShareClick(model.getType(), model.getId(),
              shareImgUrl, model.getAuthor(), finalText);
        }
      }
    });
  }

  /**
   * Parses a JSON array of Info objects. Any exception during parsing returns an empty list
   * instead of propagating. The caller passes only non-empty strings.
   */
  private List<Info> getImageInfo(String imgUrl2) {
    List<Info> infoList = new ArrayList<>();
    try {
      Gson gson = new GsonBuilder().setPrettyPrinting().create();
      return gson.fromJson(imgUrl2, new TypeToken<List<Info>>() {

      }.getType());
    } catch (Exception e) {
      return infoList;
    }
  }

  private void setCare(final ConcernModel model) {
    // The follow button appears only for model type 1. Its label and colour switch on isCare, and
    // every other type hides it with GONE.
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
            // No item data is passed, so the listener has to know which card it belongs to.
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
   * The dialog cannot be cancelled by the back key or an outside touch, so only the result and
   * error callbacks close it.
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
   * onShareClick receives the model's type and id, the chosen share image, the author as title and
   * the text as content. onCareClick carries no arguments.
   */
  public interface OnWidgetClickListener {

    void onShareClick(String type, String newsId, String imgUrl, String title, String content);

    void onCareClick();
  }
}
