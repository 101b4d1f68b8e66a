/*
 * Edits the profile through four async flows that all report back on this activity. A picked image
 * starts a cloud upload whose URL replaces mHeadImage, the job and district presenters fill
 * pickers whose choices land in fields, and save sends those fields through MobileEditPresenter.
 * State lives in the m-prefixed fields, which initData seeds from the logged-in user and initView
 * then shows. Only the successful mobile-edit reply writes back to the local user.
 */
package com.valvador.xiaoshixue.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.login.event.RefreshPersonInfoEvent;
import com.valvador.xiaoshixue.login.iview.IMobileEditView;
import com.valvador.xiaoshixue.login.presenter.MobileEditPresenter;
import com.valvador.xiaoshixue.login.vo.response.MobileEditResponse;
import com.valvador.xiaoshixue.main.modules.home.update.const_p.FileConst;
import com.valvador.xiaoshixue.main.modules.mine.iview.IDictTypeView;
import com.valvador.xiaoshixue.main.modules.mine.iview.IGetAllDistrictView;
import com.valvador.xiaoshixue.main.modules.mine.model.DictTypeResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.GetAllDistrictResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.DictTypeRequest;
import com.valvador.xiaoshixue.main.modules.mine.presenter.DictTypePresenter;
import com.valvador.xiaoshixue.main.modules.mine.presenter.GetAllDistrictPresenter;
import com.valvador.xiaoshixue.picker_view.builder.OptionsPickerBuilder;
import com.valvador.xiaoshixue.picker_view.view.OptionsPickerView;
import com.valvador.xiaoshixue.picker_view.view.SinglePickViewWidget;
import com.valvador.xiaoshixue.upload.QCloudUpLoadHelper;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.obdevo.lib_imagepicker.ImagePicker;
import com.obdevo.lib_imagepicker.activity.GlideLoader;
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
 * 完善/修改个人信息: 头像 (选图后上传)、昵称、机构 (CheckUserAuthorityActivity 选择)、
 * 职业 ("job_mobile" 字典) 和地区 (省市区选择器).
 * 保存成功后更新本地用户并发出 RefreshPersonInfoEvent.
 */
