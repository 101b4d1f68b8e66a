/*
 * Shows the answers to one question: the question id and user name from the launch intent go into
 * an AnswerListFragment placed in the container, and a share-info request fills the fields behind
 * the header's share button. Each presenter is created on first use and created again once
 * detached; its callbacks store share data, show error toasts or send the user to login.
 * Subscribed event handlers close the loading dialog, log out, reload the list, or open the invite
 * dialog prefilled from a semicolon-separated id string. Confirmed invitees go out as a JSON array
 * string, and on success the fragment refreshes invite names and a ChangeInviteAnswerSuccessEvent
 * is posted.
 */
package com.valvador.xiaoshixue.main.modules.ask;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.login.LoginActivity;
import com.valvador.xiaoshixue.main.modules.ask.fragment.AnswerListFragment;
import com.valvador.xiaoshixue.main.modules.ask.iview.IAnswerListShareInfoView;
import com.valvador.xiaoshixue.main.modules.ask.iview.IChangeInviteNameInfoView;
import com.valvador.xiaoshixue.main.modules.ask.model.AnswerListLoadingOverEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.AnswerListNeedLoginOutEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.AnswerListNeedReloadEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.ChangeInviteAnswerSuccessEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.ClickInviteAnswerEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.response.AnswerListShareInfoResponse;
import com.valvador.xiaoshixue.main.modules.ask.model.response.ChangeInviteNameInfoResponse;
import com.valvador.xiaoshixue.main.modules.ask.presenter.AnswerListShareInfoPresenter;
import com.valvador.xiaoshixue.main.modules.ask.presenter.ChangeInviteNameInfoPresenter;
import com.valvador.xiaoshixue.main.modules.ask.quiz.InviteAnswerDialogFragment;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.FindQuestionUserListResponse;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * 答案列表界面
 */
