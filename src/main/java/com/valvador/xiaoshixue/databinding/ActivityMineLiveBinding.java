/*
 * Abstract data-binding class for the activity_mine_live layout. It exposes the header, the
 * pull-to-refresh container and the list, and its static inflate and bind entry points all go
 * through DataBindingUtil or ViewDataBinding.bind with this layout id. The casts rely on the
 * binding produced for that layout id being of this type.
 */
package com.valvador.xiaoshixue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtaro.lib_base.header.LeftIconHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvador.xiaoshixue.R;

/**
 * Typed holder for the views of activity_mine_live. Each field is found once when the binding is
 * built and is then fixed.
 */
public abstract class ActivityMineLiveBinding extends ViewDataBinding {
  @NonNull
  public final LeftIconHeader header;

  @NonNull
  public final SmartRefreshLayout mineLiveRefresh;

  @NonNull
  public final RecyclerView mineLiveRv;

  /**
   * Takes views already looked up by a subclass. _localFieldCount is the number of observed fields
   * and is passed up unchanged.
   */
  protected ActivityMineLiveBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LeftIconHeader header, SmartRefreshLayout mineLiveRefresh,
      RecyclerView mineLiveRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.mineLiveRefresh = mineLiveRefresh;
    this.mineLiveRv = mineLiveRv;
  }

  @NonNull
  public static ActivityMineLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMineLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only supplies layout params and the view is not added to it.
    return (ActivityMineLiveBinding) DataBindingUtil.inflate(inflater, R.layout.activity_mine_live, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMineLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMineLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, the root view is not attached and takes no layout params from a container.
    return (ActivityMineLiveBinding) DataBindingUtil.inflate(inflater, R.layout.activity_mine_live, null, false, component);
  }

  public static ActivityMineLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMineLiveBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds a view that is already inflated; it should be the root inflated from
    // activity_mine_live.
    return (ActivityMineLiveBinding)bind(component, view, R.layout.activity_mine_live);
  }
}
