/*
 * A dialog with an optional message and a single positive button, created through its Builder. The
 * setters store the message and the click callback, and onCreate reads them when it builds the
 * view. A tap on the button dismisses the dialog first and then runs the callback.
 */
package com.valvador.xiaoshixue.video_play.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valvador.xiaoshixue.R;

/**
 * 描述：视频提示去开通会员
 */
public class MemberWatchHintDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTvMessage, mBtnPositive;

    /**
     * Read only in onCreate, so it must be set before the first show().
     */
    private CharSequence mMessage;
    private View.OnClickListener mClickListener;

    public MemberWatchHintDialog(@NonNull Context context) {
        super(context, R.style.AlertDialogStyle);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_member_watch);

        mTvMessage = findViewById(R.id.tv_message);
        mBtnPositive = findViewById(R.id.btn_positive);

        // A null or empty message hides the text view instead of leaving a blank line.
        mTvMessage.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
        mTvMessage.setText(mMessage);

        mBtnPositive.setOnClickListener(this);
    }

    public void setMessage(CharSequence content) {
        this.mMessage = content;
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_positive:
                // dismiss comes before the callback, so with no callback set the button only
                // closes the dialog.
                dismiss();
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
                break;
        }
    }

    public static class Builder {
        private MemberWatchHintDialog mContactDialog;

        public Builder(Context context) {
            mContactDialog = new MemberWatchHintDialog(context);
        }

        /**
         * Accepts a String, which the dialog stores as a CharSequence.
         */
        public Builder setMessage(String msg) {
            mContactDialog.setMessage(msg);
            return this;
        }

        public Builder setPositive(View.OnClickListener listener) {
            mContactDialog.setPositiveClickListener(listener);
            return this;
        }

        /**
         * Returns the instance created in the constructor; the caller is responsible for showing
         * it.
         */
        public MemberWatchHintDialog build() {
            return mContactDialog;
        }
    }
}
