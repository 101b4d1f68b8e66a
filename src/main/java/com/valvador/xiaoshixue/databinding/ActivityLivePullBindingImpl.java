/*
 * Concrete binding for activity_live_pull. A static table assigns each of sixteen view ids a slot
 * from 1 to 16. mapBindings walks the view tree into an array whose slot 0 holds the root, and the
 * constructor casts each slot into the matching superclass field. No variables or fields are
 * observed, so the rebind cycle only sets and clears a dirty flag. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under this object's lock.
 */
package com.valvador.xiaoshixue.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvador.xiaoshixue.R;

public class ActivityLivePullBindingImpl extends ActivityLivePullBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The numbers are indices into the array built by mapBindings. For example, live_rv goes to
    // slot 9, and the constructor casts bindings[9] to RecyclerView for liveRv. Changing a number
    // here needs the same change to the constructor's index.
    sViewsWithIds.put(R.id.live_preview_container, 1);
    sViewsWithIds.put(R.id.live_layout_back, 2);
    sViewsWithIds.put(R.id.live_iv_back, 3);
    sViewsWithIds.put(R.id.live_tv_tip, 4);
    sViewsWithIds.put(R.id.live_iv_close, 5);
    sViewsWithIds.put(R.id.live_layout_time, 6);
    sViewsWithIds.put(R.id.live_tv_duration, 7);
    sViewsWithIds.put(R.id.live_tv_hot, 8);
    sViewsWithIds.put(R.id.live_rv, 9);
    sViewsWithIds.put(R.id.live_tv_msg_tip, 10);
    sViewsWithIds.put(R.id.live_iv_avatar, 11);
    sViewsWithIds.put(R.id.live_cbx_follow, 12);
    sViewsWithIds.put(R.id.live_tv_thumb, 13);
    sViewsWithIds.put(R.id.live_iv_share, 14);
    sViewsWithIds.put(R.id.live_tv_comment, 15);
    sViewsWithIds.put(R.id.live_tv_status, 16);
  }
  @NonNull
  private final RelativeLayout liveRootLayout;

  public ActivityLivePullBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The size 17 is one slot for the root plus the sixteen ids in the table, so the array covers
    // slots 0 through 16.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private ActivityLivePullBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count of zero agrees with onFieldChange having no cases, because nothing in
    // this layout is observed.
    super(bindingComponent, root, 0
        , (android.widget.CheckBox) bindings[12]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.FrameLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[16]
        , (android.widget.CheckBox) bindings[13]
        , (android.widget.TextView) bindings[4]
        );
    // The root RelativeLayout has no entry in the id table, so it comes from slot 0. Clearing its
    // tag removes the marker used while mapping, and setRootTag then links the root view back to
    // this binding.
    this.liveRootLayout = (android.widget.RelativeLayout) bindings[0];
    this.liveRootLayout.setTag(null);
    setRootTag(root);
    // Marks everything dirty and schedules a rebind, so a binding pass is already pending when
    // construction ends.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any non-zero value counts as pending. That holds from construction or invalidateAll
        // until executeBindings resets the flags to zero.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing under the lock means an invalidateAll racing with this pass sets the
      // flag again for a later pass, and that request is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
