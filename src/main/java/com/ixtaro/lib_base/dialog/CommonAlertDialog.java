/*
 * Shows a title, a message and up to two buttons in a themed dialog, filled from a Builder that
 * the dialog keeps. The views are bound in onCreate, so the Builder values read are those in place
 * when the dialog is first shown. Text left null or empty hides its view, and each button
 * dismisses the dialog before calling its listener.
 */
package com.ixtaro.lib_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixtaro.lib_base.R;

/**
 * 通用提示框：标题、内容和取消/确定两个按钮。点按钮先关闭对话框再回调；
 * 没有设置文字的按钮和标题不显示。
 */
public class CommonAlertDialog extends Dialog {

    private final Builder mBuilder;

    /**
     * Private, so a dialog can only be made through Builder.build.
     */
    private CommonAlertDialog(Builder builder) {
        super(builder.mContext, R.style.LibUiDialogStyle);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_alert);
        bindText((TextView) findViewById(R.id.tv_alert_title), mBuilder.mTitle);
        bindText((TextView) findViewById(R.id.tv_alert_message), mBuilder.mMessage);
        bindButton((TextView) findViewById(R.id.tv_alert_negative), mBuilder.mNegativeText, mBuilder.mNegativeListener);
        bindButton((TextView) findViewById(R.id.tv_alert_positive), mBuilder.mPositiveText, mBuilder.mPositiveListener);
    }

    private void bindText(TextView textView, CharSequence text) {
        textView.setText(text);
        // Null or empty text hides the view with GONE, so the layout closes up around it.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void bindButton(TextView button, CharSequence text, final View.OnClickListener listener) {
        bindText(button, text);
        // The click handler is set even on a hidden button; with a null listener it only
        // dismisses.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means a listener that shows another dialog does so after this
                // one has gone.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static class Builder {
        /**
         * Resolves string ids in the int overloads and serves as the dialog's context.
         */
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mNegativeText;
        private CharSequence mPositiveText;
        private View.OnClickListener mNegativeListener;
        private View.OnClickListener mPositiveListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            // Each int overload looks up its string and calls the String setter, so both forms
            // fill the same fields.
            return setTitle(mContext.getString(titleId));
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getString(messageId));
        }

        public Builder setNegativeText(String text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeText(int textId, View.OnClickListener listener) {
            return setNegativeText(mContext.getString(textId), listener);
        }

        /**
         * Sets the text with no listener, so the button only closes the dialog.
         */
        public Builder setNegativeText(int textId) {
            return setNegativeText(textId, null);
        }

        public Builder setPositiveText(String text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveText(int textId, View.OnClickListener listener) {
            return setPositiveText(mContext.getString(textId), listener);
        }

        /**
         * Each call makes a new dialog that shares this Builder.
         */
        public CommonAlertDialog build() {
            return new CommonAlertDialog(this);
        }
    }
}
