/*
 * Builds a bottom sheet dialog from what the Builder hands over: either one caller view, or a list
 * of text options with a cancel row. onCreateView uses the view when one is set and otherwise
 * inflates one row per item. onStart pins the window to the bottom edge at full width. Item and
 * cancel taps dismiss the dialog first; a custom view gets no dismiss wiring.
 */
package com.ixtaro.lib_base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtaro.lib_base.R;
import com.ixtaro.lib_base.views.ResolveShowBugDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出框。用 Builder 设置一个自定义 View（由 View 自己处理关闭），
 * 或一组选项（DialogItem），选项下面有“取消”，点选项先关闭再回调。
 */
public class BottomDialogFragment extends ResolveShowBugDialogFragment {

    private View mContentView;
    /**
     * Filled by the Builder and ignored whenever a content view is set.
     */
    private final List<DialogItem> mDialogItems = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.LibUiDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bottom_dialog, container, false);
        LinearLayout content = root.findViewById(R.id.ll_bottom_dialog_content);
        // The items block, cancel row included, is hidden in the custom view branch.
        View itemsContainer = root.findViewById(R.id.ll_bottom_dialog_items);
        if (mContentView != null) {
            // 同一个 View 可能再次显示，先从上次的父布局移除
            if (mContentView.getParent() != null) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
            // A view can have only one parent, so it must be detached before this add.
            content.addView(mContentView);
            itemsContainer.setVisibility(View.GONE);
        } else {
            LinearLayout itemList = root.findViewById(R.id.ll_bottom_dialog_item_list);
            for (final DialogItem item : mDialogItems) {
                // Inflated against the list for its layout params but not attached here; it is
                // added further down.
                TextView tvItem = (TextView) inflater.inflate(R.layout.item_bottom_dialog, itemList, false);
                tvItem.setText(item.mText);
                // 0 means no color was given, and the layout's own text color stays.
                if (item.mTextColor != 0) {
                    tvItem.setTextColor(item.mTextColor);
                }
                tvItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss runs before the callback, so a listener that opens another
                        // dialog does so after this one closes.
                        dismiss();
                        if (item.mOnClickListener != null) {
                            item.mOnClickListener.onClick(v);
                        }
                    }
                });
                itemList.addView(tvItem);
            }
            root.findViewById(R.id.tv_bottom_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // By onStart the dialog has its window, so the sheet can be placed at the bottom and
        // stretched to the screen width.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class DialogItem {
        private final String mText;
        /**
         * 0 stands for no color override; the two-argument constructor passes it.
         */
        private final int mTextColor;
        private final View.OnClickListener mOnClickListener;

        public DialogItem(String text, View.OnClickListener onClickListener) {
            this(text, 0, onClickListener);
        }

        public DialogItem(String text, int textColor, View.OnClickListener onClickListener) {
            mText = text;
            mTextColor = textColor;
            mOnClickListener = onClickListener;
        }
    }

    public static class Builder {
        private View mView;
        private final List<DialogItem> mDialogItems = new ArrayList<>();

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder addDialogItem(DialogItem dialogItem) {
            mDialogItems.add(dialogItem);
            return this;
        }

        public BottomDialogFragment build() {
            BottomDialogFragment fragment = new BottomDialogFragment();
            // Builder is nested, so it can set these private fields directly; the items are copied
            // into the fragment's own list, while the view object is shared.
            fragment.mContentView = mView;
            fragment.mDialogItems.addAll(mDialogItems);
            return fragment;
        }
    }
}
