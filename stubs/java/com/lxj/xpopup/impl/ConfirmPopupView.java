/* Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: only the members the app calls. */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/** A centred dialog: title, content, and a cancel and a confirm button that dismiss it. */
public class ConfirmPopupView extends BasePopupView {

    private final CharSequence mTitle, mContent, mCancelText, mConfirmText;
    private final OnConfirmListener mConfirmListener;
    private final OnCancelListener mCancelListener;
    private final boolean mHideCancel;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean hideCancel) {
        super(context);
        mTitle = title;
        mContent = content;
        mCancelText = TextUtils.isEmpty(cancelText) ? "取消" : cancelText;
        mConfirmText = TextUtils.isEmpty(confirmText) ? "确定" : confirmText;
        mConfirmListener = confirmListener;
        mCancelListener = cancelListener;
        mHideCancel = hideCancel;
    }

    @Override
    protected void initPopupContent() {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(mTitle)) box.addView(text(mTitle, Color.BLACK));
        box.addView(text(mContent, Color.DKGRAY));
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        TextView cancel = text(mCancelText, Color.GRAY);
        cancel.setPadding(pad, pad, pad, 0);
        cancel.setVisibility(mHideCancel ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> {
            if (mCancelListener != null) mCancelListener.onCancel();
            dismiss();
        });
        TextView confirm = text(mConfirmText, Color.BLUE);
        confirm.setPadding(pad, pad, 0, 0);
        confirm.setOnClickListener(v -> {
            // This stub always dismisses after confirm, whereas the library does so only when the
            // popup's auto-dismiss setting is on, as it is by default.
            if (mConfirmListener != null) mConfirmListener.onConfirm();
            dismiss();
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        box.addView(buttons);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        addView(box, new LayoutParams(width, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private TextView text(CharSequence value, int color) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextColor(color);
        return view;
    }
}
