/*
 * Lets the user choose up to five keywords for a question in a full-screen dialog that slides in
 * from the bottom. initCommandKeyWords seeds hasExistSign from tokenizer results before the dialog
 * is built. onCreateDialog then configures the window, binds the views, and copies those entries
 * into mTabList, which showSignModule renders as toggleable tags in a FlowLayout. Tapping add
 * sends the typed keyword to the listener with isFirst true; the host confirms it by calling
 * addKeyword, which puts the pending keyword at the front, already selected. Publish gathers the
 * selected keyword strings and sends them to the same listener with isFirst false.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.KeyStringBean;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.TokenizerResponse;
import com.valvador.xiaoshixue.main.view.FlowLayout;
import com.valvador.xiaoshixue.utils.TouchEffectUtils;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.ui.customedittext.CustomEditText;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PublishIssueDialogFragment extends DialogFragment implements View.OnClickListener, TextWatcher {

    private static final String TAG = "PublishIssueDialogFragment";
    /**
     * Left false, so onCreateDialog always turns off motion event splitting on the dialog's
     * content view.
     */
    private boolean mSetMotionEventSplittingEnabled;
    private Window mWindow;

    /**
     * Stays true, so the line that removes background dimming never runs.
     */
    private boolean mBackgroundDimEnabled = true;
    private Context mContext;
    private CustomEditText mEditText;
    private ImageView mImgClose;
    private ImageView mImgDelete;
    private TextView mAddtion;
    private ImageView mImgPublish;
    private FlowLayout mSignContainer;

    /**
     * Holds the tags currently rendered; each entry carries its own selection flag.
     */
    private List<KeyStringBean> mTabList = new ArrayList<>();// 关键字集合
    private List<KeyStringBean> hasExistSign = new ArrayList<>();//已存在的关键字列表
    private List<String> highLightKeywords = new ArrayList<>();//用于点亮的关键字

    private LayoutInflater layoutInflater;//加载器
    /**
     * A one-element list refilled for each keyword-check request.
     */
    private List<String> mKeywordCertifylist = new ArrayList<>();
    /**
     * The keyword awaiting the host's confirmation; addKeyword reads it, and only addToKeyword
     * sets it.
     */
    private String needKeyword = "";

    /**
     * Must run before onCreateDialog, since initData copies hasExistSign only there. The list is
     * cleared first, so a null or empty argument leaves no preset tags.
     */
    public void initCommandKeyWords(List<TokenizerResponse.DataBean> otherKeywords) {
        hasExistSign.clear();
        if (CollectionUtil.isEmpty(otherKeywords)) {
            return;
        }

        for (TokenizerResponse.DataBean item : otherKeywords) {

            hasExistSign.add(new KeyStringBean(item, item.getStatus() == 1));//status 为 1 的默认选中
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a context passed to the constructor; the no-argument constructor path falls back
        // to the activity.
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    public PublishIssueDialogFragment() {
    }

    public PublishIssueDialogFragment(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(R.layout.publish_issue_dialog_fragment);
        // The window is stored in mWindow before initView, because findWindowViewById reads that
        // field.
        final Window win = dialog.getWindow();
        // 一句话去背景黑暗度
        if (!mBackgroundDimEnabled) win.setDimAmount(0.0f);

        win.setWindowAnimations(R.style.bottom_dialog_style);
        win.setGravity(Gravity.BOTTOM);
        // 全屏
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow = win;
        if (!mSetMotionEventSplittingEnabled) {
            CommonUtils.setMotionEventSplittingEnabled(win.findViewById(android.R.id.content), false);
        }
        // initView must run first, because initClick and initData both use the views it binds.
        initView();
        initClick();
        initData();
        return dialog;
    }


    private void initView() {
        mEditText = findWindowViewById(R.id.input);
        mImgClose = findWindowViewById(R.id.btn_close);
        mImgDelete = findWindowViewById(R.id.icon_delete);
        mAddtion = findWindowViewById(R.id.tv_addtion);
        mImgPublish = findWindowViewById(R.id.btn_publish);
        mSignContainer = findWindowViewById(R.id.sign_container);

        //edittext 长度控制
        mEditText.setMaxFilters(6);
    }


    private void initData() {
        mTabList.clear();
        // Copies references, so toggling a tag also changes the same KeyStringBean object held in
        // hasExistSign.
        mTabList.addAll(hasExistSign);//默认添加已存在的主题

        showSignModule();

    }


    private void initClick() {
        mImgDelete.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mAddtion.setOnClickListener(this);
        mImgPublish.setOnClickListener(this);
        mEditText.addTextChangedListener(this);
        TouchEffectUtils.setTouchEffect(mImgClose);
        TouchEffectUtils.setTouchEffect(mAddtion);
        TouchEffectUtils.setTouchEffect(mImgPublish);

    }

    @SuppressWarnings("TypeParameterUnusedInFormals")
    private <T extends View> T findWindowViewById(int id) {
        // The generic return is unchecked, so an ID whose view has another type fails with
        // ClassCastException at the assignment.
        return mWindow.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored for all four buttons.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.icon_delete:
                mEditText.setText("");
                break;
            case R.id.tv_addtion:
                clickAddtion();
                break;
            case R.id.btn_publish:
                clickPublish();
                break;
        }
    }

    //收集选中的关键字并回调发布
    private void clickPublish() {
        // Rebuilt on every tap from the current selection; for example, tags A (selected), B, C
        // (selected) give [A, C].
        highLightKeywords.clear();
        if (mTabList.size() > 0) {
            for (KeyStringBean item : mTabList) {
                if (item.isSelect()) {
                    highLightKeywords.add(item.getTabName().getKeyString());
                }
            }
        }

        // With nothing selected, a toast is shown and the listener is not called.
        if (CollectionUtil.isEmpty(highLightKeywords)) {
            ToastHelper.showCustomToast(mContext, mContext.getResources().getString(R.string.choose_one_key));
            return;
        }
        if (listener != null) {
            listener.requestPushKeywords(highLightKeywords, false);
        }
    }

    //对照已经存在的关键词，有相同不再添加
    private void clickAddtion() {
        // This local variable shadows the field; the field is only set in addToKeyword.
        String needKeyword = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(needKeyword)) {
            return;
        }

        boolean isExist = false;
        // With no tags yet, the duplicate and limit checks are skipped.
        if (mTabList.size() == 0) {
            addToKeyword(needKeyword);
            return;
        }
        // i counts the selected tags, while the duplicate test compares the trimmed input exactly
        // against every tag, selected or not.
        int i = 0;
        for (KeyStringBean keyword : mTabList) {
            if (keyword.isSelect()) {
                i++;
            }
            //重复问题
            if (TextUtils.equals(needKeyword, keyword.getTabName().getKeyString())) {
                isExist = true;
            }

        }
        // The limit is checked before duplicates, so with five tags selected even a new word is
        // refused.
        if (i >= 5) {
            ToastHelper.showCustomToast(mContext, mContext.getResources().getString(R.string.over_keywords_number));
            return;
        }
        if (isExist) {
            ToastHelper.showCustomToast(mContext, mContext.getResources().getString(R.string.has_existed));
            return;
        }
        addToKeyword(needKeyword);
    }

    /**
     * No tag is added here; the tag appears only when the host calls addKeyword after checking the
     * request.
     */
    private void addToKeyword(String needKeyword) {
        //请求校验关键词
        mKeywordCertifylist.clear();
        mKeywordCertifylist.add(needKeyword);
        this.needKeyword = needKeyword;

        if (listener != null) {
            listener.requestPushKeywords(mKeywordCertifylist, true);
        }

    }


    /**
     * Inserts the pending keyword at index 0 as selected, with status 0, then redraws every tag.
     */
    public void addKeyword() {
        if (TextUtils.isEmpty(needKeyword)) {
            return;
        }
        mTabList.add(0, new KeyStringBean(new TokenizerResponse.DataBean(needKeyword, 0), true));
        showSignModule();
    }


    /**
     * Removes and re-inflates all tag views on each call, so the views always mirror mTabList
     * order and selection.
     */
    private void showSignModule() {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(mContext);
        }
        mSignContainer.removeAllViews();
        int size = CollectionUtil.size(mTabList);
        for (int i = 0; i < size; i++) {
            KeyStringBean item = mTabList.get(i);
            View view = layoutInflater.inflate(R.layout.flowlayout_item_sign,
                    mSignContainer, false);

            final TextView tv = view.findViewById(R.id.tv_sign);
            // The bean is stored as the view's tag so the click handler can reach it and change
            // its selection.
            tv.setTag(item);
            tv.setSelected(item.isSelect());
            tv.setText(item.getTabName().getKeyString());
            tv.setOnClickListener(mSelfContentCheckClickListener);
            mSignContainer.addView(view);
        }
    }


    //2 自挑选 方法
    private View.OnClickListener mSelfContentCheckClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            if (CollectionUtil.isEmpty(mTabList)) {
                return;
            }

            final TextView currTv =
                    (TextView) v;
            KeyStringBean currInfo = (KeyStringBean) currTv.getTag();

            // Deselecting is always allowed, but selecting needs fewer than five tags already
            // selected; with 4 selected a fifth is accepted, and with 5 a toast is shown.
            boolean isSelected = currInfo.isSelect();
            //已经选中了，直接取消
            if (isSelected) {
                currInfo.setSelect(!isSelected);
                currTv.setSelected(!isSelected);

            } else {//未选中，直接判断是否超过5个？
                if (getSelectKeyNum() >= 5) {
                    ToastHelper.showCustomToast(mContext, mContext.getResources().getString(R.string.over_keywords_number));
                    return;
                }
                currInfo.setSelect(!isSelected);
                currTv.setSelected(!isSelected);
            }

        }
    };

    /**
     * Counts the selected entries across mTabList; an empty or null list gives 0.
     */
    private int getSelectKeyNum() {
        if (CollectionUtil.isEmpty(mTabList)) {
            return 0;
        }
        int i = 0;
        for (KeyStringBean info : mTabList) {
            if (info.isSelect()) {
                i++;
            }
        }
        return i;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Input that is only whitespace counts as empty: the delete icon hides and the add button
        // is disabled.
        boolean isEmpty = TextUtils.isEmpty(s.toString().trim());
        mImgDelete.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mAddtion.setSelected(!isEmpty);
        mAddtion.setEnabled(!isEmpty);
    }


    private IPublishIssueListener listener;

    public interface IPublishIssueListener {
        /**
         * isFirst is true for the single-keyword check sent by add, and false for the final list
         * of selected keywords sent by publish.
         */
        void requestPushKeywords(List<String> highLightKeywords, boolean isFirst);
    }

    public void setIpublishIssueListener(IPublishIssueListener publishIssueListener) {
        listener = publishIssueListener;
    }
}
