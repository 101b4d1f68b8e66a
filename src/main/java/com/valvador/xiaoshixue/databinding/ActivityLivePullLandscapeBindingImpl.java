/*
 * Concrete binding for activity_live_pull_landscape, built the same way as the portrait one but
 * with twenty-six id slots. The static table maps each view id to a slot, mapBindings fills an
 * array of 27 entries with the root at slot 0, and the private constructor casts each entry into
 * the superclass field of the same view. With nothing observed, the binding state is only
 * mDirtyFlags. invalidateAll sets it, hasPendingBindings tests it, and executeBindings clears it,
 * each under this object's lock.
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

public class ActivityLivePullLandscapeBindingImpl extends ActivityLivePullLandscapeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot values index the array from mapBindings. For example, live_tv_buy maps to 26, and the
    // constructor casts bindings[26] to Button for liveTvBuy. The table and the constructor's
    // indices must change together.
    sViewsWithIds.put(R.id.live_preview_layout, 1);
    sViewsWithIds.put(R.id.live_preview_container, 2);
    sViewsWithIds.put(R.id.live_iv_cover, 3);
    sViewsWithIds.put(R.id.live_iv_back, 4);
    sViewsWithIds.put(R.id.live_tv_hover_title, 5);
    sViewsWithIds.put(R.id.live_tv_tip, 6);
    sViewsWithIds.put(R.id.live_iv_share, 7);
    sViewsWithIds.put(R.id.live_cbx_lock, 8);
    sViewsWithIds.put(R.id.live_cbx_player_mode, 9);
    sViewsWithIds.put(R.id.live_tv_status, 10);
    sViewsWithIds.put(R.id.live_layout_detail, 11);
    sViewsWithIds.put(R.id.live_layout_author, 12);
    sViewsWithIds.put(R.id.live_tv_title, 13);
    sViewsWithIds.put(R.id.live_iv_title_arrow, 14);
    sViewsWithIds.put(R.id.live_tv_info, 15);
    sViewsWithIds.put(R.id.live_rv, 16);
    sViewsWithIds.put(R.id.live_tv_msg_tip, 17);
    sViewsWithIds.put(R.id.live_layout_comment, 18);
    sViewsWithIds.put(R.id.live_tv_comment, 19);
    sViewsWithIds.put(R.id.live_cbx_thumb, 20);
    sViewsWithIds.put(R.id.live_tv_star_count, 21);
    sViewsWithIds.put(R.id.live_layout_buy, 22);
    sViewsWithIds.put(R.id.live_tv_price_unit, 23);
    sViewsWithIds.put(R.id.live_tv_discount_price, 24);
    sViewsWithIds.put(R.id.live_tv_origin_price, 25);
    sViewsWithIds.put(R.id.live_tv_buy, 26);
  }
  @NonNull
  private final RelativeLayout liveRootLayout;

  public ActivityLivePullLandscapeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The size 27 equals the root slot plus the twenty-six ids in the table, the highest being 26.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
  }
  private ActivityLivePullLandscapeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields matches the empty onFieldChange. No observable data feeds these views, so
    // the binding never re-runs on data changes.
    super(bindingComponent, root, 0
        , (android.widget.CheckBox) bindings[8]
        , (android.widget.CheckBox) bindings[9]
        , (android.widget.CheckBox) bindings[20]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[14]
        , (com.valvador.xiaoshixue.main.modules.live.view.AuthorIntroduceView) bindings[12]
        , (android.widget.RelativeLayout) bindings[22]
        , (android.widget.LinearLayout) bindings[18]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.FrameLayout) bindings[2]
        , (android.widget.RelativeLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[16]
        , (android.widget.Button) bindings[26]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[24]
        , (android.widget.TextView) bindings[5]
        , (com.ixtaro.lib_base.ui.widget.WebViewEx) bindings[15]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[13]
        );
    // The root has no id entry and is taken from slot 0. Its tag is cleared, and setRootTag then
    // records this binding on the root view so it can be looked up from there.
    this.liveRootLayout = (android.widget.RelativeLayout) bindings[0];
    this.liveRootLayout.setTag(null);
    setRootTag(root);
    // Leaves a pass pending right after construction by setting the dirty flag and calling
    // requestRebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the all-ones starting value with the single bit 0x1. Either value is non-zero,
        // so hasPendingBindings reports true until a pass runs.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Reads the flags under the same lock that invalidateAll and executeBindings use, so it
        // never sees a half-updated value.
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
      // The flags are taken and reset in one locked step. An invalidateAll that arrives during the
      // pass therefore leaves a non-zero value for the next pass. There are no expressions to
      // apply, so clearing is the only effect.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
