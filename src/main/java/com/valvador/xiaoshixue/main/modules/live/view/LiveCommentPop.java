/*
 * Bottom popup with a text box and a send button for posting a live comment. A text watcher keeps
 * the current text in a field and enables the send button only while that text is non-empty.
 * Pressing send hands the text to the listener and clears the box, which runs the watcher again
 * and disables the button.
 */
package com.valvador.xiaoshixue.main.modules.live.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.valvador.xiaoshixue.R;

public class LiveCommentPop extends BottomPopupView {

    private OnPopListener onPopListener;
    /**
     * Stays null until the first text change, because it is only filled in from afterTextChanged.
     */
    private String content;

    public LiveCommentPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EditText editText = findViewById(R.id.live_comment_pop_et);
        Button btnSend = findViewById(R.id.live_comment_pop_tv_send);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    content = s.toString();
                }
                // TextUtils.isEmpty covers both the null and the empty cases, so the button stays
                // disabled until at least one character is typed.
                btnSend.setEnabled(!TextUtils.isEmpty(content));
            }
        });

        btnSend.setOnClickListener(v -> {
            if (onPopListener != null) {
                onPopListener.onSendComment(content);
            }
            // Clearing the box fires afterTextChanged, which resets content to "" and disables the
            // button until new text is typed.
            editText.setText("");
        });
    }

    public void setOnPopListener(OnPopListener onPopListener) {
        this.onPopListener = onPopListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.live_comment_pop;
    }

    public interface OnPopListener {
        void onSendComment(String content);
    }
}
