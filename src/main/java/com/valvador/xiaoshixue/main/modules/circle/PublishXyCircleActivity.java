/*
 * Lets the user write a circle post with text plus images or one video, then publishes it in three
 * chained asynchronous steps. publish compresses the images or the video cover through the Luban
 * presenter. onCompressPictureSuccess appends the compressed video and uploads everything through
 * QCloudUpLoadHelper. The upload listener stores the returned URLs, and realPublish sends them as
 * JSON through ShowsPresenter. At launch the option extra opens the camera, the gallery or the
 * video recorder, and the results come back through onActivityResult into ChoosePictureWidget or
 * dealVideo. Module tags come from DictTypePresenter; mTabList and the FlowLayout children share
 * index order for single selection. While mIsVideoCompressing is set, publishing and playback are
 * blocked.
 */
package com.valvador.xiaoshixue.main.modules.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obdevo.lib_imagepicker.ImagePicker;
import com.obdevo.lib_imagepicker.activity.GlideLoader;
import com.obdevo.lib_imagepicker.activity.ImagePreActivity;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IShowsView;
import com.valvador.xiaoshixue.main.modules.circle.event.RefreshXyEvent;
import com.valvador.xiaoshixue.main.modules.circle.model.LocalVideoModel;
import com.valvador.xiaoshixue.main.modules.circle.model.TabModel;
import com.valvador.xiaoshixue.main.modules.circle.model.response.ShowsResponse;
import com.valvador.xiaoshixue.main.modules.circle.presenter.ShowsPresenter;
import com.valvador.xiaoshixue.main.modules.circle.util.PublishOptionBottomDialogFragmentUtil;
import com.valvador.xiaoshixue.main.modules.home.update.const_p.FileConst;
import com.valvador.xiaoshixue.main.modules.mine.iview.IDictTypeView;
import com.valvador.xiaoshixue.main.modules.mine.model.DictTypeResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.DictTypePresenter;
import com.valvador.xiaoshixue.main.view.ChoosePictureWidget;
import com.valvador.xiaoshixue.main.view.FlowLayout;
import com.valvador.xiaoshixue.pic_compress.CompressPictureByLuBanPresenter;
import com.valvador.xiaoshixue.pic_compress.iview.ICompressPictureByLuBanView;
import com.valvador.xiaoshixue.upload.QCloudUpLoadHelper;
import com.valvador.xiaoshixue.upload.QCloudUploadListener;
import com.valvador.xiaoshixue.video_play.XyVideoPlayActivity;
import com.ixtaro.common.beans.MediaFile;
import com.ixtaro.common.manager.SelectionManager;
import com.ixtaro.common.utils.DataUtil;
import com.ixtaro.compress.VideoCompress;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.dialog.CommonAlertDialog;
import com.ixtaro.lib_base.header.LeftIconRightTextHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.NetUtils;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_base.util.BitmapUtil;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.FileUtil;
import com.ixtaro.lib_util.MaxLengthFilter;
import com.ixtaro.lib_util.MediaUtils;
import com.ixtaro.lib_util.MyLogUtil;
import com.ixtaro.lib_util.TDevice;
import com.ixtaro.lib_util.img_loader.ImgLoader;
import com.ixtaro.video.VideoRecordActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/*
发布动态文介
 */
