/*
 * Exposes the twenty-six views of the activity_live_pull_landscape layout as final typed fields,
 * including an AuthorIntroduceView and the WebViewEx held as liveTvInfo, along with static ways to
 * obtain an instance. Every inflate call ends in DataBindingUtil.inflate with this layout id and
 * casts the result. The shorter overloads only fill in a null parent, no attachment, or
 * DataBindingUtil's default component. bind wraps a view tree that already exists instead of
 * creating one. The concrete subclass assigns the fields once through the protected constructor,
 * handing in views it found in that tree, and callers read them directly.
 */
package com.valvador.xiaoshixue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.live.view.AuthorIntroduceView;
import com.ixtaro.lib_base.ui.widget.WebViewEx;

public abstract class ActivityLivePullLandscapeBinding extends ViewDataBinding {
  /**
   * The fields are sorted by name and match the constructor's parameters one to one. The subclass
   * depends on this order because it passes views by position.
   */
  @NonNull
  public final CheckBox liveCbxLock;

  @NonNull
  public final CheckBox liveCbxPlayerMode;

  @NonNull
  public final CheckBox liveCbxThumb;

  @NonNull
  public final ImageView liveIvBack;

  @NonNull
  public final ImageView liveIvCover;

  @NonNull
  public final ImageView liveIvShare;

  @NonNull
  public final ImageView liveIvTitleArrow;

  @NonNull
  public final AuthorIntroduceView liveLayoutAuthor;

  @NonNull
  public final RelativeLayout liveLayoutBuy;

  @NonNull
  public final LinearLayout liveLayoutComment;

  @NonNull
  public final LinearLayout liveLayoutDetail;

  @NonNull
  public final FrameLayout livePreviewContainer;

  @NonNull
  public final RelativeLayout livePreviewLayout;

  @NonNull
  public final RecyclerView liveRv;

  @NonNull
  public final Button liveTvBuy;

  @NonNull
  public final TextView liveTvComment;

  @NonNull
  public final TextView liveTvDiscountPrice;

  @NonNull
  public final TextView liveTvHoverTitle;

  /**
   * Typed as WebViewEx rather than TextView despite the name, so the subclass's cast of its slot
   * must be to WebViewEx.
   */
  @NonNull
  public final WebViewEx liveTvInfo;

  @NonNull
  public final TextView liveTvMsgTip;

  @NonNull
  public final TextView liveTvOriginPrice;

  @NonNull
  public final TextView liveTvPriceUnit;

  @NonNull
  public final TextView liveTvStarCount;

  @NonNull
  public final TextView liveTvStatus;

  @NonNull
  public final TextView liveTvTip;

  @NonNull
  public final TextView liveTvTitle;

  /**
   * Three CheckBoxes and many TextViews sit side by side in this list, so a swapped pair still
   * compiles. The only guard is that each argument is stored in the field bearing its own name.
   */
  protected ActivityLivePullLandscapeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CheckBox liveCbxLock, CheckBox liveCbxPlayerMode, CheckBox liveCbxThumb,
      ImageView liveIvBack, ImageView liveIvCover, ImageView liveIvShare, ImageView liveIvTitleArrow,
      AuthorIntroduceView liveLayoutAuthor, RelativeLayout liveLayoutBuy,
      LinearLayout liveLayoutComment, LinearLayout liveLayoutDetail, FrameLayout livePreviewContainer,
      RelativeLayout livePreviewLayout, RecyclerView liveRv, Button liveTvBuy, TextView liveTvComment,
      TextView liveTvDiscountPrice, TextView liveTvHoverTitle, WebViewEx liveTvInfo,
      TextView liveTvMsgTip, TextView liveTvOriginPrice, TextView liveTvPriceUnit,
      TextView liveTvStarCount, TextView liveTvStatus, TextView liveTvTip, TextView liveTvTitle) {
    // The field count passed up tells the base class how many observable fields to track, and the
    // shown subclass passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.liveCbxLock = liveCbxLock;
    this.liveCbxPlayerMode = liveCbxPlayerMode;
    this.liveCbxThumb = liveCbxThumb;
    this.liveIvBack = liveIvBack;
    this.liveIvCover = liveIvCover;
    this.liveIvShare = liveIvShare;
    this.liveIvTitleArrow = liveIvTitleArrow;
    this.liveLayoutAuthor = liveLayoutAuthor;
    this.liveLayoutBuy = liveLayoutBuy;
    this.liveLayoutComment = liveLayoutComment;
    this.liveLayoutDetail = liveLayoutDetail;
    this.livePreviewContainer = livePreviewContainer;
    this.livePreviewLayout = livePreviewLayout;
    this.liveRv = liveRv;
    this.liveTvBuy = liveTvBuy;
    this.liveTvComment = liveTvComment;
    this.liveTvDiscountPrice = liveTvDiscountPrice;
    this.liveTvHoverTitle = liveTvHoverTitle;
    this.liveTvInfo = liveTvInfo;
    this.liveTvMsgTip = liveTvMsgTip;
    this.liveTvOriginPrice = liveTvOriginPrice;
    this.liveTvPriceUnit = liveTvPriceUnit;
    this.liveTvStarCount = liveTvStarCount;
    this.liveTvStatus = liveTvStatus;
    this.liveTvTip = liveTvTip;
    this.liveTvTitle = liveTvTitle;
  }

  @NonNull
  public static ActivityLivePullLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component so that callers without one get the same result as
    // the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLivePullLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller still has to
    // add the view. When it is true, the inflated layout is added to root.
    return (ActivityLivePullLandscapeBinding) DataBindingUtil.inflate(inflater, R.layout.activity_live_pull_landscape, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLivePullLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload with the default component, which inflates with no
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLivePullLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // The root view comes back detached, so it must be placed in a hierarchy before it is shown.
    return (ActivityLivePullLandscapeBinding) DataBindingUtil.inflate(inflater, R.layout.activity_live_pull_landscape, null, false, component);
  }

  public static ActivityLivePullLandscapeBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLivePullLandscapeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Requires a view inflated from activity_live_pull_landscape. The layout id is passed so the
    // library maps that existing tree rather than inflating a new one.
    return (ActivityLivePullLandscapeBinding)bind(component, view, R.layout.activity_live_pull_landscape);
  }
}
