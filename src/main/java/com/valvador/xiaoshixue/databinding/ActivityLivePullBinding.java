/*
 * Holds typed references to the sixteen views of the activity_live_pull layout and offers static
 * factories that either inflate that layout or attach to a view tree that already exists. Each
 * inflate overload without a component uses DataBindingUtil's default component and hands off to
 * the overload that takes one. Those overloads call DataBindingUtil and cast the result to this
 * type. The concrete subclass fills the view fields through the protected constructor, and the
 * fields never change afterwards. No variables or observable fields are declared, so the binding
 * only exposes views.
 */
package com.valvador.xiaoshixue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class ActivityLivePullBinding extends ViewDataBinding {
  /**
   * Every view field below is public and final, and only the constructor assigns it, so callers
   * may read them directly once an instance exists.
   */
  @NonNull
  public final CheckBox liveCbxFollow;

  @NonNull
  public final ImageView liveIvAvatar;

  @NonNull
  public final ImageView liveIvBack;

  @NonNull
  public final ImageView liveIvClose;

  @NonNull
  public final ImageView liveIvShare;

  @NonNull
  public final RelativeLayout liveLayoutBack;

  @NonNull
  public final LinearLayout liveLayoutTime;

  @NonNull
  public final FrameLayout livePreviewContainer;

  @NonNull
  public final RecyclerView liveRv;

  @NonNull
  public final TextView liveTvComment;

  @NonNull
  public final TextView liveTvDuration;

  @NonNull
  public final TextView liveTvHot;

  @NonNull
  public final TextView liveTvMsgTip;

  @NonNull
  public final TextView liveTvStatus;

  @NonNull
  public final CheckBox liveTvThumb;

  @NonNull
  public final TextView liveTvTip;

  /**
   * Each parameter is stored in the field of the same name. A caller that swaps two arguments of
   * the same type, such as the two CheckBoxes, still compiles but wires the wrong view.
   */
  protected ActivityLivePullBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CheckBox liveCbxFollow, ImageView liveIvAvatar, ImageView liveIvBack,
      ImageView liveIvClose, ImageView liveIvShare, RelativeLayout liveLayoutBack,
      LinearLayout liveLayoutTime, FrameLayout livePreviewContainer, RecyclerView liveRv,
      TextView liveTvComment, TextView liveTvDuration, TextView liveTvHot, TextView liveTvMsgTip,
      TextView liveTvStatus, CheckBox liveTvThumb, TextView liveTvTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveCbxFollow = liveCbxFollow;
    this.liveIvAvatar = liveIvAvatar;
    this.liveIvBack = liveIvBack;
    this.liveIvClose = liveIvClose;
    this.liveIvShare = liveIvShare;
    this.liveLayoutBack = liveLayoutBack;
    this.liveLayoutTime = liveLayoutTime;
    this.livePreviewContainer = livePreviewContainer;
    this.liveRv = liveRv;
    this.liveTvComment = liveTvComment;
    this.liveTvDuration = liveTvDuration;
    this.liveTvHot = liveTvHot;
    this.liveTvMsgTip = liveTvMsgTip;
    this.liveTvStatus = liveTvStatus;
    this.liveTvThumb = liveTvThumb;
    this.liveTvTip = liveTvTip;
  }

  @NonNull
  public static ActivityLivePullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies whatever default component is set on DataBindingUtil, so this overload and the
    // four-argument one behave alike when the caller has no component of its own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLivePullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With a non-null root and attachToRoot false, the root only lends layout parameters and the
    // new view stays detached. The cast relies on this layout id mapping to a binding of this
    // type.
    return (ActivityLivePullBinding) DataBindingUtil.inflate(inflater, R.layout.activity_live_pull, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLivePullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLivePullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attachment, so the caller must put the returned root view
    // into a hierarchy.
    return (ActivityLivePullBinding) DataBindingUtil.inflate(inflater, R.layout.activity_live_pull, null, false, component);
  }

  public static ActivityLivePullBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLivePullBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Works on a view that was already inflated from activity_live_pull. The layout id lets the
    // library map the existing tree instead of inflating a new one.
    return (ActivityLivePullBinding)bind(component, view, R.layout.activity_live_pull);
  }
}
