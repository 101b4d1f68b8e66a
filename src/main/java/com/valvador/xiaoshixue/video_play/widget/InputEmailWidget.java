/*
 * A white, vertically stacked panel that collects an email address and asks
 * SendWithAttachmentPresenter to send the resource set by setData to it. Each edit of the input
 * rebuilds nine suggestion rows, one per fixed suffix, shows them through the nested adapter, and
 * highlights the row whose suffix matches what follows the typed '@'. Tapping a row writes the
 * full address back into the input, which fires the text watcher again and rebuilds the list. The
 * send button checks the trimmed text before any request is made. Presenter callbacks are passed
 * on to the host through OnGetLessonListener and shown as toasts.
 */
package com.valvador.xiaoshixue.video_play.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.video_play.iview.ISendWithAttachmentView;
import com.valvador.xiaoshixue.video_play.model.EmailModel;
import com.valvador.xiaoshixue.video_play.model.SendWithAttachmentResponse;
import com.valvador.xiaoshixue.video_play.presenter.SendWithAttachmentPresenter;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.EmailCheckUtils;
import com.ixtaro.lib_util.EmojiFilter;
import com.ixtaro.lib_util.NotChineseFilter;
import com.ixtaro.lib_util.TDevice;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：邮箱获取讲义页面
 */

public class InputEmailWidget extends LinearLayout implements TextWatcher, View.OnClickListener, ISendWithAttachmentView {
    /**
     * Suffixes appended to the typed local part; their order is the row order, so each rebuild
     * yields exactly nine suggestions.
     */
    private static final String[] EMAIL_ARRAY = {"@qq.com", "@163.com", "@126.com", "@sina.com", "@sohu.com", "@tom.com", "@sogou.com", "@gmail.com", "@hotmail.com"};
    //关闭按钮
    private View mClose;
    //邮箱获取错误提示
    private TextView mTvEmailErrorHint;
    //邮箱输入框
    private EditText mEtEmail;
    //邮箱账户列表
    private RecyclerView mRvEmail;
    //邮箱账户列表适配器
    private EmailAccountAdapter mEmailAccountAdapter;
    //邮箱发送
    private TextView mTvEmailSend;
    //邮箱账户实体
    private List<EmailModel> mEmailModelList;
    private Context mContext;
    /**
     * Created lazily on the first send and replaced whenever the previous one reports isDetached.
     */
    private SendWithAttachmentPresenter mSendWithAttachmentPresenter;
    //单元id
    private String mResourceId;
    //文件名称
    private String mTitle;

    public InputEmailWidget(Context context) {
        this(context, null);
    }