public class AnswerListActivity extends XShiBaseMvpActivity implements BaseHeader.OnTitleClickListener,
        IDeleteView, IAnswerListShareInfoView, InviteAnswerDialogFragment.InviteAnswerListener, IChangeInviteNameInfoView {

    /**
     * Extra keys written by start and read back by initData; the two must stay identical or the id
     * and name arrive as null.
     */
    private static final String ENTRY_QUESTION_ID = "quesId";
    private static final String ENTRY_USER_NAME = "userName";
    private String mQuesId;
    private String mUserName;
    private Context mContext;
    private LeftIconRightIconHeader mHeader;
    private DeletePresenter mDeletePresenter;
    private AnswerListFragment mFragment;
    private AnswerListShareInfoPresenter mAnswerListShareInfoPresenter;
    private String mShareTitle;
    private String mShareText;
    private String mShareImageUrl;
    private InviteAnswerDialogFragment mInviteAnswerDialog;
    /**
     * Users preselected in the invite dialog; rebuilt from the event's id string each time
     * clickInviteAnswerEvent runs.
     */
    private List<FindQuestionUserListResponse.QuestionUser> mQuestionUsers;
    private ChangeInviteNameInfoPresenter mChangeInviteNameInfoPresenter;

    /**
     * Null or empty ids are accepted here; initView then adds no fragment and
     * requestAnswerDetailInfo sends nothing.
     */
    public static void start(Context context, String quesId, String userName) {
        Intent intent = new Intent(context, AnswerListActivity.class);
        intent.putExtra(ENTRY_QUESTION_ID, quesId);
        intent.putExtra(ENTRY_USER_NAME, userName);
        context.startActivity(intent);
    }


    @Override
    public int layoutId() {
        return R.layout.activity_answer_list;
    }


    @Override
    public void initData() {
        // The activity itself, used as the context for toasts, the share widget and the invite
        // dialog.
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            mQuesId = intent.getStringExtra(ENTRY_QUESTION_ID);
            mUserName = intent.getStringExtra(ENTRY_USER_NAME);
        }
    }

    @Override
    public void initView() {
        mHeader = $(R.id.header);
        mHeader.getIvRight().setImageResource(R.drawable.icon_share_black);
        mHeader.setOnTitleClickListener(this);
        // Without a question id no fragment is added and mFragment stays null, and no loading
        // dialog is shown.
        if (!TextUtils.isEmpty(mQuesId)) {
            showDefaultLoadingDialog(getString(R.string.loading_data));
            mFragment = AnswerListFragment.newInstance(mQuesId, mUserName);
            // commitAllowingStateLoss lets the replace go through even after state was saved, at
            // the cost that it may not survive a restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment)
                    .commitAllowingStateLoss();
        }
        requestAnswerDetailInfo();

        // Closes the loading dialog after three seconds even if no AnswerListLoadingOverEvent
        // arrives.
        postDelayed();
    }

    private void postDelayed() {
        mHeader.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception from dismissing, for example after the activity is gone, is
                // swallowed so the delayed task cannot crash.
                try {
                    dismissDefaultLoadingDialog();
                } catch (Exception e) {

                }
            }
        }, 3000L);
    }

    private void loginOut() {
        // Same pattern for every presenter here: reuse the current one unless it is missing or
        // detached.
        if (mDeletePresenter == null || mDeletePresenter.isDetached()) {
            mDeletePresenter = new DeletePresenter(this);
        }
        // Logout runs through DeletePresenter; its results come back in the onDeleteCacheSize
        // callbacks below.
        mDeletePresenter.delete(_this());
    }

    private void requestAnswerDetailInfo() {
        if (!TextUtils.isEmpty(mQuesId)) {
            if (mAnswerListShareInfoPresenter == null || mAnswerListShareInfoPresenter.isDetached()) {
                mAnswerListShareInfoPresenter = new AnswerListShareInfoPresenter(this);
            }
            mAnswerListShareInfoPresenter.requestAnswerListShareInfo(mQuesId);
        }
    }

    private void changeInviteNameInfo(String userIds) {
        if (!TextUtils.isEmpty(mQuesId)) {
            if (mChangeInviteNameInfoPresenter == null || mChangeInviteNameInfoPresenter.isDetached()) {
                mChangeInviteNameInfoPresenter = new ChangeInviteNameInfoPresenter(this);
            }
            mChangeInviteNameInfoPresenter.changeInviteNameInfo(mQuesId, userIds);
        }
    }

    //登出返回
    @Override
    public void onDeleteCacheSizeStart() {

    }

    @Override
    public void onDeleteCacheSizeReturn(DeleteResponse baseResponse) {
        // On success the login screen opens and this activity finishes, so back does not return to
        // it.
        if (!baseResponse.isOK()) {
            ToastHelper.showCommonToast(mContext, baseResponse.msg);
        } else {
            LoginActivity.actionStart(mContext);
            _this().finish();
        }
    }

    @Override
    public void onDeleteCacheSizeError(Throwable e) {
        ToastHelper.showCommonToast(mContext, e.getMessage());
    }

    ////////////////////////////////答案详情分享
    @Override
    public void onAnswerListShareInfoStart() {

    }

    @Override
    public void onAnswerListShareInfoReturned(AnswerListShareInfoResponse response) {
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                // With no message the toast is the loading_failed text with the code appended
                // directly, e.g. code 500 gives that text followed by 500.
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
        } else {
            getShareData(response);
        }
    }

    /**
     * Share fields are set only when both data and tquestion are present; otherwise they keep
     * their earlier values, which start as null. A stay-time record is generated only on that same
     * path.
     */
    private void getShareData(AnswerListShareInfoResponse infoResponse) {
        AnswerListShareInfoResponse.DataBean dataBean = infoResponse.getData();
        if (dataBean != null) {
            AnswerListShareInfoResponse.DataBean.TquestionBean bean = dataBean.getTquestion();
            if (bean != null) {
                mShareTitle = bean.getQuestionTitle();
                mShareText = bean.getTextDisplay();
                mShareImageUrl = getShareImgUrl(bean.getFileId());
                generateStayTimeInfo(this.getClass().toString(), "", "detail",
                        mShareTitle, mQuesId, "question_detail");
            }
        }
    }

    /**
     * fileId holds a JSON array of Info objects and only the first element's file URL is used; an
     * empty array, a null first item or unparsable text all yield an empty string.
     */
    private String getShareImgUrl(String fileId) {
        try {
            Gson simGson = new GsonBuilder().setPrettyPrinting().create();
            List<Info> imgs = simGson.fromJson(fileId, new TypeToken<List<Info>>() {
            }.getType());
            if (CollectionUtil.notEmpty(imgs)) {
                Info imgInfo = imgs.get(0);
                if (imgInfo != null) {
                    return imgInfo.getFileUrl();
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * Failures are ignored, so sharing uses whatever share fields were set before.
     */
    @Override
    public void onAnswerListShareInfoError(ApiException e) {
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {
        showBottomShareWidget();
    }

    /**
     * A new widget is built on every tap so it carries the current share title, text and image
     * URL.
     */
    private void showBottomShareWidget() {
        BottomShareWidget widget = new BottomShareWidget(mContext);
        //分享内容
        widget.setWidgetData("question_list", mQuesId, mShareTitle, mShareText, mShareImageUrl);
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder()
                .setView(widget)
                .build();
        bottomDialogFragment.show(getSupportFragmentManager(), "AnswerListActivity");
        // The listener is attached after show; a click in the widget dismisses the bottom dialog
        // it was shown in.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void answerListLoadingOverEvent(AnswerListLoadingOverEvent event) {
        dismissDefaultLoadingDialog();
    }

    //答案列表跳到登录界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void answerListNeedLoginOut(AnswerListNeedLoginOutEvent event) {
        loginOut();
    }

    //重新刷新列表数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void answerListNeedReloadEvent(AnswerListNeedReloadEvent event) {
        // Asks the fragment to reload its list; depends on mFragment having been created in
        // initView.
        mFragment.changeListData();
    }

    //显示用户列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickInviteAnswerEvent(ClickInviteAnswerEvent event) {
        // A null event skips the rebuild, and the dialog still opens with the previous user list.
        if (event != null) {
            String userIds = event.getUserIds();
            // A null or empty list is replaced by a fresh one; either way it is cleared before the
            // new ids are added.
            if (CollectionUtil.isEmpty(mQuestionUsers)) {
                mQuestionUsers = new ArrayList<>();
            }
            mQuestionUsers.clear();
            if (!TextUtils.isEmpty(userIds)) {
                // "12;34;" yields users 12 and 34 through getMyQuestionUsers, while "12" yields
                // one user 12; ids must parse as long or NumberFormatException propagates.
                if (userIds.contains(";")) {
                    mQuestionUsers.addAll(getMyQuestionUsers(userIds));
                } else {
                    FindQuestionUserListResponse.QuestionUser user = new FindQuestionUserListResponse.QuestionUser();
                    user.setInvite(true);
                    user.setUserId(Long.parseLong(userIds));
                    mQuestionUsers.add(user);
                }
            }
        }
        showInviteAnswerDialog();
    }

    private List<FindQuestionUserListResponse.QuestionUser> getMyQuestionUsers(String userIds) {
        List<FindQuestionUserListResponse.QuestionUser> list = new ArrayList<>();
        String[] userArr = userIds.split(";");
        // Empty pieces left by leading, trailing or doubled semicolons are skipped, so ";12;;34"
        // still gives two users.
        for (String userId : userArr) {
            if (!TextUtils.isEmpty(userId)) {
                FindQuestionUserListResponse.QuestionUser user = new FindQuestionUserListResponse.QuestionUser();
                user.setInvite(true);
                user.setUserId(Long.parseLong(userId));
                list.add(user);
            }
        }
        return list;
    }

    private void showInviteAnswerDialog() {
        // Showing a dialog fragment on a destroyed activity would fail, so the request is dropped.
        if (isDestroyed()) {
            return;
        }
        // One dialog instance is reused across taps; the user list and listener are set again
        // every time.
        if (mInviteAnswerDialog == null) {
            mInviteAnswerDialog = new InviteAnswerDialogFragment(mContext);
        }
        if (mQuestionUsers != null)
            mInviteAnswerDialog.setExistUserList(mQuestionUsers);
        mInviteAnswerDialog.setInviteListener(this);
        // Shows only when no dialog exists yet or it is hidden, so repeated events do not add the
        // fragment twice.
        if (mInviteAnswerDialog.getDialog() == null || !mInviteAnswerDialog.getDialog().isShowing()) {
            mInviteAnswerDialog.show(getSupportFragmentManager(), "InviteAnswerDialogFragment");
        }
    }

    @Override
    public void confirmInvitation(List<FindQuestionUserListResponse.QuestionUser> list) {
        // Ids are added as strings, so users 12 and 34 give ["12","34"]; null entries are skipped
        // and an empty or null list still sends "[]".
        JSONArray array = new JSONArray();
        if (CollectionUtil.notEmpty(list)) {
            for (FindQuestionUserListResponse.QuestionUser user : list) {
                if (user != null) {
                    array.put(user.getUserId() + "");
                }
            }
        }
        changeInviteNameInfo(array.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the invite dialog if it is still visible when the activity goes away.
        if (mInviteAnswerDialog != null && mInviteAnswerDialog.getDialog() != null && mInviteAnswerDialog.getDialog().isShowing()) {
            mInviteAnswerDialog.dismiss();
        }
    }

    @Override
    public void onChangeInviteNameInfoStart() {
        // The loading dialog opened here is closed in both the returned and the error callback.
        showDefaultLoadingDialog(R.string.loading_data);
    }

    @Override
    public void onChangeInviteNameInfoReturned(ChangeInviteNameInfoResponse changeInviteNameInfoResponse) {
        // Closed first so it goes away on both the failure and the success path.
        dismissDefaultLoadingDialog();
        if (!changeInviteNameInfoResponse.isOK()) {
            int code = changeInviteNameInfoResponse.code;
            String msg = changeInviteNameInfoResponse.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            // Failure returns early, so ChangeInviteAnswerSuccessEvent is posted only after the
            // fragment has refreshed invite names.
            return;
        } else {
            mFragment.changeInviteNames();
        }
        EventBus.getDefault().post(new ChangeInviteAnswerSuccessEvent());
    }

    @Override
    public void onChangeInviteNameInfoError(ApiException e) {
        // The error only closes the loading dialog; no message is shown.
        dismissDefaultLoadingDialog();
    }
}
