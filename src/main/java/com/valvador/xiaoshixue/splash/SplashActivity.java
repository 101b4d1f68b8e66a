/*
 * Splash screen that reads a deep-link type and id from the launch URI and asks a presenter for a
 * random splash image sized to the screen. The callbacks compare the reply with a SplashModel
 * cached as JSON in SplashLocalPathSp. If the cached file exists, its image is shown. A new image
 * is downloaded, after storage permissions are granted, when the id or URL differ. showSplash
 * posts mRunnable after three seconds minus the download time, and the runnable opens the main or
 * login screen unless a tap on the image has already done so. A tap stores a SplashJumpModel in
 * SplashJumpSp and jumps at once, and onDestroy removes the pending runnable.
 */
package com.valvador.xiaoshixue.splash;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.XShiMainActivity;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.login.LoginActivity;
import com.valvador.xiaoshixue.splash.iView.IGetRandomPageView;
import com.valvador.xiaoshixue.splash.presenter.GetRandomPagePresenter;
import com.valvador.xiaoshixue.splash.response.GetRandomPageResponse;
import com.valvador.xiaoshixue.splash.response.model.SplashJumpModel;
import com.valvador.xiaoshixue.splash.response.model.SplashModel;
import com.valvador.xiaoshixue.splash.sp.SplashJumpSp;
import com.valvador.xiaoshixue.splash.sp.SplashLocalPathSp;
import com.ixtaro.lib_base.dialog.CommonAlertDialog;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.FileUtil;
import com.ixtaro.lib_util.PictureDownLoadUtil;
import com.ixtaro.lib_util.TDevice;
import com.ixtaro.lib_util.img_loader.ImgLoader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class SplashActivity extends XShiBaseMvpActivity implements IGetRandomPageView, View.OnClickListener {

    /**
     * Request code for the app settings screen opened from the permission dialog; onActivityResult
     * resumes with showSplash when it returns.
     */
    private static final int REQ_CODE_PERMISSION_WRITE_STORAGE = 180;

    /* 判断当前Activity是否为task的根activity */
    private boolean isActivityTaskRoot = true;

    /* 闪屏启动时间，3s */
    private long mSplashTime = 3000;
    /* 开始下载图片的时间*/
    private long mStartDownLoadTime = 0;
    /* 下载图片用时*/
    private long mDownLoadUseTime = 0;

    private ImageView mIvSplash;
    private GetRandomPagePresenter mGetRandomPagePresenter;
    /**
     * Data of the last successful response; it stays null until one arrives, and the tap handler
     * checks it before use.
     */
    private GetRandomPageResponse.DataBean mDataBean;

    /* 是否点击了闪屏 */
    private boolean mClickSplashImg;

    /**
     * Query values from the launch URI, passed on to XShiMainActivity; onCreate also uses
     * mResourceId to decide whether a non-root instance may stay.
     */
    private String mResourceType;
    private String mResourceId;
    /**
     * Model that is cached after a download; its local path is filled in only when the download
     * succeeds.
     */
    private SplashModel mSplashModel;


    /**
     * The flag check keeps a tap that already jumped from opening a second screen when the delay
     * runs out.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // 如果没有点击过闪屏，直接走跳转动作
            // 否则由闪屏处理
            if (!mClickSplashImg) {
                jumpActivity();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActivityTaskRoot = isActivityTaskRoot();
        // A non-root instance finishes at once unless mResourceId is non-empty at this point.
        if (!isActivityTaskRoot && TextUtils.isEmpty(mResourceId)) {
            this.finish();
            return;
        }
    }

    // 判断当前Activity是否为task的根activity
    private boolean isActivityTaskRoot() {
        if (!isTaskRoot()) {
            return false;
        } else {
            // Even the task root counts as non-root when its intent carries
            // FLAG_ACTIVITY_BROUGHT_TO_FRONT, meaning an existing task was brought forward.
            if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            // getQueryParameter gives null for a missing parameter, so either value can stay null.
            Uri uri = intent.getData();
            if (uri != null) {
                mResourceType = uri.getQueryParameter("type");
                mResourceId = uri.getQueryParameter("id");
            }
        }

    }

    @Override
    public int layoutId() {
        return R.layout.activity_layout_splash;
    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    @Override
    public void initView() {
        mIvSplash = $(R.id.iv_splash);
        mIvSplash.setOnClickListener(this);
        // Started only after mIvSplash is bound, because the response callbacks resize that view
        // and load an image into it.
        getSplashPicUrl();
    }

    /**
     * 获取闪屏图片链接
     */
    private void getSplashPicUrl() {
        // A new presenter is created only when there is none or the old one is detached.
        if (mGetRandomPagePresenter == null || mGetRandomPagePresenter.isDetached()) {
            mGetRandomPagePresenter = new GetRandomPagePresenter(this);
        }
        // 获取设备宽度和高度，像素为单位
        int deviceWidth = TDevice.getScreenWidth();
        int deviceHeight = TDevice.getScreenHeight();
        mGetRandomPagePresenter.getRandomPage(_this(), deviceWidth, deviceHeight);
    }

    @Override
    public void onGetRandomPageStart() {

    }

    @Override
    public void onGetRandomPageReturned(GetRandomPageResponse response) {
        // A failed reply or one without data skips all image work and only runs the splash timer.
        if (!response.isOK()) {
            showSplash();
            return;
        }
        mDataBean = response.getData();
        if (mDataBean == null) {
            showSplash();
            return;
        }
        SplashLocalPathSp splashLocalPathSp = new SplashLocalPathSp();
        String localSplashJson = splashLocalPathSp.get();
        Gson gson = new Gson();
        // Gson returns null for null or empty input, so a missing entry and the "" saved below
        // both count as having no cache.
        SplashModel localSplashModel = gson.fromJson(localSplashJson, SplashModel.class);
        if (localSplashModel == null) {
            // 说明是第一次下载
            splashLocalPathSp.save("");
            // Built from the reply without a local path; the path is added in the download success
            // callback.
            mSplashModel = new SplashModel(mDataBean.getAttId(), mDataBean.getWidth(), mDataBean.getHeight(), mDataBean.getImgUrl());
            downLoadPic();
            return;
        }
        String localPath = localSplashModel.getLocalPath();
        // 先验证本地路径是否存在相应的文件
        if (!TextUtils.isEmpty(localPath) && FileUtil.isFileExist(localPath)) {
            // 如果文件存在则先展示一次上次的图片
            ViewGroup.LayoutParams layoutParams = mIvSplash.getLayoutParams();
            layoutParams.width = TDevice.getScreenWidth();
            // Height is width × 16 / 9 in integer math, so a 1080 px wide screen gives 1920 px.
            layoutParams.height = layoutParams.width * 16 / 9;
            mIvSplash.setLayoutParams(layoutParams);
            ImgLoader.INSTANCE.loadImage(localPath, mIvSplash);
            // The bottom container is shown only if the leftover height reaches 39 dp in pixels.
            // For example, a 2340 px screen minus 1920 leaves 420 px, which is more than 117 px at
            // density 3.
            if (TDevice.getScreenHeight() - layoutParams.height >= TDevice.dip2px(39)) {
                // 如果剩余高度超过底部logo高度，则显示logo
                $(R.id.container).setVisibility(View.VISIBLE);
            }
        } else {
            // 如果不存在，将保存的文件路径清空
            splashLocalPathSp.save("");
        }
        String attId = localSplashModel.getId();
        String url = localSplashModel.getUrl();
        // The same id and URL mean the cached image is current and nothing is downloaded.
        // Otherwise a new download starts, even if the old image was just shown.
        if (TextUtils.equals(attId, mDataBean.getAttId()) && TextUtils.equals(url, mDataBean.getImgUrl())) {
            showSplash();
        } else {
            mSplashModel = new SplashModel(mDataBean.getAttId(), mDataBean.getWidth(), mDataBean.getHeight(), mDataBean.getImgUrl());
            downLoadPic();
        }

    }

    @Override
    public void onGetRandomPageError(ApiException e) {
        // 先获取一次上次的图片地址
        SplashLocalPathSp splashLocalPathSp = new SplashLocalPathSp();
        String localSplashJson = splashLocalPathSp.get();
        Gson gson = new Gson();
        SplashModel localSplashModel = gson.fromJson(localSplashJson, SplashModel.class);
        // The error path never downloads: it shows the cached image if the file exists and then
        // always runs the timer.
        if (localSplashModel == null) {
            // 说明第一次进来data返回为null
            splashLocalPathSp.save("");
            showSplash();
            return;
        }
        String localPath = localSplashModel.getLocalPath();
        // 先验证本地路径是否存在相应的文件
        if (!TextUtils.isEmpty(localPath) && FileUtil.isFileExist(localPath)) {
            // 如果文件存在则先展示一次上次的图片
            ViewGroup.LayoutParams layoutParams = mIvSplash.getLayoutParams();
            layoutParams.width = TDevice.getScreenWidth();
            layoutParams.height = layoutParams.width * 16 / 9;
            mIvSplash.setLayoutParams(layoutParams);
            ImgLoader.INSTANCE.loadImage(localPath, mIvSplash);
            if (TDevice.getScreenHeight() - layoutParams.height >= TDevice.dip2px(39)) {
                // 如果剩余高度超过底部logo高度，则显示logo
                $(R.id.container).setVisibility(View.VISIBLE);
            }
        } else {
            // 如果不存在，将保存的文件路径清空
            splashLocalPathSp.save("");
        }
        showSplash();
    }

    private void downLoadPic() {
        // Both storage permissions must be held to download at once; otherwise a runtime request
        // is made and the download starts only when it is granted.
        boolean hasPermissions = AndPermission.hasPermissions(_this(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasPermissions) {
            realDownLoadAndSavePic();
        } else {
            AndPermission.with(_this())
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            realDownLoadAndSavePic();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // If a permission is permanently denied, a dialog offers to cancel,
                            // which goes on to the timer, or to confirm, which opens settings. A
                            // denial that can still be asked again finishes the activity without
                            // opening any next screen.
                            if (AndPermission.hasAlwaysDeniedPermission(_this(), permissions)) {
                                CommonAlertDialog dialog = new CommonAlertDialog.Builder(_this())
                                        .setTitle(getResources().getString(R.string.dialog_hint_text))
                                        .setMessage(getResources().getString(R.string.permission_write_read))
                                        .setNegativeText(getResources().getString(R.string
                                                .dialog_cancel_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showSplash();
                                            }
                                        }).setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AndPermission.with(_this())
                                                        .runtime()
                                                        .setting()
                                                        .start(REQ_CODE_PERMISSION_WRITE_STORAGE);
                                            }
                                        }).build();
                                dialog.show();
                            } else {
                                _this().finish();
                            }
                        }
                    }).start();
        }
    }

    private void realDownLoadAndSavePic() {

        // mDataBean is non-null here, because downLoadPic is reached only after the null check in
        // onGetRandomPageReturned.
        String imgUrl = mDataBean.getImgUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            // 如果imgUrl为空，则直接跳过
            showSplash();
            return;
        }
        PictureDownLoadUtil.getInstance().loadPicture(_this(), imgUrl, new PictureDownLoadUtil.OnGetVideoListener() {

            @Override
            public void onGetVideoStart() {
                mStartDownLoadTime = System.currentTimeMillis();
            }

            @Override
            public void onGetVideoProgress(int progress) {

            }

            @Override
            public void onGetVideoSuccess(String path) {
                // Only a successful download sets mDownLoadUseTime, so after a failure it keeps
                // its value (0 unless set before) and the full three-second wait applies.
                mDownLoadUseTime = System.currentTimeMillis() - mStartDownLoadTime;
                mSplashModel.setLocalPath(path);
                // The model now carries the local path; the next launch reads this JSON back as
                // its cache.
                new SplashLocalPathSp().save(new Gson().toJson(mSplashModel));
                showSplash();

            }

            @Override
            public void onGetVideoFailed(Throwable e) {
                showSplash();
            }
        });
    }


    /**
     * 展示闪屏页
     * 1. 下载图片时间小于3s，展示完剩下时间的闪屏页
     * 2. 下载图片时间大于3s，不用展示闪屏页
     */
    private void showSplash() {
        // 停留（3s - 下载用去的时间），不足则立即跳转
        long splashTime = mSplashTime - mDownLoadUseTime;
        // A download of 1200 ms leaves an 1800 ms wait. One of 4000 ms gives -1000, which is
        // clamped to 0, so the jump happens at once.
        getWindow().getDecorView().postDelayed(mRunnable, splashTime < 0 ? 0 : splashTime);// 延时启动
    }

    /**
     * 进入主界面或者登录界面
     */
    private void jumpActivity() {
        // With a logged-in user the main screen opens with the deep-link values, otherwise the
        // login screen opens. Both branches finish the splash so that Back does not return to it.
        if (getUserInfo() != null) {
            XShiMainActivity.start(_this(), mResourceType, mResourceId, false);
            finish();
        } else {
            LoginActivity.actionStart(_this());
            finish();
        }

    }

    /*获取登录用户信息*/
    private UserInfo getUserInfo() {
        return UserInfoManager.getInstance(_this()).getCurrentLoginUser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings the timer runs whether or not permission was granted; the
        // download is not retried.
        if (requestCode == REQ_CODE_PERMISSION_WRITE_STORAGE) {
            showSplash();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable keeps a destroyed splash from opening the next screen.
        getWindow().getDecorView().removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A tap before response data has arrived does nothing, because saveSplashJumpModel returns
        // on null.
        saveSplashJumpModel(mDataBean);
    }


    /**
     * 点击闪屏，先保存跳转参数实体，再进入下一界面
     */
    private void saveSplashJumpModel(GetRandomPageResponse.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        String linkType = dataBean.getLinkType();
        String resourceType = dataBean.getResourceType();
        // Without a link type and resource type the tap is ignored and the timer still does the
        // jump.
        if (TextUtils.isEmpty(linkType) || TextUtils.isEmpty(resourceType)) {
            return;
        }
        // Set before jumping so the pending runnable skips its own jump in the gap before
        // onDestroy removes it.
        mClickSplashImg = true;

        SplashJumpModel splashJumpModel = new SplashJumpModel();
        splashJumpModel.setLinkType(linkType);
        splashJumpModel.setResourceType(resourceType);
        splashJumpModel.setResourceId(dataBean.getResourceId());
        splashJumpModel.setMode(dataBean.getMode());
        splashJumpModel.setStreamId(dataBean.getStreamId());
        splashJumpModel.setRoomStatus(dataBean.getRoomStatus());
        // The jump fields are stored here as JSON; jumpActivity itself passes only mResourceType
        // and mResourceId.
        new SplashJumpSp().save(new Gson().toJson(splashJumpModel));
        jumpActivity();
    }

}
