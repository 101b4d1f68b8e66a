/*
 * Comment bar for a resource that lets a user type and send a comment, or open a bottom dialog to
 * request lesson material by email. setData must run before use: it stores the resource id, type,
 * title and FragmentManager that sending and the dialog rely on, and it installs a keyboard
 * listener that swaps the lesson and send icons. afterTextChanged caches the typed text, which the
 * send icon passes to a lazily created SendCommentPresenter. Its results come back through
 * ISendCommentView and go on to OnCommentListener, while lesson dialog outcomes go on to
 * OnGetLessonListener.
 */
package com.valvador.xiaoshixue.video_play.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.member_365.iview.ISendCommentView;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.SendCommentResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.presenter.SendCommentPresenter;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_util.MaxLengthFilter;
import com.ixtaro.lib_util.TDevice;

import io.reactivex.disposables.Disposable;

/**
 * 描述：  评论与获取文档
 */
public class CommentAndGetLessonWidget extends LinearLayout implements TextWatcher, ISendCommentView {
    /**
     * Used for strings, toasts and the Activity cast in setData, so it must be an Activity.
     */
    private Context mContext;
    private EditText mEtComment;
    private ImageView mIvGetLesson;
    private ImageView mIvSend;
    private String mResourceId;
    private String mResourceType;
    private FragmentManager mFragmentManager;
    private String mTitle;
    /**
     * Latest text from the input, updated by afterTextChanged; it is null until the user first
     * types and an empty string once the field is cleared.
     */
    private String mCommentContent;
    /**
     * Created on the first send and created again whenever the existing one reports it is
     * detached.
     */
    private SendCommentPresenter mSendCommentPresenter;

    /**
     * Both listeners are optional; every callback checks them for null before use.
     */
    public OnCommentListener mOnCommentListener;
    public OnGetLessonListener mOnGetLessonListener;

    public CommentAndGetLessonWidget(Context context) {
        this(context, null);
    }

    public CommentAndGetLessonWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentAndGetLessonWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout must be inflated into this view before initView, because its findViewById
        // lookups search the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.layout_comment_widget, this);
        setBackgroundColor(mContext.getResources().getColor(R.color.white));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        mEtComment = findViewById(R.id.et_comment_content);
        mIvGetLesson = findViewById(R.id.iv_get_lesson);
        mIvSend = findViewById(R.id.iv_send);

        mEtComment.addTextChangedListener(this);
        // Input is capped by a filter given a limit of 500; when the filter reports the limit is
        // reached, a toast shows that limit formatted into the hint string.
        mEtComment.setFilters(new InputFilter[]{new MaxLengthFilter(mEtComment, 500, new MaxLengthFilter.OnInputLengthReachMaxLengthListener() {
            @Override
            public void onReachMaxLength(int currentLength, int maxLength) {
                ToastHelper.showCommonToast(mContext, getResources().getString(R.string.max_support_length_hint_str, maxLength));
            }
        })});