public class PublishXyCircleActivity extends XShiBaseMvpActivity
        implements ChoosePictureWidget.OnChoosePictureListener, View.OnClickListener, ICompressPictureByLuBanView
        ,IShowsView,IDictTypeView {
    /*
    发布文字图文类型
     */
    private static final String PUBLISH_TYPE_IMAGE = "image";
    /*
    发布的是视频
     */
    private static final String PUBLISH_TYPE_VIDEO = "video";
    /**
     * 授权
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.valvador.xiaoshixue.fileprovider";
    /*
     * 选择图片最大数量
     */
    private static final int MAX_CHOOSE_COUNT = 9;
    /*
    输入文字的最大长度
     */
    private static final int MAX_CONTENT_INPUT_LENGTH = 1000;
    /**
     * Intent extra key for the launch option. start writes it and initData reads it, falling back
     * to 0 when it is missing.
     */
    private static final String EXTRA_PUBLISH_OPTION = "publishOption";
    /*
    拍摄视频最大
     */
    public static final int MAX_HOMEWORK_VIDEO_LENGTH = 30;
    /*
   请求录制视频的请求码
    */
    private static final int REQUEST_CODE_RECORD_VIDEO = 1003;
    /*
      * 跳转系统图片选择
      */
    private static final int REQUEST_SELECT_IMAGES_CODE = 0x01;
    /**
     * 视频压缩中的标志
     */
    private boolean mIsVideoCompressing = false;
    /*
    启动标志
     */
    private int mPublishOption;
    /**
     * Created on first use and created again if the old instance reports it is detached. The same
     * pattern is used for the other presenters.
     */
    private CompressPictureByLuBanPresenter mCompressPictureByLuBanPresenter;
    /**
     * Created on the first upload. Its destination path is set only at creation, so later
     * publishes reuse that destination.
     */
    private QCloudUpLoadHelper mQCloudUpLoadHelper;
    /**
     * The "add" tile. It is visible when nothing is chosen and hidden while images or a video are
     * shown.
     */
    private View mAddContainer;
    private TextView mTvRight;
    private ImageView mIvVideoCover;
    private ImageView mIvVideoDel;
    /**
     * Shows the video compression progress percentage, or the failure text when compression fails.
     */
    private TextView mTvMonGo;
    /*
   标签展示
    */
    private FlowLayout mSignContainer;
    /*
    相关标签集合
     */
    private List<TabModel> mTabList = new ArrayList<>();
    private File imageFile;
    private Uri mImageUri;
    private Uri mImageUriFromFile;

    /**
     * Launches the screen. option must be one of the PublishOptionBottomDialogFragmentUtil
     * constants for a picker to open at startup.
     */
    public static void start(Context context, int option) {
        Intent intent = new Intent(context, PublishXyCircleActivity.class);
        intent.putExtra(EXTRA_PUBLISH_OPTION, option);
        context.startActivity(intent);
    }

    /**
     * List last reported by ChoosePictureWidget, replaced on each onPictureChanged and null until
     * the first change. Its order must match the uploaded URL order, because CombineJson pairs
     * them by index.
     */
    private List<ChoosePictureWidget.ImageItem> mGalleryPaths;
    /**
     * Holds at most one entry, because dealVideo and createLocalCover clear it before adding.
     * Index 0 is the video being published.
     */
    private List<LocalVideoModel> mLocalVideos;
    private EditText mEtContent;
    private ChoosePictureWidget mChoosePictureWidget;
    /**
     * The module type of the currently selected tag, sent with the post and in the refresh event.
     */
    private String mCurrentPublishModule;// 发布的圈子
    private ShowsPresenter mShowsPresenter;
    /**
     * Trimmed text captured when publish passes its checks, and read later by realPublish.
     */
    private String mContent;
    /**
     * URLs returned by the upload, in the same order as the uploaded paths: the images, or the
     * cover followed by the video.
     */
    private List<String> mOnLineUrls;
    /**
     * Kept so the running compression can be cancelled and its listener removed in onDestroy.
     */
    private VideoCompress.VideoCompressTask mVideoCompressTask;
    /*
        视频布局
         */
    private RelativeLayout mVideoContainer;
    private DictTypePresenter mDictTypePresenter;

    /*
     选中之后的操作
     */
    private View.OnClickListener mSelfContentCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags have not loaded yet, so there is nothing to select.
            if (CollectionUtil.isEmpty(mTabList)) {
                return;
            }
            TextView textView = (TextView) v;
            int index = (int) textView.getTag();
            TabModel tabModel = mTabList.get(index);
            boolean select = tabModel.isSelect();
            if (select) {
                mCurrentPublishModule = tabModel.getModuleType();
                return;
            }
            mCurrentPublishModule = tabModel.getModuleType();
            // select is false here because the selected case has already returned, so this marks
            // the view as selected.
            textView.setSelected(!select);
            tabModel.setSelect(true);
            int size = CollectionUtil.size(mTabList);
            for (int i = 0; i < size; i++) {
                if (i != index) {
                    TabModel model = mTabList.get(i);
                    TextView textViewTemp = (TextView) mSignContainer.getChildAt(i);
                    textViewTemp.setSelected(false);
                    model.setSelect(false);
                }
            }
        }
    };

    @Override
    public int layoutId() {
        return R.layout.activity_publish_xy_circle;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves the option at 0, which showPublishWayByPublishOption compares
            // against the option constants.
            mPublishOption = intent.getIntExtra(EXTRA_PUBLISH_OPTION, 0);
        }
    }

    @Override
    public void initView() {
        // Header right button publishes, left button goes through onBackPressed so that its
        // discard confirmation applies.
        LeftIconRightTextHeader headerView = $(R.id.header);
        mTvRight = headerView.getTvRight();
        mTvRight.setTextColor(getResources().getColor(R.color.white));
        mTvRight.setText(getString(R.string.publish));
        headerView.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                publish();
            }
        });
        mEtContent = findViewById(R.id.et_content);
        // MaxLengthFilter caps the text at 1000 characters and shows a toast with the limit when
        // the cap is reached.
        mEtContent.setFilters(new InputFilter[]{
                new MaxLengthFilter(mEtContent, MAX_CONTENT_INPUT_LENGTH, new MaxLengthFilter.OnInputLengthReachMaxLengthListener() {
                    @Override
                    public void onReachMaxLength(int editContentLength, int maxLength) {
                        ToastHelper.showCommonToast(_this(), getResources().getString(R.string
                                .max_support_length_hint_str, maxLength));
                    }
                })
        });
        mAddContainer = findViewById(R.id.add_container);
        mSignContainer = findViewById(R.id.sign_container);
        mVideoContainer = $(R.id.re_video_container);
        mIvVideoCover = $(R.id.iv_video_cover);
        mIvVideoDel = $(R.id.iv_video_del);
        mTvMonGo = $(R.id.tv_mongo);
        mAddContainer.setOnClickListener(this);
        mIvVideoDel.setOnClickListener(this);
        mVideoContainer.setOnClickListener(this);
        mChoosePictureWidget = findViewById(R.id.cpw_picture);
        mChoosePictureWidget.setOnChoosePictureListener(this);
        mChoosePictureWidget.setMaxChooseCount(MAX_CHOOSE_COUNT);

        // Runs after every view is bound, because the picker it may open returns into
        // onActivityResult, which uses these views. getModule then starts the tag request in
        // parallel.
        showPublishWayByPublishOption();
        getModule();
    }

    @Override
    public void onBackPressed() {
        // Text is trimmed, so whitespace-only text counts as empty. With no text, images or video,
        // the screen closes at once; otherwise a dialog asks first, and only its confirm button
        // finishes.
        boolean contentEmpty = TextUtils.isEmpty(mEtContent.getText().toString().trim());
        boolean galleryPathsEmpty = CollectionUtil.isEmpty(mGalleryPaths);
        boolean videoEmpty = CollectionUtil.isEmpty(mLocalVideos);
        if (contentEmpty && galleryPathsEmpty && videoEmpty) {
            super.onBackPressed();
        } else {
            new CommonAlertDialog.Builder(_this())
                    .setTitle(R.string.dialog_hint_text)
                    .setMessage(R.string.exit_not_save_content)
                    .setNegativeText(R.string.dialog_cancel_text)
                    .setPositiveText(R.string.dialog_confirm_text, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).build().show();
        }
    }

    /*
    获取圈子类型
     */
    private void getModule() {
        if (mDictTypePresenter == null || mDictTypePresenter.isDetached()) {
            mDictTypePresenter = new DictTypePresenter(this);
        }
        // Requests the dictionary entries of type "module_type". The answer arrives in
        // onDictTypeReturned or onDictTypeError.
        mDictTypePresenter.dictType(_this(), "module_type");
    }

    @Override
    public void onDictTypeReturned(DictTypeResponse response) {
        // A non-OK or empty response leaves any existing tags and the current module unchanged.
        if (!response.isOK()) {
            return;
        }
        List<DictTypeResponse.DataBean> data = response.getData();
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        dealData(data);
    }

    @Override
    public void onDictTypeStart() {

    }

    @Override
    public void onDictTypeError(ApiException ex) {
        ToastHelper.showCommonToast(_this(), ex.getDisplayMessage());
    }


    /**
     * Rebuilds mTabList from the dictionary entries, taking the value as the module type and the
     * label as the name. Only the first entry starts selected, then showSignModule renders the
     * list.
     */
    private void dealData(List<DictTypeResponse.DataBean> data) {
        mTabList.clear();
        int size = CollectionUtil.size(data);
        for (int i = 0; i < size; i++) {
            DictTypeResponse.DataBean dataBean = data.get(i);
            String label = dataBean.getDictLabel();
            String moduleType = dataBean.getDictValue();
            mTabList.add(new TabModel(moduleType, label, i == 0 ? true : false));
        }
        showSignModule();
    }

    /**
     * Replaces all tag views with one inflated view per TabModel, added in list order so child
     * index matches list index. The selected model also sets mCurrentPublishModule, so after a
     * load the first module is current.
     */
    private void showSignModule() {
        LayoutInflater inflater = LayoutInflater.from(_this());
        mSignContainer.removeAllViews();
        int size = CollectionUtil.size(mTabList);
        for (int i = 0; i < size; i++) {
            TabModel bean = mTabList.get(i);
            View view = inflater.inflate(R.layout.item_sign_module, mSignContainer, false);
            TextView textView = view.findViewById(R.id.tv_sign);
            // The index is stored as an Integer tag and cast back to int by the click listener.
            textView.setTag(i);
            boolean select = bean.isSelect();
            textView.setSelected(select);
            if (select) {
                mCurrentPublishModule = bean.getModuleType();
            }
            textView.setText(bean.getTabName());
            textView.setOnClickListener(mSelfContentCheckClickListener);
            mSignContainer.addView(view);
        }
    }

    /**
     * 发布
     */
    private void publish() {
        // Publishing is refused while the video compresses, because the model's video path is
        // swapped only when compression succeeds.
        if (mIsVideoCompressing) {
            ToastHelper.showCommonToast(_this(), getResources().getString(R.string.video_compressing));
            return;
        }
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastHelper.showCommonToast(this, R.string.error_network_hint);
            return;
        }
        // Stored in a field because realPublish reads it after the upload finishes.
        mContent = mEtContent.getText().toString().trim();
        boolean contentEmpty = TextUtils.isEmpty(mContent);
        boolean galleryPathsEmpty = CollectionUtil.isEmpty(mGalleryPaths);
        boolean videoEmpty = CollectionUtil.isEmpty(mLocalVideos);

        // Three cases: nothing at all, text with no media, or at least one image or video.
        // Example: text "hi" with no images and no video hits the second hint, because media is
        // required.
        if (contentEmpty && galleryPathsEmpty && videoEmpty) {
            ToastHelper.showCommonToast(_this(), getString(R.string.publish_empty_hint));
        } else if (galleryPathsEmpty && videoEmpty) {// 必须传一种
            ToastHelper.showCommonToast(_this(), getString(R.string.publish_video_pics_empty_hint));
        } else {
            showDefaultLoadingDialog(getString(R.string.publishing));
            // Collects the image paths in order, then each video's cover. The video file itself is
            // not sent for picture compression. Example: three images give three paths; one video
            // gives one cover path.
            List<String> paths = new ArrayList<>();
            // 先压缩图片
            int picSize = CollectionUtil.size(mGalleryPaths);
            for (int i = 0; i < picSize; i++) {
                ChoosePictureWidget.ImageItem item = mGalleryPaths.get(i);
                paths.add(item.getPath());
            }
            // 视频封面图
            int videoSize = CollectionUtil.size(mLocalVideos);
            for (int i = 0; i < videoSize; i++) {
                LocalVideoModel localVideoModel = mLocalVideos.get(i);
                // 只要封面图
                paths.add(localVideoModel.getThumbUrl());
            }
            // The loading dialog stays up until onCompressPictureError, an upload failure or the
            // shows response dismisses it.
            CompressPic(paths);
        }

    }


    /*
    第一步 压缩图
     */
    private void CompressPic(List<String> paths) {
        if (mCompressPictureByLuBanPresenter == null || mCompressPictureByLuBanPresenter.isDetached()) {
            mCompressPictureByLuBanPresenter = new CompressPictureByLuBanPresenter(this);
        }
        mCompressPictureByLuBanPresenter.compressPicture(_this(), paths);
    }

    @Override
    public void onCompressPictureStart() {

    }

    @Override
    public void onCompressPictureSuccess(List<String> compressPaths) {
        // Rejects the batch when the compressed count differs from the number of images or videos
        // chosen. For a video, the compressed video path is then appended last, so the upload
        // order is cover then video. Example: [cover'] passes 1 == 1 and becomes [cover', video].
        if (!CollectionUtil.isEmpty(mGalleryPaths)) {
            int size1 = CollectionUtil.size(compressPaths);
            int size2 = CollectionUtil.size(mGalleryPaths);
            if (size1 != size2) {
                dismissDefaultLoadingDialog();
                MyLogUtil.d("onCompressPictureError", "compressPaths=" + size1 + "mGalleryPaths=" + size2);
                ToastHelper.showCommonToast(_this(), getString(R.string.publish_failed));
                return;
            }

        }
        if (!CollectionUtil.isEmpty(mLocalVideos)) {
            int size1 = CollectionUtil.size(compressPaths);
            int size2 = CollectionUtil.size(mLocalVideos);
            if (size1 != size2) {
                dismissDefaultLoadingDialog();
                MyLogUtil.d("onCompressPictureError", "compressPaths=" + size1 + "mLocalVideos=" + size2);
                ToastHelper.showCommonToast(_this(), getString(R.string.publish_failed));
                return;
            }
        }
        if (!CollectionUtil.isEmpty(mLocalVideos)) {
            // The model's video path points to the compressed output once compressVideo succeeded,
            // or still to the original file if it failed.
            compressPaths.add(mLocalVideos.get(0).getVideoUrl());
        }
        uploadTenCent(compressPaths);
    }

    @Override
    public void onCompressPictureError(int index, Throwable e) {
        // index is not used; any single compression failure aborts the whole publish.
        dismissDefaultLoadingDialog();
        MyLogUtil.d("onCompressPictureError", e.getMessage());
        ToastHelper.showCommonToast(_this(), getString(R.string.publish_failed));
    }

    /*
    第二部上传
     */
    private void uploadTenCent(final List<String> compressPaths) {
        if (mQCloudUpLoadHelper == null) {
            mQCloudUpLoadHelper = new QCloudUpLoadHelper(this);
            mQCloudUpLoadHelper.setDestPath("xiaoyingquan", FileConst.TENCENT_DIR_NAME);
        }
        // A new listener is set on each publish, capturing this call's compressPaths so their
        // compressed files can be deleted.
        mQCloudUpLoadHelper.startUpload(compressPaths);

        mQCloudUpLoadHelper.setQCloudUploadListener(new QCloudUploadListener() {
            @Override
            public void onQCloudUploadStart() {

            }

            @Override
            public void onQCloudUploadSuccess(List<String> urls) {

                // This runs before the count checks, so the compressed files are removed whether
                // or not publishing goes on. The compressed video file appended last is kept,
                // because the model still points to it.
                deletePath(CollectionUtil.isEmpty(mLocalVideos) ? compressPaths
                        : compressPaths.subList(0, compressPaths.size() - 1));//删除压缩图

                // Each image must have produced exactly one URL, because CombineJson reads
                // mOnLineUrls by image index.
                if (!CollectionUtil.isEmpty(mGalleryPaths)) {
                    int size1 = CollectionUtil.size(urls);
                    int size2 = CollectionUtil.size(mGalleryPaths);
                    if (size1 != size2) {
                        dismissDefaultLoadingDialog();
                        MyLogUtil.d("onQCloudUploadFail", "uploadTenCent=" + size1 + "mGalleryPaths=" + size2);
                        ToastHelper.showCommonToast(_this(), getString(R.string.publish_failed));
                        return;
                    }

                }
                if (!CollectionUtil.isEmpty(mLocalVideos)) {
                    int size1 = CollectionUtil.size(urls);
                    int size2 = CollectionUtil.size(mLocalVideos);
                    // For a video the upload must return more URLs than there are videos, which is
                    // the cover plus the video. Example: one video needs two URLs; getting back
                    // one or none fails here.
                    if (size1 <= size2) {
                        dismissDefaultLoadingDialog();
                        MyLogUtil.d("onQCloudUploadFail", "uploadTenCent=" + size1 + "mLocalVideos=" + size2);
                        ToastHelper.showCommonToast(_this(), getString(R.string.publish_failed));
                        return;
                    }
                }

                // Saved for CombineJson, then the post request is sent.
                mOnLineUrls = urls;
                realPublish();
            }


            @Override
            public void onQCloudUploadProcess(int progress) {

            }

            @Override
            public void onQCloudUploadFail(Exception e) {
                // Upload failure ends the publish; the loading dialog is closed and a generic
                // failure toast is shown.
                dismissDefaultLoadingDialog();
                MyLogUtil.d("onCompressPictureError", e.getMessage());
                ToastHelper.showCommonToast(_this(), getString(R.string.publish_failed));
            }
        });


    }

    //删除压缩后的文件
    private void deletePath(List<String> compressPaths) {
        // Removes each listed file through FileUtil.delete, one path at a time.
        int size = CollectionUtil.size(compressPaths);
        for (int i = 0; i < size; i++) {
            FileUtil.delete(compressPaths.get(i));
        }
    }

    /*
    第三步发帖
     */
    private void realPublish() {
        if (mShowsPresenter == null || mShowsPresenter.isDetached()) {
            mShowsPresenter = new ShowsPresenter(this);
        }
        // Type is "image" whenever images exist, otherwise "video". This matches the branch order
        // used by CombineJson.
        String json = CombineJson();
        String type;
        if (!CollectionUtil.isEmpty(mGalleryPaths)) {
            type = PUBLISH_TYPE_IMAGE;
        } else {
            type = PUBLISH_TYPE_VIDEO;
        }
        // The response arrives in onShowsReturned or onShowsError, and both dismiss the loading
        // dialog.
        mShowsPresenter.shows(_this(), mCurrentPublishModule, mContent, type, json);
    }

    /**
     * Builds a JSON array with fileUrl, imgUrl, width and height. For images, the i-th URL is
     * paired with the i-th item's size and imgUrl is empty. For a video, fileUrl is URL 1 (the
     * video), imgUrl is URL 0 (the cover), and the size is the cover bitmap size. Example: two
     * images give [{"fileUrl":u0,"imgUrl":"",...},{"fileUrl":u1,...}]. If a JSON call throws, json
     * is never reassigned and "" is returned.
     */
    private String CombineJson() {
        String json = "";
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject;
            if (!CollectionUtil.isEmpty(mGalleryPaths)) {
                int size = CollectionUtil.size(mGalleryPaths);
                for (int i = 0; i < size; i++) {
                    jsonObject = new JSONObject();
                    ChoosePictureWidget.ImageItem item = mGalleryPaths.get(i);
                    jsonObject.put("fileUrl", mOnLineUrls.get(i));
                    jsonObject.put("imgUrl", "");
                    jsonObject.put("width", item.getWidth());
                    jsonObject.put("height", item.getHeight());
                    jsonArray.put(jsonObject);
                }
            } else if (!CollectionUtil.isEmpty(mLocalVideos)) {
                int size = CollectionUtil.size(mLocalVideos);
                for (int i = 0; i < size; i++) {
                    jsonObject = new JSONObject();
                    LocalVideoModel item = mLocalVideos.get(i);
                    jsonObject.put("fileUrl", mOnLineUrls.get(1));// 视频链接
                    jsonObject.put("imgUrl", mOnLineUrls.get(0));// 封面图片链接
                    jsonObject.put("width", item.getWidth());
                    jsonObject.put("height", item.getHeight());
                    jsonArray.put(jsonObject);
                }
            }
            json = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;

    }

    @Override
    public void onShowsStart() {

    }

    @Override
    public void onShowsReturned(ShowsResponse response) {
        // Dismissed first so that every outcome below ends the loading state.
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            return;
        }
        ShowsResponse.DataBean data = response.getData();
        if (data == null) {
            return;
        }
        // display "0" posts a RefreshXyEvent for the posted module and closes the screen. Any
        // other value shows the server message and keeps the draft open for editing.
        if (TextUtils.equals(data.getDisplay(), "0")) {
            EventBus.getDefault().post(new RefreshXyEvent(mCurrentPublishModule));
            finish();
        } else {
            ToastHelper.showCommonToast(_this(), response.msg);
        }
    }

    @Override
    public void onShowsError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }


    private void showPublishWayByPublishOption() {
        // Each case opens one capture or pick flow. A value matching no case opens nothing.
        switch (mPublishOption) {
            case PublishOptionBottomDialogFragmentUtil.PUBLISH_OPTION_TAKE_PICTURE: {// 拍照
                takePicture();
            }
            break;

            case PublishOptionBottomDialogFragmentUtil.PUBLISH_OPTION_CHOOSE_GALLERY_PICTURE: {
                //吊起相册
                chooseFromGallery();
            }
            break;

            case PublishOptionBottomDialogFragmentUtil.PUBLISH_OPTION_RECORD_VIDEO: {// 录制视频
                // The recorder is capped at 30 and returns to onActivityResult with
                // REQUEST_CODE_RECORD_VIDEO.
                VideoRecordActivity.startForResult(this, REQUEST_CODE_RECORD_VIDEO, MAX_HOMEWORK_VIDEO_LENGTH);
            }
            break;
        }
    }

    /**
     * Request codes for the camera and the gallery picker. The camera preview returns under
     * REQUEST_SELECT_IMAGES_CODE instead.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 0x1001;
    private static final int REQUEST_CHOOSE_FROM_GALLERY = 0x1002;

    /**
     * 调用系统相机拍照
     */
    private void takePicture() {
        //先判断相机是不是可用
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Continues only if some app can handle the capture intent and the temp file was created;
        // otherwise nothing opens.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            //创建file文件
            imageFile = createImageFile();
            if (imageFile != null) {
                //拿到这个file的Uri，此Uri含file://前缀
                mImageUriFromFile = Uri.fromFile(imageFile);
                MyLogUtil.i(TAG, "takePhoto: uriFromFile " + mImageUriFromFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //Android版本 >= 24
                    mImageUri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY,
                            imageFile);
                } else {
                    mImageUri = Uri.fromFile(imageFile);
                }
                // With EXTRA_OUTPUT set, the camera writes into the file, and the result handler
                // reads that file rather than the returned intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }

        }
    }

    /**
     * 创建一个图片文件存件图片
     */
    private File createImageFile() {
        File file = null;
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        //是用app自己的空间存放拍摄图片
        File storageDir = FileUtil.getExternalFilesDir(_this(), "temp");
        try {
            file = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
    /**
     * 选取图片
     */
    private void chooseFromGallery() {
        // Remaining quota is nine minus the images already chosen; example: four chosen allows
        // five more. Video is offered only when no image is chosen, and single-type mode keeps one
        // pick from mixing images and video.
        ImagePicker.getInstance().setTitle("").showCamera(false)
                .showImage(true)
                .showVideo(CollectionUtil.isEmpty(mGalleryPaths)) // 已选图片时不能再选视频
                .filterGif(true) // 过滤动画图片
                .setMaxCount(MAX_CHOOSE_COUNT - CollectionUtil.size(mGalleryPaths))
                .setSingleType(true)
                .setImageLoader(new GlideLoader())
                .start(this, REQUEST_CHOOSE_FROM_GALLERY);
    }

    @Override
    public void onPictureChanged(List<ChoosePictureWidget.ImageItem> imageItems) {
        // Toggles between the add tile and the picture grid depending on whether any image
        // remains.
        mGalleryPaths = imageItems;
        if (CollectionUtil.isEmpty(mGalleryPaths)) {
            mAddContainer.setVisibility(View.VISIBLE);
            mChoosePictureWidget.setVisibility(View.GONE);
        } else {
            mAddContainer.setVisibility(View.GONE);
            mChoosePictureWidget.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShowPublishWay() {
        // The widget's own add action opens the same chooser as the add tile.
        showPublishWay();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelling with nothing chosen closes the screen, which covers backing out of the picker
        // opened at launch. If something is chosen, the next check returns and the draft stays.
        if (resultCode == RESULT_CANCELED) {
            if (CollectionUtil.isEmpty(mGalleryPaths) && CollectionUtil.isEmpty(mLocalVideos)) {
                // 当图片选择器取消选择或者视频采集取消且获取到的图片为空,退出界面
                finish();
                return;
            }
        }


        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CHOOSE_FROM_GALLERY:
            case REQUEST_CODE_RECORD_VIDEO: {
                //选择之后
                boolean isVideo = data.getBooleanExtra("selectVideo", false);
                if (isVideo) {
                    ArrayList<String> selectImg = data.getStringArrayListExtra("selectItems");
                    dealVideo(selectImg);
                } else {
                    mChoosePictureWidget.onActivityResult_2(requestCode, resultCode, data);
                }
                break;
            }
            // After capture the file is added to the gallery scan, and the shared DataUtil list is
            // set to this single photo. The SelectionManager selection is cleared, then the
            // preview opens at position 0, returning as REQUEST_SELECT_IMAGES_CODE.
            case REQUEST_IMAGE_CAPTURE: {//拍照后
                try {
                    MyLogUtil.i(TAG, "onActivityResult: imageUri " + mImageUri);
                    //添加到相册
                    galleryAddPic(mImageUriFromFile);
                    String path = mImageUriFromFile.getPath();
                    List<MediaFile> mediaFiles = new ArrayList<>();
                    MediaFile mediaFile = new MediaFile();
                    mediaFile.setFolderName("temp");
                    mediaFile.setMime("image/jpg");
                    mediaFile.setPath(path);
                    mediaFiles.add(mediaFile);

                    //预览图片
                    DataUtil.getInstance().setMediaData(mediaFiles);
                    SelectionManager.getInstance().removeAll();
                    Intent intent = new Intent(this, ImagePreActivity.class);
                    intent.putExtra("imagePosition", 0);
                    startActivityForResult(intent, REQUEST_SELECT_IMAGES_CODE);
                } catch (Exception e) {
                    // 预览失败时忽略
                    e.printStackTrace();
                }
            }
            break;
            case REQUEST_SELECT_IMAGES_CODE:
                // REQUEST_IMAGE_CAPTURE is passed so the widget handles the preview result as a
                // camera result.
                mChoosePictureWidget.onActivityResult_2(REQUEST_IMAGE_CAPTURE, resultCode, data);
                break;
        }
    }

    /**
     * 通知系统扫描该文件，加入相册
     *
     * @param contentUri
     */
    private void galleryAddPic(Uri contentUri) {
        // Broadcasts a scan request for the file URI so the media store indexes the photo.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    private void dealVideo(List<String> selectImg) {
        // Only the first path is used. The cover frame is extracted off the main thread, and the
        // result is posted back to the UI thread.
        if (CollectionUtil.isEmpty(selectImg)) {
            return;
        }
        String videoPath = selectImg.get(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaUtils.getImageForVideo(videoPath, new MediaUtils.OnLoadVideoImageListener() {
                    @Override
                    public void onLoadImage(File file) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The activity may have closed during extraction, so its views and
                                // lists are no longer touched.
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                if (file == null || !file.exists()) {// 拿不到封面图，使用本地默认封面
                                    createLocalCover(videoPath);
                                    return;
                                }
                                String videoThumbUrl = file.getAbsolutePath();
                                if (TextUtils.isEmpty(videoThumbUrl) || !FileUtil.isFileExist(videoThumbUrl)) {
                                    createLocalCover(videoPath);
                                } else {
                                    // The cover bitmap's size is stored as the video's width and
                                    // height, which realShowVideo and CombineJson use.
                                    Point bitmapSize = BitmapUtil.getBitmapSize(videoThumbUrl);
                                    if (mLocalVideos == null) {
                                        mLocalVideos = new ArrayList<>();
                                    } else {
                                        mLocalVideos.clear();
                                    }
                                    // Any earlier video was cleared just before, so the new one
                                    // becomes index 0.
                                    LocalVideoModel icon = new LocalVideoModel(bitmapSize.x, bitmapSize.y, videoThumbUrl, videoPath);
                                    mLocalVideos.add(icon);
                                    realShowVideo();
                                }
                            }
                        });
                    }
                });
            }
        }).start();

    }

    /*
    本地封面图
     */
    private void createLocalCover(String videoPath) {
        // Fallback cover: the bundled drawable is resized to 640x480 and saved under a fixed name
        // in the temp directory, overwriting the previous one. Its measured size is used as the
        // video size, then the same display path as a real cover follows.
        Bitmap cover = BitmapFactory.decodeResource(getResources(), R.drawable.icon_local_video_cover);
        File albumDir = FileUtil.getExternalFilesDir(_this(), "temp");
        Bitmap mainImgBitmap = BitmapUtil.getBitmapNewSize(cover, 640, 480, false);
        String coverPath = new File(albumDir, "video_cover_cache180.jpg").getAbsolutePath();
        BitmapUtil.saveBitmap(mainImgBitmap, coverPath);
        Point bitmapSize = BitmapUtil.getBitmapSize(coverPath);
        if (mLocalVideos == null) {
            mLocalVideos = new ArrayList<>();
        } else {
            mLocalVideos.clear();
        }
        LocalVideoModel icon = new LocalVideoModel(bitmapSize.x, bitmapSize.y, coverPath, videoPath);
        mLocalVideos.add(icon);
        realShowVideo();
    }

    private void realShowVideo() {
        if (CollectionUtil.isEmpty(mLocalVideos)) {
            return;
        }
        mAddContainer.setVisibility(View.GONE);
        mVideoContainer.setVisibility(View.VISIBLE);
        LocalVideoModel model = mLocalVideos.get(0);
        int videoHeight = model.getHeight();
        int videoWidth = model.getWidth();
        // Sizing is skipped for non-positive sizes, and the views keep their layout sizes. Height
        // is capped at the cover's max height and width follows the aspect ratio; if the width
        // exceeds the screen width minus dimen_84, the width is capped and the height recomputed.
        // Example: 1920x1080 with max height 600 and max width 996 gives width
        // ceil(600*1920/1080)=1067 over 996, so 996 x ceil(996*1080/1920)=561.
        if (videoWidth > 0 && videoHeight > 0) {
            int minHeight = mIvVideoCover.getMaxHeight();
            if (videoHeight > minHeight) {
                videoHeight = minHeight;
            }
            int scaleWidth = (int) Math.ceil(videoHeight * videoWidth * 1.0f / model.getHeight());
            int maxWidth = TDevice.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.dimen_84);
            //限制最大
            if (scaleWidth > maxWidth) {
                scaleWidth = maxWidth;
                videoHeight = (int) Math.ceil(scaleWidth * model.getHeight() * 1.0f / videoWidth);
            }
            ViewGroup.LayoutParams params = mIvVideoCover.getLayoutParams();
            params.width = scaleWidth;
            params.height = videoHeight;
            mIvVideoCover.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = mVideoContainer.getLayoutParams();
            params1.width = scaleWidth;
            params1.height = videoHeight;
            mVideoContainer.setLayoutParams(params1);
        }
        ImgLoader.INSTANCE.loadImage(model.getThumbUrl(), mIvVideoCover);
        // Compression starts as soon as the video is shown, and the flag blocks publishing until
        // it ends.
        compressVideo(model.getVideoUrl(), model);
    }

    private void compressVideo(String originMediaPath, LocalVideoModel model) {
        // Set before starting so publish and playback are blocked from the first moment, and
        // cleared in onSuccess or onFail.
        mIsVideoCompressing = true;
        if (mTvMonGo.getVisibility() != View.VISIBLE) {
            mTvMonGo.setVisibility(View.VISIBLE);
        }
        mTvMonGo.setText(getString(R.string.video_compress_progress, 0));
        File cacheFolder = FileUtil.getExternalFilesDir(_this(), "ya_suo_temp");
        String extension = FileUtil.getExtension(originMediaPath);
        // A random UUID plus the current time makes a unique output name in the "ya_suo_temp"
        // directory, keeping the source extension.
        String fileName = UUID.randomUUID() + "_" + System.currentTimeMillis() + "." + extension;
        final String desPath = new File(cacheFolder, fileName).getAbsolutePath();
        mVideoCompressTask = VideoCompress.compressVideoLikeWeChat(originMediaPath, desPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                MyLogUtil.d(TAG, "compress video---start");
            }

            @Override
            public void onSuccess() {
                MyLogUtil.d(TAG, "compress video---success");
                mIsVideoCompressing = false;
                mTvMonGo.setVisibility(View.GONE);
                // From here on, upload and playback use the compressed file.
                model.setVideoUrl(desPath);
                long fileSize = FileUtil.getFileSize(desPath);
                // 52428800 bytes is 50 MiB. Larger output is rejected by simulating a tap on the
                // delete icon, which hides the video and clears the list.
                if (fileSize > 52428800L) {// 50M
                    ToastHelper.showCommonToast(_this(), getString(R.string.select_video_not_above_50M));
                    mIvVideoDel.performClick();
                }
            }

            @Override
            public void onFail() {
                MyLogUtil.d(TAG, "compress video---error");
                // The flag clears but the model still points to the original file, so a later
                // publish uploads the uncompressed video.
                mIsVideoCompressing = false;
                mTvMonGo.setText(getString(R.string.video_compress_fail));
            }

            @Override
            public void onProgress(float percent) {
                // The percentage is rounded for display; example: 42.6 shows as 43.
                int progress = Math.round(percent);
                mTvMonGo.setText(getString(R.string.video_compress_progress, progress));
            }
        });
    }

    /**
     * 取消视频压缩
     */
    public void stopVideoCompress() {
        // Does nothing when no compression was started or it is already cancelled.
        if (mVideoCompressTask == null) {
            return;
        }
        if (!mVideoCompressTask.isCancelled()) {
            mVideoCompressTask.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_container) {
            showPublishWay();
        } else if (id == R.id.iv_video_del) {
            // Deleting cancels any running compression, resets the progress text and the layout,
            // and clears the video list.
            if (mIsVideoCompressing) {
                stopVideoCompress();
                mIsVideoCompressing = false;
            }
            mTvMonGo.setText(getString(R.string.video_compress_progress, 0));
            mVideoContainer.setVisibility(View.GONE);
            mAddContainer.setVisibility(View.VISIBLE);
            mLocalVideos.clear();

        } else if (id == R.id.re_video_container) {//视频
            // Playback waits for compression and then plays the current video path with its cover.
            if (mIsVideoCompressing) {
                ToastHelper.showCommonToast(_this(), getResources().getString(R.string.video_compressing));
                return;
            }
            if (CollectionUtil.isEmpty(mLocalVideos)) {
                return;
            }
            LocalVideoModel model = mLocalVideos.get(0);
            if (model == null) {
                return;
            }
            XyVideoPlayActivity.start(_this(), model.getVideoUrl(), model.getThumbUrl());
        }

    }

    private void showPublishWay() {
        // videoEmpty actually holds whether the image list is empty. With no images the chooser
        // offers photo, video and gallery; once images exist, video recording is left out.
        boolean videoEmpty = CollectionUtil.isEmpty(mGalleryPaths);
        BottomDialogFragment.Builder builder = new BottomDialogFragment.Builder();
        if (videoEmpty) {
            builder.addDialogItem(new BottomDialogFragment.DialogItem(getString(R.string
                    .take_pics), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPublishOption = PublishOptionBottomDialogFragmentUtil.PUBLISH_OPTION_TAKE_PICTURE;
                    showPublishWayByPublishOption();
                }
            }))
                    .addDialogItem(new BottomDialogFragment.DialogItem(getString(R.string
                            .take_video), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPublishOption = PublishOptionBottomDialogFragmentUtil.PUBLISH_OPTION_RECORD_VIDEO;
                            showPublishWayByPublishOption();
                        }
                    }))
                    .addDialogItem(new BottomDialogFragment.DialogItem(getString(R.string
                            .choose_from_gallery), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPublishOption = PublishOptionBottomDialogFragmentUtil.PUBLISH_OPTION_CHOOSE_GALLERY_PICTURE;
                            showPublishWayByPublishOption();
                        }
                    })).build().show(getSupportFragmentManager(), "Edit_BottomDialogFragment");
        } else {
            builder.addDialogItem(new BottomDialogFragment.DialogItem(getString(R.string
                    .take_pics), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPublishOption = PublishOptionBottomDialogFragmentUtil.PUBLISH_OPTION_TAKE_PICTURE;
                    showPublishWayByPublishOption();
                }
            }))
                    .addDialogItem(new BottomDialogFragment.DialogItem(getString(R.string
                            .choose_from_gallery), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPublishOption = PublishOptionBottomDialogFragmentUtil.PUBLISH_OPTION_CHOOSE_GALLERY_PICTURE;
                            showPublishWayByPublishOption();
                        }
                    })).build().show(getSupportFragmentManager(), "Edit_BottomDialogFragment");

        }
    }

    @Override
    protected void onDestroy() {
        // The listener is detached first so callbacks after destruction do not update views, then
        // any running compression is cancelled.
        if (mVideoCompressTask != null) {
            mVideoCompressTask.removeListener();
        }
        if (mIsVideoCompressing) {
            stopVideoCompress();
        }
        super.onDestroy();
    }
}
