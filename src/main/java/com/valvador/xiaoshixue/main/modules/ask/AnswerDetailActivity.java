/*
 * Shows one answer, loaded into an AnswerDetailFragment, and lets the user move to the previous or
 * next answer, like it, open its comments, share it, or answer the question. For the answer id in
 * mCurQuesId, requestReference sends two presenter requests: a like-status check and a detail
 * fetch. Their callbacks fill in the title, the share data, the neighbour ids, the like count and
 * the comment count. The navigation buttons change mCurQuesId, repeat both requests and tell the
 * fragment to load the new id. EventBus events close the loading dialog, log the user out or
 * change the comment count, and going back posts a reload event when likes or comments changed.
 */
package com.valvador.xiaoshixue.main.modules.ask;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.login.LoginActivity;
import com.valvador.xiaoshixue.main.modules.ask.fragment.AnswerDetailFragment;
import com.valvador.xiaoshixue.main.modules.ask.iview.IAnswerDetailInfoView;
import com.valvador.xiaoshixue.main.modules.ask.iview.ICheckStarStatus;
import com.valvador.xiaoshixue.main.modules.ask.model.AnswerDetailLoadingOverEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.AnswerDetailNeedLoginOutEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.AnswerListNeedReloadEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.AskCommentChangeEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.response.AnswerDetailResponse;
import com.valvador.xiaoshixue.main.modules.ask.model.response.CheckStarResponse;
import com.valvador.xiaoshixue.main.modules.ask.presenter.AnswerDetailInfoPresenter;
import com.valvador.xiaoshixue.main.modules.ask.presenter.CheckStarStatusPresenter;
import com.valvador.xiaoshixue.main.modules.ask.presenter.LikePresenter;
import com.valvador.xiaoshixue.main.modules.ask.quiz.AnswerQuestionActivity;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IStarsView;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.valvador.xiaoshixue.main.modules.home.model.Info;
import com.valvador.xiaoshixue.main.modules.mine.iview.IDeleteView;
import com.valvador.xiaoshixue.main.modules.mine.model.DeleteResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.DeletePresenter;
import com.valvador.xiaoshixue.main.view.BottomShareWidget;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.header.LeftIconRightIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerDetailActivity extends XShiBaseMvpActivity implements BaseHeader.OnTitleClickListener, View.OnClickListener, IStarsView,
        IAnswerDetailInfoView, IDeleteView, ICheckStarStatus {

    /**
     * Intent extra keys written by start and read back in initData, so the two must stay in step.
     */
    private static final String ENTRY_QUESTION_ID = "quesId";
    private static final String ENTRY_USER_NAME = "userName";
    private LeftIconRightIconHeader mHeader;
    private Context mContext;
    private String mQuesId;
    private AnswerDetailFragment mFragment;
    /**
     * Reset to zero in requestReference before each new pair of requests.
     */
    private int isLoadCompleteStatus = 0x000000;

    private LikePresenter mLikePresenter;
    private AnswerDetailInfoPresenter mAnswerDetailInfoPresenter;
    private CheckStarStatusPresenter mCheckStarPresenter;
    private DeletePresenter mDeletePresenter;

    /**
     * Stays true until the first successful like-status check, which copies mIsLike into
     * mOrgLikeState. Checks made after navigating do not overwrite that original state.
     */
    private boolean isFirstLoad = true;
    /**
     * Set to true only by a successful detail response. It keeps the "no more answer" toast from
     * appearing when a neighbour id is empty only because a load is pending or has failed.
     */
    private boolean mLoadDataSuccess;
    /**
     * Neighbour answer ids from the detail response: answerIdA goes to mLastId and answerIdB to
     * mNextId. An empty value means there is no answer in that direction.
     */
    private String mNextId;
    private String mLastId;

    private ImageView mLikeImageView;
    private TextView mLikeTextView;
    private TextView mCommentTextView;

    /**
     * mIsLike is the current like state, and mOrgLikeState is the state when the screen first
     * checked. A difference between them on leaving triggers the list reload.
     */
    private boolean mIsLike;
    private boolean mOrgLikeState;

    /**
     * The appreciate count shown on screen. After each successful toggle it is changed locally by
     * one instead of being fetched again.
     */
    private int mLike;
    private int mCommentCount;
    /**
     * mCurQuesId follows navigation and drives the like, comment and detail requests, while
     * mQuesId keeps the id the screen opened with. mAskId is the question id taken from the detail
     * response for the answer button.
     */
    private String mCurQuesId;
    private String mAskId;

    private String mShareTitle;
    private String mShareText;
    private String mShareImageUrl;
    private String mUserName;

    /**
     * messageId becomes the initial answer id, and both values travel under the keys that initData
     * reads.
     */
    public static void start(Context context, String messageId, String userName) {
        Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra(ENTRY_QUESTION_ID, messageId);
        intent.putExtra(ENTRY_USER_NAME, userName);
        context.startActivity(intent);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * initView depends on these fields. If there is no intent they stay null, so requestReference
     * returns early and no fragment is added.
     */
    @Override
    public void initData() {
        mContext = this;

        Intent intent = getIntent();
        if (intent != null) {
            mQuesId = intent.getStringExtra(ENTRY_QUESTION_ID);
            mUserName = intent.getStringExtra(ENTRY_USER_NAME);
            mCurQuesId = mQuesId;
        }
    }

    @Override
    public void initView() {
        mHeader = $(R.id.header);
        mHeader.getIvRight().setImageResource(R.drawable.icon_share_black);
        mHeader.setOnTitleClickListener(this);

        $(R.id.last_answer).setOnClickListener(this);
        $(R.id.next_answer).setOnClickListener(this);
        $(R.id.let_me_answer).setOnClickListener(this);
        $(R.id.like_layout).setOnClickListener(this);
        $(R.id.comment_layout).setOnClickListener(this);
        mLikeImageView = $(R.id.like_img);
        mLikeTextView = $(R.id.like_text);
        mCommentTextView = $(R.id.comment_text);

        // Sent before the fragment is added, because neither network request depends on the
        // fragment.
        requestReference();
        // With an empty id no fragment is added and no loading dialog is shown.
        if (!TextUtils.isEmpty(mQuesId)) {
            showDefaultLoadingDialog(getString(R.string.loading_data));
            mFragment = AnswerDetailFragment.newInstance(mQuesId, mUserName);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, mFragment)
                    .commitAllowingStateLoss();
        }

        // Make sure the loading dialog does not stay up if the page never reports back
        mHeader.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception thrown while dismissing is swallowed, so the 3000 ms task cannot
                // crash the screen.
                try {
                    dismissDefaultLoadingDialog();
                } catch (Exception e) {

                }
            }
        }, 3000);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_answer_detail;
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // mCommentCount includes the server's count, so any answer that already has comments
        // triggers the reload. For example, a page opened as liked (original true) and toggled
        // twice ends equal to the original, so only comments can trigger the reload.
        if (mCommentCount > 0 || mIsLike != mOrgLikeState) {
            answerListNeedReloadEvent();
        }
        super.onBackPressed();
    }

    @Override
    public void onRightClick(View v) {
        // 分享
        showBottomShareWidget();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.last_answer:
                // No previous answer: a toast appears only if the last detail load succeeded,
                // otherwise the click is ignored.
                if (TextUtils.isEmpty(mLastId)) {
                    if (mLoadDataSuccess) {
                        ToastHelper.showCustomToast(mContext, mContext.getString(R.string.no_more_answer));
                    }
                } else {
                    // mCurQuesId is updated before requestReference, so both requests and the
                    // fragment target the new answer.
                    mCurQuesId = mLastId;
                    if (mFragment != null) {
                        showDefaultLoadingDialog(getString(R.string.loading_data));
                        requestReference();
                        mFragment.loadH5Url(mCurQuesId);
                    }
                }
                break;
            case R.id.next_answer:
                if (TextUtils.isEmpty(mNextId)) {
                    if (mLoadDataSuccess) {
                        ToastHelper.showCustomToast(mContext, mContext.getString(R.string.no_more_answer));
                    }
                } else {
                    // Mirrors the previous-answer branch for the following answer.
                    mCurQuesId = mNextId;
                    if (mFragment != null) {
                        showDefaultLoadingDialog(getString(R.string.loading_data));
                        requestReference();
                        mFragment.loadH5Url(mCurQuesId);
                    }
                }
                break;
            case R.id.let_me_answer:
                // mAskId stays null until a detail response with a question bean has arrived.
                AnswerQuestionActivity.start(mContext, mAskId);
                break;
            case R.id.like_layout:
                likeOrCancelLike();
                break;
            // entryCode "0" is the value askCommentChangeEvent filters on, so comment changes made
            // in that list are counted here.
            case R.id.comment_layout: {
                Intent intent = new Intent(mContext, AskCommentListActivity.class);
                intent.putExtra("entryCode", "0");
                intent.putExtra("type", "questionAnswer");
                intent.putExtra("quesId", mCurQuesId);
                mContext.startActivity(intent);
                overridePendingTransition(R.anim.from_bottom_to_top, R.anim.anim_silent);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Does nothing without a current id. The presenter is rebuilt when absent or detached, and its
     * result arrives in the onStars callbacks.
     */
    private void likeOrCancelLike() {
        if (!TextUtils.isEmpty(mCurQuesId)) {
            if (mLikePresenter == null || mLikePresenter.isDetached()) {
                mLikePresenter = new LikePresenter(this);
            }
            mLikePresenter.likeOrCancelLike(mContext, "questionAnswer", mCurQuesId);
        }
    }

    /**
     * Called only from the logout event. The outcome arrives in onDeleteCacheSizeReturn, which
     * opens the login screen and finishes this activity on success.
     */
    private void loginOut() {
        if (mDeletePresenter == null || mDeletePresenter.isDetached()) {
            mDeletePresenter = new DeletePresenter(this);
        }
        mDeletePresenter.delete(_this());
    }

    private void requestReference() {
        if (TextUtils.isEmpty(mCurQuesId)) {
            return;
        }
        isLoadCompleteStatus = 0x000000;
        // The two requests are independent and may return in any order, since each callback
        // touches only its own fields.
        requestCheckStarStatus();
        requestAnswerDetailInfo();
    }

    private void requestAnswerDetailInfo() {

        if (mAnswerDetailInfoPresenter == null || mAnswerDetailInfoPresenter.isDetached()) {
            mAnswerDetailInfoPresenter = new AnswerDetailInfoPresenter(this);
        }
        mAnswerDetailInfoPresenter.requestAnswerDetailInfo(mCurQuesId);

    }

    private void requestCheckStarStatus() {
        if (mCheckStarPresenter == null || mCheckStarPresenter.isDetached()) {
            mCheckStarPresenter = new CheckStarStatusPresenter(this);
        }
        mCheckStarPresenter.requestCheckStarInfo(mCurQuesId);
    }

    @Override
    public void onCheckStarStart() {

    }

    @Override
    public void onCheckStarReturned(CheckStarResponse checkStarResponse) {
        // A status of 1 means liked, and any other value means not liked.
        if (checkStarResponse.isOK()) {
            int status = checkStarResponse.getData();
            if (status == 1) {
                mIsLike = true;
            } else {
                mIsLike = false;
            }
            if (isFirstLoad) {
                isFirstLoad = false;
                mOrgLikeState = mIsLike;
            }
            setLikeState();
        } else {
            String msg = checkStarResponse.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed));
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
        }
    }

    @Override
    public void onCheckStarError(ApiException ex) {

    }

    @Override
    public void onAnswerDetailInfoStart() {
        // Clearing the flag while the request is in flight keeps the navigation buttons silent
        // about empty neighbours.
        mLoadDataSuccess = false;
    }

    @Override
    public void onAnswerDetailInfoReturned(AnswerDetailResponse answerDetailResponse) {
        if (answerDetailResponse.isOK()) {
            mLoadDataSuccess = true;
            initPage(answerDetailResponse);
        } else {
            // When the server sends no message, the numeric code is appended to the generic
            // failure text.
            int code = answerDetailResponse.code;
            String msg = answerDetailResponse.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
        }
    }

    @Override
    public void onAnswerDetailInfoError(ApiException ex) {
        mLoadDataSuccess = false;
    }

    @Override
    public void onStarsStart() {
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    /**
     * Example: mLike 5 and liked; on success mLike becomes 4, mIsLike becomes false and "4" is
     * shown. From 1 the count drops to 0 and the number is hidden.
     */
    @Override
    public void onStarsReturned(StarsResponse starsResponse) {
        dismissDefaultLoadingDialog();
        if (starsResponse.isOK()) {
            if (mIsLike) {
                mLike--;
            } else {
                mLike++;
            }
            mIsLike = !mIsLike;
            setLikeState();
            setThumbNum();
        } else {
            int code = starsResponse.code;
            String msg = starsResponse.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
        }
    }

    @Override
    public void onStarsError(ApiException ex) {
        // On a transport error the like state and count stay unchanged; only the dialog closes and
        // a failure toast shows.
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, R.string.do_fail);
    }

    @Override
    public void onDeleteCacheSizeStart() {

    }

    @Override
    public void onDeleteCacheSizeReturn(DeleteResponse deleteResponse) {
        // On success the login screen opens and this activity finishes; on failure the server
        // message is shown.
        if (deleteResponse.isOK()) {
            LoginActivity.actionStart(mContext);
            _this().finish();
        } else {
            ToastHelper.showCommonToast(mContext, deleteResponse.msg);
        }
    }

    @Override
    public void onDeleteCacheSizeError(Throwable e) {
        ToastHelper.showCommonToast(mContext, e.getMessage());
    }

    /**
     * A null data bean leaves every field as it was, including the neighbour ids from the previous
     * answer.
     */
    private void initPage(AnswerDetailResponse answerDetailResponse) {
        final AnswerDetailResponse.DataBean data = answerDetailResponse.getData();
        if (data != null) {
            mLastId = data.getAnswerIdA();
            mNextId = data.getAnswerIdB();

            mShareTitle = data.getQuestionTitle();
            // Records stay-time info for this screen, tagged with the question title and the
            // current answer id.
            generateStayTimeInfo(getClass().toString(),
                    "", "detail",
                    mShareTitle, mCurQuesId, "answer_detail");
            mHeader.setTitle(mShareTitle);
            mShareText = getContext().getString(R.string.excellent_answer_to_look);
            AnswerDetailResponse.DataBean.TanswerQuestionBean tanswerQuestion = data.getTanswerQuestion();

            if (tanswerQuestion != null) {
                // The question's fileId holds a JSON list, and only its first entry's URL is used
                // for sharing.
                mShareImageUrl = getShareImgUrl(tanswerQuestion.getFileId());
            }
            final AnswerDetailResponse.DataBean.TanswerQuestionBean tanswerQuestionBean = data.getTanswerQuestion();
            if (tanswerQuestionBean != null) {
                mAskId = tanswerQuestionBean.getQuestionId();
                mLike = tanswerQuestionBean.getAppreciateNum();
                setThumbNum();
                // answerNum is used as the comment count. When it is zero the text view keeps
                // whatever it showed before.
                mCommentCount = tanswerQuestionBean.getAnswerNum();
                if (mCommentCount > 0) {
                    mCommentTextView.setText(FormatNumberUtil.getFormatNumber(mCommentCount));
                }
            }
        }
    }

    /**
     * Parses fileId as a JSON array of Info and returns the first entry's file URL. A null or
     * malformed string, an empty list, a null first entry or any parse exception all give "".
     */
    private String getShareImgUrl(String fileId) {
        try {
            Gson gson = new GsonBuilder()
                    .setPrettyPrinting()
                    .create();
            List<Info> infos = gson.fromJson(fileId, new TypeToken<List<Info>>() {
            }.getType());
            if (CollectionUtil.notEmpty(infos)) {
                Info info = infos.get(0);
                if (info != null) {
                    return info.getFileUrl();
                }
            }
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * A positive count is shown formatted. Otherwise the text is made INVISIBLE rather than GONE,
     * so the layout keeps its space.
     */
    private void setThumbNum() {
        if (mLike > 0) {
            mLikeTextView.setVisibility(View.VISIBLE);
            mLikeTextView.setText(FormatNumberUtil.getFormatNumber(mLike));
        } else {
            mLikeTextView.setVisibility(View.INVISIBLE);
        }
    }

    private void setLikeState() {
        // Chooses the red icon when liked and the empty icon otherwise.
        CommonUtils.setViewBackground(mLikeImageView, mIsLike ? R.drawable.icon_ask_like_red : R.drawable.icon_ask_like_null);
    }

    /**
     * Shares mQuesId, the id the screen opened with, together with the title, text and image from
     * the latest detail load. Any widget click closes the dialog.
     */
    private void showBottomShareWidget() {
        BottomShareWidget widget = new BottomShareWidget(mContext);
        widget.setWidgetData("question_detail", mQuesId, mShareTitle, mShareText, mShareImageUrl);
        final BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder().setView(widget).build();
        bottomDialogFragment.show(getSupportFragmentManager(), "AnswerDetailActivity");
        widget.setOnWidgetClickListener(new BottomShareWidget.OnWidgetClickListener() {
            @Override
            public void onWidgetClick() {
                bottomDialogFragment.dismiss();
            }

            @Override
            public void changeShareCountSuccess() {
            }
        });
    }

    /**
     * Closes the loading dialog when this event arrives on the main thread. The 3000 ms task in
     * initView covers the case where it never arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void answerDetailLoadingOverEvent(AnswerDetailLoadingOverEvent event) {
        dismissDefaultLoadingDialog();
    }

    /**
     * Logs the user out through the delete presenter when the page reports that it needs a logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void answerDetailNeedLoginOutEvent(AnswerDetailNeedLoginOutEvent event) {
        loginOut();
    }

    /**
     * Only events with entryCode "0" are counted, matching what the comment button sends. Example:
     * a count of 3 plus an event count of 2 shows 5, and the new total also affects the reload
     * check in onBackPressed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void askCommentChangeEvent(AskCommentChangeEvent askCommentChangeEvent) {
        if(askCommentChangeEvent != null && TextUtils.equals("0", askCommentChangeEvent.getEntryCode())){
            mCommentCount = mCommentCount + askCommentChangeEvent.getCommentCount();
            mCommentTextView.setText(FormatNumberUtil.getFormatNumber(mCommentCount));
        }
    }

    /**
     * Posted from onBackPressed, before the activity finishes, when likes or comments changed.
     */
    private void answerListNeedReloadEvent(){
        EventBus.getDefault().post(new AnswerListNeedReloadEvent());
    }
}
