/*
 * Concrete binding for activity_mine_live. The constructor runs mapBindings once to fill a 4-slot
 * array, with slot 0 as the root LinearLayout and slots 1 to 3 as the id'd views in the order of
 * sViewsWithIds, and hands slots 1 to 3 to the abstract parent. Dirty-flag handling follows the
 * data-binding pattern, but with no variables a pending bind only clears the flag.
 */
package com.valvador.xiaoshixue.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvador.xiaoshixue.R;

/**
 * Binding with no variables and no observed fields. It only finds the 3 id'd views and the root
 * once.
 */
public class ActivityMineLiveBindingImpl extends ActivityMineLiveBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Each number is a slot in the mapBindings array and must match the casts in the private
    // constructor.
    sViewsWithIds.put(R.id.header, 1);
    sViewsWithIds.put(R.id.mine_live_refresh, 2);
    sViewsWithIds.put(R.id.mine_live_rv, 3);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public ActivityMineLiveBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 4 is the slot count: the root plus three id'd views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ActivityMineLiveBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 0 observed local fields, since the layout binds no data.
    super(bindingComponent, root, 0
        , (com.ixtaro.lib_base.header.LeftIconHeader) bindings[1]
        , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Tags the root view with this binding.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag used, and it means everything needs rebinding.
        mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for every id and keeps no value, since the layout declares no variables.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Has no cases because nothing is observed, so every change reports false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears the flags under the lock. No binding expressions follow, so nothing else
      // is updated.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