    public InputEmailWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputEmailWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_email_widget, this);
        // The WRAP_CONTENT height is replaced at once by the dimen_800 pixel size, so the panel
        // has a fixed height and full width.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_800);
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        setBackgroundColor(mContext.getResources().getColor(R.color.white));
        initView();
    }

    private void initView() {
        mClose = findViewById(R.id.close);
        mTvEmailErrorHint = findViewById(R.id.tv_email_error_hint);
        mEtEmail = findViewById(R.id.et_email);
        mRvEmail = findViewById(R.id.rv_email);
        mTvEmailSend = findViewById(R.id.tv_send);

        // Every character typed or pasted passes through EmojiFilter first and then
        // NotChineseFilter before it reaches the text.
        mEtEmail.setFilters(new InputFilter[]{new EmojiFilter(), new NotChineseFilter()});
        // Because this view is the watcher, the setText done when a suggestion is tapped also runs
        // afterTextChanged and rebuilds the list.
        mEtEmail.addTextChangedListener(this);

        mClose.setOnClickListener(this);
        mTvEmailSend.setOnClickListener(this);
    }

    /**
     * Stores the resource id and title that real2Send passes unchanged to the presenter; if this
     * is never called, both are sent as null.
     */
    public void setData(String resourceId, String title) {
        mResourceId = resourceId;
        mTitle = title;
    }

    @Override
    public void onClick(View v) {
        // Only the close and send ids are handled; clicks from any other view do nothing.
        int viewId = v.getId();
        if (viewId == R.id.close) {
            closeDialog();
        } else if (viewId == R.id.tv_send) {
            send();
        }
    }

    /**
     * The keyboard is hidden even when no listener is set; closing the panel itself is left to the
     * host.
     */
    private void closeDialog() {
        TDevice.hideSoftKeyboard(mEtEmail);
        if (mOnGetLessonListener != null) {
            mOnGetLessonListener.closeDialog();
        }
    }

    private void send() {
        // The hint is made visible first so that either error message below can show; it is hidden
        // again only when both checks pass.
        mTvEmailErrorHint.setVisibility(VISIBLE);
        String s = mEtEmail.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            mTvEmailErrorHint.setText(mContext.getString(R.string.email_input_hint));
            return;
        }
        if (!EmailCheckUtils.isEmailLegal(s)) {
            mTvEmailErrorHint.setText(mContext.getString(R.string.email_error_hint));
            return;
        }
        mTvEmailErrorHint.setVisibility(GONE);
        real2Send(s);
    }

    /**
     * 点击发送
     */
    private void real2Send(String email) {
        if (mSendWithAttachmentPresenter == null || mSendWithAttachmentPresenter.isDetached()) {
            mSendWithAttachmentPresenter = new SendWithAttachmentPresenter(this);
        }
        mSendWithAttachmentPresenter.sendWithAttachment(mContext, mResourceId, mTitle, email);
    }

    @Override
    public void onSendWithAttachmentStart() {
        // Only a notification for the host; this view has no progress UI of its own.
        if (mOnGetLessonListener != null) {
            mOnGetLessonListener.getLessonStart();
        }
    }

    @Override
    public void onSendWithAttachmentReturned(SendWithAttachmentResponse entity) {
        // On success the keyboard is hidden, the host is told, and a fixed success string is shown
        // as a toast.
        TDevice.hideSoftKeyboard(mEtEmail);
        if (mOnGetLessonListener != null) {
            mOnGetLessonListener.getLessonSuccess();
        }
        ToastHelper.showCommonToast(mContext, mContext.getResources().getString(R.string.get_lesson_success), 2);
    }

    @Override
    public void onSendWithAttachmentError(ApiException error) {
        // On failure the host is told and the toast shows the exception's display message.
        if (mOnGetLessonListener != null) {
            mOnGetLessonListener.getLessonFailed();
        }
        ToastHelper.showCommonToast(mContext, error.getDisplayMessage());
    }

    @Override
    public void close() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The raw, untrimmed text is used; empty text hides the suggestions and shows the "please
        // input" hint, while non-empty text leaves the hint as it was.
        String string = s.toString();
        if (!TextUtils.isEmpty(string)) {
            initEmailData(string);
        } else {
            mRvEmail.setVisibility(GONE);
            mTvEmailErrorHint.setVisibility(VISIBLE);
            mTvEmailErrorHint.setText(mContext.getString(R.string.please_input_email_title));
        }
        // The border drawable switches between the empty and the filled look on every edit.
        mEtEmail.setBackgroundResource(TextUtils.isEmpty(string) ? R.drawable.shape_email_with_corner : R.drawable.shape_orange_email_with_corner);
    }

    /**
     * 初始化邮箱Data
     */
    private void initEmailData(String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        // The text is split at the first '@': "abc@16" gives front "abc" and behind "@16", which
        // matches no suffix, so no row is highlighted; "a@b@c" gives "a" and "@b@c"; with no '@'
        // behind is "".
        int indexOf = string.indexOf("@");
        if (indexOf == -1) {
            addEmailList(string, "");
        } else {
            String substring = string.substring(indexOf, string.length());
            String substring1 = string.substring(0, indexOf);
            addEmailList(substring1, substring);
        }
    }

    /**
     * Reuses one list instance, clearing it and refilling it, so the adapter keeps seeing the same
     * list object.
     */
    private void addEmailList(String emailFront, String emailBehind) {
        int length = EMAIL_ARRAY.length;
        if (mEmailModelList == null) {
            mEmailModelList = new ArrayList<>();
        } else {
            mEmailModelList.clear();
        }
        for (int i = 0; i < length; i++) {
            String s = EMAIL_ARRAY[i];
            // Each model holds the full address, the local part, the suffix, and whether the
            // suffix equals the typed part exactly.
            mEmailModelList.add(new EmailModel(emailFront + s, emailFront, s, TextUtils.equals(emailBehind, s)));
        }
        mRvEmail.setVisibility(VISIBLE);
        setAdapter();
    }

    private void setAdapter() {
        // The first call attaches a new adapter; later calls hand it the refilled list and redraw
        // every row.
        if (mEmailAccountAdapter == null) {
            mEmailAccountAdapter = new EmailAccountAdapter(mContext, mEmailModelList);
            mRvEmail.setAdapter(mEmailAccountAdapter);
        } else {
            mEmailAccountAdapter.updateEmails(mContext, mEmailModelList);
        }
        // The listener is set again on every rebuild. Tapping the row "abc" plus a suffix sets the
        // field to that full address with the cursor at the end; the watcher then splits it into
        // "abc" and that exact suffix, so the tapped row comes back highlighted.
        mEmailAccountAdapter.setOnItemClickListener(new EmailAccountAdapter.OnItemClickListener() {
            @Override
            public void onSelectModel(EmailModel emailModel) {
                String completeEmailAccount = emailModel.getCompleteEmailAccount();
                mEtEmail.setText(completeEmailAccount);
                mEtEmail.setSelection(completeEmailAccount.length());
            }
        });
    }

    /**
     * 邮箱账号列表适配器
     */
    static class EmailAccountAdapter extends RecyclerView.Adapter<EmailAccountAdapter.EmailAccountHolder> {

        /**
         * Used both to inflate rows and to look up the two row background colours.
         */
        private Context mContext;
        private List<EmailModel> mDataBeans;
        public OnItemClickListener mOnItemClickListener;

        public EmailAccountAdapter(Context context, List<EmailModel> dataBeans) {
            mContext = context;
            mDataBeans = dataBeans;
        }

        /**
         * Replaces the list reference and redraws all rows, without item-level diffing.
         */
        public void updateEmails(Context context, List<EmailModel> dataBeans) {
            mContext = context;
            mDataBeans = dataBeans;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public EmailAccountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_email_account, parent, false);
            return new EmailAccountHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EmailAccountHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(mDataBeans);
        }

        class EmailAccountHolder extends RecyclerView.ViewHolder {
            //邮箱前面账号
            private final TextView tvEmailFront;
            //邮箱后面账号
            private final TextView tvEmailBehind;

            public EmailAccountHolder(@NonNull View itemView) {
                super(itemView);
                tvEmailFront = itemView.findViewById(R.id.tv_email_front);
                tvEmailBehind = itemView.findViewById(R.id.tv_email_behind);
            }

            /**
             * The model and position are captured when the row is bound, and the click handler
             * uses those captured values.
             */
            public void bindData(int position) {
                EmailModel emailModel = mDataBeans.get(position);
                tvEmailFront.setText(emailModel.getEmailFront());
                tvEmailBehind.setText(emailModel.getEmailBehind());
                // Selected rows get the text_F3F3F3 colour and all others white.
                itemView.setBackgroundColor(emailModel.isSelect() ? mContext.getResources().getColor(R.color.text_F3F3F3)
                        : mContext.getResources().getColor(R.color.white));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter's own selection is updated before the panel's listener
                        // rewrites the input text.
                        modifyData(position);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onSelectModel(emailModel);
                        }
                    }
                });
            }
        }

        /**
         * Clears the flag on every row except the given position, so at most one row stays
         * selected, then redraws the whole list.
         */
        private void modifyData(int position) {
            int size = CollectionUtil.size(mDataBeans);
            for (int i = 0; i < size; i++) {
                EmailModel emailModel = mDataBeans.get(i);
                emailModel.setSelect(position == i);
            }
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        public interface OnItemClickListener {
            void onSelectModel(EmailModel emailModel);
        }
    }


    public void setOnGetLessonListener(OnGetLessonListener onGetLessonListener) {
        mOnGetLessonListener = onGetLessonListener;
    }

    /**
     * Every use is null-checked, so with no listener set the panel still validates and sends but
     * tells no one.
     */
    public OnGetLessonListener mOnGetLessonListener;

    /**
     * 邮箱获取讲义的监听
     */
    public interface OnGetLessonListener {
        void closeDialog();

        void getLessonStart();

        void getLessonSuccess();

        void getLessonFailed();
    }


    /**
     * All progress, toast and disposable hooks of the view contract are empty; feedback reaches
     * the user only through the listener and ToastHelper.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void showProgress(boolean overlay) {

    }

    @Override
    public void showProgress(boolean overlay, String msg) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(int message) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showLongToast(String message) {

    }

    @Override
    public void addDisposable(Disposable disposable) {
    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }
}
