/* Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library), which no registry here serves: only the members the app calls. */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/** Rows of several layouts: each item's getItemType picks the layout added for that type. */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    private final SparseIntArray mLayouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        int layout = mLayouts.get(viewType, 0);
        if (layout == 0) throw new IllegalArgumentException("ViewType: " + viewType + " found layoutResId，please use addItemType() first!");
        return layout;
    }
}
