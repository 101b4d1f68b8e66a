/*
 * Sets per-item offsets so items in a RecyclerView get even gaps. Each item's column is its
 * adapter position modulo the GridLayoutManager span count. The left and right split is chosen so
 * every column gives up the same total width, which keeps column widths equal.
 */
package com.valvador.xiaoshixue.main.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表/网格的间距: 列间 horizontalSpace, 行间 verticalSpace; includeEdge 时四周也留同样的间距.
 * 非网格的列表按一列计.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private final boolean mIncludeEdge;

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace, boolean includeEdge) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position, such as ones being removed, get no extra offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // The column math assumes every item spans exactly one column. A span count of 1 makes the
        // column always 0.
        int column = position % spanCount;
        if (mIncludeEdge) {
            // Example with a space of 12 and 3 columns: column 0 gets left 12 and right 4, column
            // 1 gets 8 and 8, and column 2 gets 4 and 12, so each column loses 16.
            outRect.left = mHorizontalSpace - column * mHorizontalSpace / spanCount;
            outRect.right = (column + 1) * mHorizontalSpace / spanCount;
            if (position < spanCount) {
                outRect.top = mVerticalSpace;
            }
            outRect.bottom = mVerticalSpace;
        } else {
            // 每列分得的宽度相同: 左右两边合起来是 (spanCount-1)/spanCount 个间距
            outRect.left = column * mHorizontalSpace / spanCount;
            // Example with a space of 12 and 3 columns: column 0 gets 0 and 8, column 1 gets 4 and
            // 4, and column 2 gets 8 and 0.
            outRect.right = mHorizontalSpace - (column + 1) * mHorizontalSpace / spanCount;
            // Only items past the first row get a top gap, so rows are separated with nothing
            // above the first one.
            if (position >= spanCount) {
                outRect.top = mVerticalSpace;
            }
        }
    }
}
