/*
 * The private constructor forces creation through Builder. The title is stored in mTitle and
 * copied to the view only once onCreate has found it, so a title set before the first show is
 * still applied.
 */
package com.ixtaro.lib_base.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixtaro.lib_base.R;

/**
 * 加载中对话框：转圈加一行标题，标题为空时只转圈。用 Builder 创建，setTitle 可随时更新标题。
 */
public class LoadingDialog extends Dialog {

    /**
     * Null until onCreate, which runs on first show.
     */
    private TextView mTvTitle;
    private CharSequence mTitle;

    private LoadingDialog(Context context) {
        super(context, R.style.LibUiDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_default_loading);
        mTvTitle = findViewById(R.id.tv_loading_title);
        showTitle();
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        showTitle();
    }

    @Override
    public void setTitle(int titleId) {
        // getText keeps any styling in the resource text.
        setTitle(getContext().getText(titleId));
    }

    private void showTitle() {
        if (mTvTitle == null) {
            return;
        }
        mTvTitle.setText(mTitle);
        // isEmpty is true for both null and "", so either hides the line.
        mTvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Both default to true, giving a dialog closed by back key or outside touch.
         */
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public LoadingDialog build() {
            LoadingDialog dialog = new LoadingDialog(mContext);
            dialog.setCancelable(mCancelable);
            // Android's setCanceledOnTouchOutside(true) also makes the dialog cancelable, so the
            // AND keeps a non-cancelable build non-cancelable; cancelable false with outside true
            // gives false.
            dialog.setCanceledOnTouchOutside(mCancelable && mCanceledOnTouchOutside);
            return dialog;
        }
    }
}