public class SaveOrModifyPersonActivity extends XShiBaseMvpActivity implements View.OnClickListener,
        IMobileEditView, IDictTypeView, IGetAllDistrictView, QCloudUpLoadHelper.IUploadResultListener {

    /**
     * Request code for the image picker, checked in onActivityResult next to the organisation
     * code.
     */
    private static final int REQUEST_PICTURE = 4098;

    private ImageView mIvHead;
    private EditText mEtNickName;
    private TextView mTvOrg;
    private TextView mTvJob;
    private TextView mTvRegion;
    /**
     * In-layout picker that is shown when job options arrive and hidden by its close button.
     */
    private SinglePickViewWidget mJobPicker;

    /**
     * The logged-in user. When it is null, save does nothing.
     */
    private UserInfo mUserInfo;
    private String mOrg;
    private String mJob;
    /**
     * URL of the uploaded avatar, or the stored one until an upload succeeds.
     */
    private String mHeadImage;
    /**
     * Region parts start empty rather than null and are not seeded from the user, so they are sent
     * as empty strings when no region is picked.
     */
    private String mProvince = "";
    private String mCity = "";
    private String mDistrict = "";

    private MobileEditPresenter mMobileEditPresenter;
    private DictTypePresenter mDictTypePresenter;
    private GetAllDistrictPresenter mGetAllDistrictPresenter;
    private QCloudUpLoadHelper mUpLoadHelper;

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
        // May be null when no one is logged in, in which case mOrg, mJob and mHeadImage stay null.
        mUserInfo = UserInfoManager.getInstance(_this()).getCurrentLoginUser();
        if (mUserInfo != null) {
            mOrg = mUserInfo.getOrg();
            mJob = mUserInfo.getJob();
            mHeadImage = mUserInfo.getHeadImage();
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
        mTvRegion = $(R.id.tv_region);
        mIvHead = $(R.id.iv_head);
        mIvHead.setOnClickListener(this);
        mTvRegion.setOnClickListener(this);
        mJobPicker = $(R.id.job_picker);
        mTvOrg.setOnClickListener(this);
        mTvJob.setOnClickListener(this);
        $(R.id.tv_save).setOnClickListener(this);

        if (mUserInfo != null) {
            mEtNickName.setText(mUserInfo.getNickName());
        }
        // mOrg and mJob may be null here, and the text views then show empty.
        mTvOrg.setText(mOrg);
        mTvJob.setText(mJob);
        if (!TextUtils.isEmpty(mHeadImage)) {
            ImageHelp.loadCircleImage(_this(), mHeadImage, mIvHead);
        }

        mJobPicker.setOnSinglePickViewListener(new SinglePickViewWidget.OnSinglePickViewListener() {
            @Override
            public void onCloseClick() {
                mJobPicker.setVisibility(View.GONE);
            }

            // Applies the choice but leaves the picker open; only onCloseClick hides it.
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
                // The chosen organisation comes back in onActivityResult under
                // CheckUserAuthorityActivity.REQUEST_CODE.
                CheckUserAuthorityActivity.start(_this());
                break;
            case R.id.tv_job:
                getJobs();
                break;
            case R.id.tv_save:
                save();
                break;
            case R.id.iv_head:
                // Allows a single image with no camera, video or GIF, and the result comes back
                // under REQUEST_PICTURE.
                ImagePicker.getInstance()
                        .setTitle("")
                        .showCamera(false)
                        .showImage(true)
                        .showVideo(false)
                        .filterGif(true)
                        .setMaxCount(1)
                        .setImageLoader(new GlideLoader())
                        .start(this, REQUEST_PICTURE);
                break;
            case R.id.tv_region:
                // A presenter is reused until it detaches and is then replaced; the job and save
                // presenters follow the same pattern.
                if (mGetAllDistrictPresenter == null || mGetAllDistrictPresenter.isDetached()) {
                    mGetAllDistrictPresenter = new GetAllDistrictPresenter(this);
                }
                mGetAllDistrictPresenter.getAllDistrict(_this());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks run on every result, and requestCode decides which one applies.
        if (requestCode == CheckUserAuthorityActivity.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            mOrg = data.getStringExtra(CheckUserAuthorityActivity.EXTRA_AUTHORITY_NAME);
            mTvOrg.setText(mOrg);
        }
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null) {
            // The picker returns paths under "selectItems", and only the first is used since the
            // max count is 1.
            List<String> paths = data.getStringArrayListExtra("selectItems");
            if (CollectionUtil.notEmpty(paths)) {
                uploadHeadImage(paths.get(0));
            }
        }
    }

    /**
     * 选中的头像先上传, 保存时提交上传后的地址
     */
    private void uploadHeadImage(String path) {
        // The helper is built once and reused, so its destination and listener are set only on
        // first use.
        if (mUpLoadHelper == null) {
            mUpLoadHelper = new QCloudUpLoadHelper(_this());
            mUpLoadHelper.setDestPath("headImage", FileConst.TENCENT_DIR_NAME);
            mUpLoadHelper.setUploadResultListener(this);
        }
        // Dismissed in both the success and the failure callback.
        showDefaultLoadingDialog(getString(R.string.uploading_head_image));
        mUpLoadHelper.uploadOneFile(path);
    }

    @Override
    public void onUploadSucc(String path, String fileUrl) {
        dismissDefaultLoadingDialog();
        // The remote URL is kept for save, while the local path is shown so the image appears
        // without downloading.
        mHeadImage = fileUrl;
        ImageHelp.loadCircleImage(_this(), path, mIvHead);
    }

    @Override
    public void onUploadFail(String path, Exception exception, String fileUrl) {
        dismissDefaultLoadingDialog();
        // mHeadImage keeps its previous value, so save sends the old avatar.
        ToastHelper.showCommonToast(_this(), R.string.upload_head_image_failed);
    }

    @Override
    public void onGetAllDistrictStart() {
        showDefaultLoadingDialog(getString(R.string.getting_address));
    }

    @Override
    public void onGetAllDistrictReturned(GetAllDistrictResponse response) {
        dismissDefaultLoadingDialog();
        // A failed or empty reply shows no picker and no message.
        if (!response.isOK() || CollectionUtil.isEmpty(response.getData())) {
            return;
        }
        // 省、市、区三级列表, 下标一一对应
        final List<String> provinces = new ArrayList<>();
        final List<List<String>> cities = new ArrayList<>();
        final List<List<List<String>>> districts = new ArrayList<>();
        for (GetAllDistrictResponse.DataBean province : response.getData()) {
            List<String> cityNames = new ArrayList<>();
            List<List<String>> districtNames = new ArrayList<>();
            // A province with no children still gets empty city and district lists, so the indices
            // stay aligned.
            if (province.getChildrenList() != null) {
                for (GetAllDistrictResponse.DataBean.ChildrenListBeanX city : province.getChildrenList()) {
                    cityNames.add(city.getName());
                    List<String> areas = new ArrayList<>();
                    // A city with no children gets an empty area list for the same reason.
                    if (city.getChildrenList() != null) {
                        for (GetAllDistrictResponse.DataBean.ChildrenListBeanX.ChildrenListBean area : city.getChildrenList()) {
                            areas.add(area.getName());
                        }
                    }
                    districtNames.add(areas);
                }
            }
            // The province is added after its children are built, so all three lists grow together
            // and index i is the same province in each.
            provinces.add(province.getName());
            cities.add(cityNames);
            districts.add(districtNames);
        }
        OptionsPickerView<String> picker = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            mProvince = provinces.get(options1);
            // A province with no cities gives options2 = 0 against size 0, so the city falls back
            // to "".
            mCity = options2 < cities.get(options1).size() ? cities.get(options1).get(options2) : "";
            // The district is read only when a city exists; otherwise
            // districts.get(options1).get(options2) would be out of bounds.
            mDistrict = !TextUtils.isEmpty(mCity) && options3 < districts.get(options1).get(options2).size()
                    ? districts.get(options1).get(options2).get(options3) : "";
            // Parts join with no separator, and empty parts simply drop out.
            mTvRegion.setText(mProvince + mCity + mDistrict);
        }).setTitleText(getString(R.string.your_address)).build();
        picker.setPicker(provinces, cities, districts);
        picker.show();
    }

    @Override
    public void onGetAllDistrictError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    private void getJobs() {
        if (mDictTypePresenter == null || mDictTypePresenter.isDetached()) {
            mDictTypePresenter = new DictTypePresenter(this);
        }
        // DICT_TYPE selects the job dictionary whose labels fill the picker.
        mDictTypePresenter.dictType(_this(), DictTypeRequest.DICT_TYPE);
    }

    @Override
    public void onDictTypeStart() {

    }

    @Override
    public void onDictTypeReturned(DictTypeResponse response) {
        // A failed or empty reply leaves the picker hidden and shows no message.
        if (!response.isOK() || CollectionUtil.isEmpty(response.getData())) {
            return;
        }
        List<String> jobs = new ArrayList<>();
        for (DictTypeResponse.DataBean bean : response.getData()) {
            // Only labels are kept, and the chosen label itself becomes mJob.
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
        // The nickname is required, while the other fields may be empty or null.
        if (TextUtils.isEmpty(nickName)) {
            ToastHelper.showCommonToast(_this(), R.string.nick_name_empty_hint);
            return;
        }
        // Without a logged-in user there is no telephone to send and nothing to update, so the tap
        // is ignored.
        if (mUserInfo == null) {
            return;
        }
        if (mMobileEditPresenter == null || mMobileEditPresenter.isDetached()) {
            mMobileEditPresenter = new MobileEditPresenter(this);
        }
        // 参数按 MobileEditRequest 的顺序: birthday, telephone, nickName, imgUrl, job, org,
        // province, district, city, gender
        mMobileEditPresenter.mobileEdit(_this(), "", mUserInfo.getUsername(), nickName,
                mHeadImage, mJob, mOrg, mProvince, mDistrict, mCity, "");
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
        // On failure the server's msg is shown and local data is left unchanged.
        if (!response.isOK()) {
            ToastHelper.showCommonToast(_this(), response.msg);
            return;
        }
        // Re-reads the nickname from the field. Province, city and district were sent, but
        // UserInfo is not given them here.
        mUserInfo.setNickName(mEtNickName.getText().toString().trim());
        mUserInfo.setOrg(mOrg);
        mUserInfo.setJob(mJob);
        mUserInfo.setHeadImage(mHeadImage);
        // Persists before posting the event, so listeners that reload the user see the new values.
        UserInfoManager.getInstance(_this()).insertOrUpdateUser(mUserInfo);
        EventBus.getDefault().post(new RefreshPersonInfoEvent());
        finish();
    }
}
