package com.valvador.xiaoshixue.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.login.event.RefreshPersonInfoEvent;
import com.valvador.xiaoshixue.login.iview.IMobileEditView;
import com.valvador.xiaoshixue.login.presenter.MobileEditPresenter;
import com.valvador.xiaoshixue.login.vo.response.MobileEditResponse;
import com.valvador.xiaoshixue.main.modules.mine.iview.IDictTypeView;
import com.valvador.xiaoshixue.main.modules.mine.model.DictTypeResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.DictTypeRequest;
import com.valvador.xiaoshixue.main.modules.mine.presenter.DictTypePresenter;
import com.valvador.xiaoshixue.picker_view.view.SinglePickViewWidget;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善/修改个人信息: 昵称、机构 (CheckUserAuthorityActivity 选择) 和职业 ("job_mobile" 字典).
 * 保存成功后更新本地用户并发出 RefreshPersonInfoEvent.
 */
public class SaveOrModifyPersonActivity extends XShiBaseMvpActivity implements View.OnClickListener,
        IMobileEditView, IDictTypeView {

    private EditText mEtNickName;
    private TextView mTvOrg;
    private TextView mTvJob;
    private SinglePickViewWidget mJobPicker;

    private UserInfo mUserInfo;
    private String mOrg;
    private String mJob;

    private MobileEditPresenter mMobileEditPresenter;
    private DictTypePresenter mDictTypePresenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, SaveOrModifyPersonActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_layout_save_or_modify_person;
    }

    @Override
    public void initData() {
        mUserInfo = UserInfoManager.getInstance(_this()).getCurrentLoginUser();
        if (mUserInfo != null) {
            mOrg = mUserInfo.getOrg();
            mJob = mUserInfo.getJob();
        }
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        mEtNickName = $(R.id.et_nick_name);
        mTvOrg = $(R.id.tv_org);
        mTvJob = $(R.id.tv_job);
        mJobPicker = $(R.id.job_picker);
        mTvOrg.setOnClickListener(this);
        mTvJob.setOnClickListener(this);
        $(R.id.tv_save).setOnClickListener(this);

        if (mUserInfo != null) {
            mEtNickName.setText(mUserInfo.getNickName());
        }
        mTvOrg.setText(mOrg);
        mTvJob.setText(mJob);

        mJobPicker.setOnSinglePickViewListener(new SinglePickViewWidget.OnSinglePickViewListener() {
            @Override
            public void onCloseClick() {
                mJobPicker.setVisibility(View.GONE);
            }

            @Override
            public void onSaveClick(String selectResult) {
                mJob = selectResult;
                mTvJob.setText(mJob);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_org:
                CheckUserAuthorityActivity.start(_this());
                break;
            case R.id.tv_job:
                getJobs();
                break;
            case R.id.tv_save:
                save();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CheckUserAuthorityActivity.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            mOrg = data.getStringExtra(CheckUserAuthorityActivity.EXTRA_AUTHORITY_NAME);
            mTvOrg.setText(mOrg);
        }
    }

    private void getJobs() {
        if (mDictTypePresenter == null || mDictTypePresenter.isDetached()) {
            mDictTypePresenter = new DictTypePresenter(this);
        }
        mDictTypePresenter.dictType(_this(), DictTypeRequest.DICT_TYPE);
    }

    @Override
    public void onDictTypeStart() {

    }

    @Override
    public void onDictTypeReturned(DictTypeResponse response) {
        if (!response.isOK() || CollectionUtil.isEmpty(response.getData())) {
            return;
        }
        List<String> jobs = new ArrayList<>();
        for (DictTypeResponse.DataBean bean : response.getData()) {
            jobs.add(bean.getDictLabel());
        }
        mJobPicker.setViewData(jobs);
        mJobPicker.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDictTypeError(ApiException e) {
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    private void save() {
        String nickName = mEtNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastHelper.showCommonToast(_this(), R.string.nick_name_empty_hint);
            return;
        }
        if (mUserInfo == null) {
            return;
        }
        if (mMobileEditPresenter == null || mMobileEditPresenter.isDetached()) {
            mMobileEditPresenter = new MobileEditPresenter(this);
        }
        // 参数按 MobileEditRequest 的顺序: birthday, telephone, nickName, imgUrl, job, org,
        // province, district, city, gender
        mMobileEditPresenter.mobileEdit(_this(), "", mUserInfo.getUsername(), nickName,
                mUserInfo.getHeadImage(), mJob, mOrg, "", "", "", "");
    }

    @Override
    public void onMobileEditStart() {
        showDefaultLoadingDialog(getString(R.string.saving_person_info));
    }

    @Override
    public void onMobileEditError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    @Override
    public void onMobileEditReturned(MobileEditResponse response) {
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            ToastHelper.showCommonToast(_this(), response.msg);
            return;
        }
        mUserInfo.setNickName(mEtNickName.getText().toString().trim());
        mUserInfo.setOrg(mOrg);
        mUserInfo.setJob(mJob);
        UserInfoManager.getInstance(_this()).insertOrUpdateUser(mUserInfo);
        EventBus.getDefault().post(new RefreshPersonInfoEvent());
        finish();
    }
}