        mIvGetLesson.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmailDialog();
            }
        });

        mIvSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty covers both null (nothing ever typed) and an empty string
                // (text deleted).
                if (TextUtils.isEmpty(mCommentContent)) {
                    ToastHelper.showCommonToast(mContext, mContext.getString(R.string.please_input_comment_content));
                    return;
                }
                sendComment();
            }
        });
    }

    /**
     * Both flags are compared to the string "1". A permissionFlag of "1" means no permission,
     * which disables the input and shows the no-permission hint. A hasNotLessonFlag of "1" hides
     * the lesson icon. Any other value, including null, counts as the opposite.
     */
    public void setData(String permissionFlag, String hasNotLessonFlag, String resourceId, String resourceType, String title, FragmentManager fragmentManager) {
        boolean hasNotPermission = TextUtils.equals(permissionFlag, "1");
        mEtComment.setHint(hasNotPermission ? mContext.getString(R.string.comment_no_permission_default_text) : mContext.getString(R.string.comment_default_text_harmonious));
        boolean hasNotLesson = TextUtils.equals(hasNotLessonFlag, "1");
        mEtComment.setEnabled(!hasNotPermission);
        mIvGetLesson.setVisibility(hasNotLesson ? GONE : VISIBLE);
        mResourceId = resourceId;
        mResourceType = resourceType;
        mFragmentManager = fragmentManager;
        mTitle = title;

        // The cast throws ClassCastException unless the widget was created with an Activity
        // context. A new keyboard listener is created on every setData call.
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener((Activity) mContext);
        keyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // With the keyboard open, send always shows. With it closed and no text, the
                // lesson icon shows unless hasNotLesson is set, in which case both icons are
                // hidden. With text, send stays visible so the draft can still be sent. Example:
                // hasNotLesson false and empty text gives the lesson icon VISIBLE and send GONE.
                if (isShow) {
                    mIvGetLesson.setVisibility(GONE);
                    mIvSend.setVisibility(VISIBLE);
                } else {
                    if (TextUtils.isEmpty(mCommentContent) && !hasNotLesson) {
                        mIvGetLesson.setVisibility(VISIBLE);
                        mIvSend.setVisibility(GONE);
                    } else if (TextUtils.isEmpty(mCommentContent) && hasNotLesson) {
                        mIvGetLesson.setVisibility(GONE);
                        mIvSend.setVisibility(GONE);
                    } else {
                        mIvGetLesson.setVisibility(GONE);
                        mIvSend.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Reads mFragmentManager, mResourceId and mTitle set by setData, so it must not run before
     * setData.
     */
    private void showEmailDialog() {
        InputEmailWidget inputEmailWidget = new InputEmailWidget(mContext);
        inputEmailWidget.setData(mResourceId, mTitle);
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder()
                .setView(inputEmailWidget)
                .build();
        bottomDialogFragment.show(mFragmentManager, "TenCentSuperVideoPlayActivity_InputEmailWidget");
        inputEmailWidget.setOnGetLessonListener(new InputEmailWidget.OnGetLessonListener() {
            @Override
            public void getLessonStart() {
                if (mOnGetLessonListener != null) {
                    mOnGetLessonListener.getLessonStart();
                }
            }

            @Override
            public void getLessonSuccess() {
                // On success the keyboard is hidden and the dialog closes; on failure the dialog
                // stays open so the user can try again.
                TDevice.hideSoftKeyboard(mEtComment);
                bottomDialogFragment.dismiss();
                if (mOnGetLessonListener != null) {
                    mOnGetLessonListener.getLessonSuccess();
                }
            }

            @Override
            public void getLessonFailed() {
                if (mOnGetLessonListener != null) {
                    mOnGetLessonListener.getLessonFailed();
                }
            }

            @Override
            public void closeDialog() {
                TDevice.hideSoftKeyboard(mEtComment);
                bottomDialogFragment.dismiss();
            }
        });
    }

    /**
     * The ISendCommentView progress, toast, close and lifecycle hooks do nothing here; feedback
     * goes through ToastHelper and the listeners instead.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String text) {

    }

    @Override
    public void showProgress(boolean isCanceled) {

    }

    @Override
    public void showProgress(boolean isCanceled, String text) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(int stringId) {

    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void showLongToast(String text) {

    }

    @Override
    public void close() {

    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void addDisposable(Disposable disp) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String commentText = s.toString();
        // Stores the text so that the cached value is never null once the user has typed.
        if (!TextUtils.isEmpty(commentText)) {
            mCommentContent = commentText;
        } else {
            mCommentContent = "";
        }
    }

    private void sendComment() {
        // isDetached is checked so a presenter whose view link was dropped is not reused.
        if (mSendCommentPresenter == null || mSendCommentPresenter.isDetached()) {
            mSendCommentPresenter = new SendCommentPresenter(this);
        }
        mSendCommentPresenter.sendComment(mResourceId, mResourceType, mCommentContent);
    }

    @Override
    public void onSendCommentStart() {
        if (mOnCommentListener != null) {
            mOnCommentListener.commentStart();
        }
    }

    @Override
    public void onSendCommentReturned(SendCommentResponse response) {
        // A response that is not OK, or one with no data block, is reported as a failure before
        // display is read; neither path clears the input.
        boolean isOk = response.isOK();
        if (!isOk) {
            if (mOnCommentListener != null) {
                mOnCommentListener.commentFailed();
            }
            return;
        }
        SendCommentResponse.DataBean data = response.getData();
        if (data == null) {
            if (mOnCommentListener != null) {
                mOnCommentListener.commentFailed();
            }
            return;
        }
        String display = data.getDisplay();
        // A display value of "0" counts as success; any other value, including null, shows the
        // server message and reports failure.
        boolean exist = TextUtils.equals(display, "0");

        if (exist) {
            if (mOnCommentListener != null) {
                // This receives mCommentContent before the input is cleared below; clearing fires
                // afterTextChanged, which resets the cached text to an empty string.
                mOnCommentListener.commentSuccess(mCommentContent);
            }
            ToastHelper.showCommonToast(mContext, mContext.getString(R.string.comment_success));
        } else {
            ToastHelper.showCommonToast(mContext, response.msg);
            if (mOnCommentListener != null) {
                mOnCommentListener.commentFailed();
            }
        }
        // This runs for both the success and the rejected-display cases, so the typed text is
        // discarded either way.
        mEtComment.setText("");
        TDevice.hideSoftKeyboard(mEtComment);
    }

    @Override
    public void onSendCommentError(ApiException e) {
        if (mOnCommentListener != null) {
            mOnCommentListener.commentFailed();
        }
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
    }

    public void setOnCommentListener(OnCommentListener mOnCommentListener) {
        this.mOnCommentListener = mOnCommentListener;
    }

    public void setOnGetLessonListener(OnGetLessonListener mOnGetLessonListener) {
        this.mOnGetLessonListener = mOnGetLessonListener;
    }

    public interface OnCommentListener {
        void commentStart();

        void commentSuccess(String commentContent);

        void commentFailed();
    }

    public interface OnGetLessonListener {
        void getLessonStart();

        void getLessonSuccess();

        void getLessonFailed();
    }
}
