/*
 * Lets the user compose a question from a title, a rich-text body with inline images and an
 * optional list of invited answerers, then publish it. Tapping the header's right text validates
 * the title and asks TokenizerPresenter for keywords. The result fills PublishIssueDialogFragment,
 * which calls back requestPushKeywords; ConfigKeyIdPresenter's reply then either adds a keyword in
 * the dialog or builds the InsertQuestionRequest sent by InsertQuestionPresenter. Camera or
 * gallery picks come back through onActivityResult, are processed by PublishFlowManager and
 * inserted into the editor one by one. compressPicList, choosedInvitedUserList and
 * isKeyWordCertify are shared between these steps and read when the request is built.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.brinoria.xrichtext.RichTextEditor;
import com.obdevo.lib_imagepicker.ImagePicker;
import com.obdevo.lib_imagepicker.activity.GlideLoader;
import com.obdevo.lib_imagepicker.activity.ImagePreActivity;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.ask.model.PublishIssueEvent;
import com.valvador.xiaoshixue.main.modules.ask.quiz.Iview.IConfigKeyIdView;
import com.valvador.xiaoshixue.main.modules.ask.quiz.Iview.ITokenizerView;
import com.valvador.xiaoshixue.main.modules.ask.quiz.Iview.InsertQuestionView;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.ChooseImageBean;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.ConfigKeyIdResponse;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.FindQuestionUserListResponse;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.InsertQuestionRequest;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.InsertQuestionResponse;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.TokenizerResponse;
import com.valvador.xiaoshixue.main.modules.ask.quiz.presenter.ConfigKeyIdPresenter;
import com.valvador.xiaoshixue.main.modules.ask.quiz.presenter.InsertQuestionPresenter;
import com.valvador.xiaoshixue.main.modules.ask.quiz.presenter.TokenizerPresenter;
import com.valvador.xiaoshixue.utils.TouchEffectUtils;
import com.ixtaro.common.beans.MediaFile;
import com.ixtaro.common.manager.SelectionManager;
import com.ixtaro.common.utils.DataUtil;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.dialog.CommonAlertDialog;
import com.ixtaro.lib_base.header.LeftIconRightTextHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.NetUtils;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.customedittext.CustomEditText;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.FileUtil;
import com.ixtaro.lib_util.MyLogUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizActivity extends XShiBaseMvpActivity implements View.OnClickListener, RichTextEditor.OnRtImageDeleteListener,
        ITokenizerView, IConfigKeyIdView, InsertQuestionView,
        InviteAnswerDialogFragment.InviteAnswerListener, PublishIssueDialogFragment.IPublishIssueListener, TextWatcher {

    private static final String TAG = QuizActivity.class.getSimpleName();

    /**
     * Convenience launcher; it adds no extras, so the screen always opens empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QuizActivity.class);
        context.startActivity(intent);
    }

    /**
     * Arrow icons beside the invite label; confirmInvitation shows the left one when nobody is
     * invited and the right one otherwise.
     */
    private ImageView mImgIssueLeft, mImgIssueRight;

    /**
     * One bean per image URL returned by the upload flow, carrying its width and height;
     * getImageFileId looks images up here by path when building the request.
     */
    private List<ChooseImageBean> compressPicList = new ArrayList<>();

    /**
     * Set by requestPushKeywords and read later in onConfigKeyIdReturn to decide whether the
     * config-key reply adds a keyword or goes on to publish.
     */
    private boolean isKeyWordCertify = false;

    @Override
    public int layoutId() {
        return R.layout.activity_quiz;
    }

    @Override
    public void initData() {
        // The list is an instance field, so it starts empty; clearing it here keeps image metadata
        // from an earlier session out of this screen.
        compressPicList.clear();
        generateStayTimeInfo(this.getClass().toString(), "提问", "module", "", "", "question");

    }

    private RichTextEditor mRichEditText;
    private TextView mTvRight;
    private ImageView mSelectPic;
    private CustomEditText mIssueTitle;
    private TextView mInviteAnswer;
    private LinearLayout llInviteAnswer;

    @Override
    public void initView() {

        mRichEditText = $(R.id.richEditText);
        mRichEditText.setOnRtImageDeleteListener(this);

        // The header's right text view is the publish button; its selected state drives the
        // selector background and the colour-state-list text colour set below.
        LeftIconRightTextHeader header = $(R.id.header);
        mTvRight = header.getTvRight();
        mTvRight.setBackgroundResource(R.drawable.bg_orange_grey_selector);
        mTvRight.setTextColor(this.getContext().getResources().getColorStateList(R.color.bg_text_status));
        int paddingH = this.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_24);
        int paddingV = this.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_10);
        mTvRight.setPadding(paddingH, paddingV, paddingH, paddingV);
        // Left tap goes through onBackPressed so the discard-confirmation logic applies; right tap
        // starts the publish chain.
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                publishQuestion();
            }
        });
        mSelectPic = $(R.id.img_select_pic);
        mSelectPic.setOnClickListener(this);

        mIssueTitle = $(R.id.issue_title);
        mInviteAnswer = $(R.id.tv_invite_answer);
        mImgIssueLeft = $(R.id.imgLeftInvite);
        mImgIssueRight = $(R.id.imgRightInvite);

        llInviteAnswer = $(R.id.ll_invite_answer);
        llInviteAnswer.setOnClickListener(this);
        // The invite label starts as the plain invite text in blue; confirmInvitation rebuilds
        // this same span when the selection is emptied.
        SpannableString spannableString = new SpannableString(this.getContext().getResources().getString(R.string.invite_answer));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.color_0079FF));
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mInviteAnswer.setText(spannableString);

        mIssueTitle.addTextChangedListener(this);
        mIssueTitle.setEmojiFilters();
        // Sets the initial button state before any typing, since afterTextChanged only fires on
        // edits.
        mTvRight.setSelected(!TextUtils.isEmpty(mIssueTitle.getText().toString()));

        TouchEffectUtils.setTouchEffect(mSelectPic);
        TouchEffectUtils.setTouchEffect(llInviteAnswer);
        TouchEffectUtils.setTouchEffect(mTvRight);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Marks the publish button selected whenever the title is non-empty; whitespace is not trimmed
     * here, so a title of spaces shows as selected but publishQuestion still rejects it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            mTvRight.setSelected(false);
        } else {
            mTvRight.setSelected(true);
        }
    }

    /**
     * Only the image button and the invite row register this activity as their click listener;
     * other ids fall through.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_select_pic:
                selectPic();
                break;
            case R.id.ll_invite_answer:
                showInviteAnswerDialog();
                break;
        }
    }

    /**
     * Tears down everything still pending: the loading dialog, queued image insertions, the upload
     * flow manager and either dialog fragment if it is showing, then drops the cached image
     * metadata.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDefaultLoadingDialog();
        // Dispose the pending image insertions so they cannot touch the editor after destroy.
        insertDisposables.dispose();
        if (mFlowManager != null) {
            mFlowManager.onDestroy();
        }
        if (mPublishDialogFragment != null && mPublishDialogFragment.getDialog() != null && mPublishDialogFragment.getDialog().isShowing()) {
            mPublishDialogFragment.dismiss();
        }
        if (mInviteAnswerDialog != null && mInviteAnswerDialog.getDialog() != null && mInviteAnswerDialog.getDialog().isShowing()) {
            mInviteAnswerDialog.dismiss();
        }
        if (compressPicList != null) {
            compressPicList.clear();
        }
    }

    //----------------------------------- richEditText
    @Override
    public void onRtImageDelete(String imagePath) {
        // Deleting an image only logs it; its entry in compressPicList stays, which is harmless
        // because getImageFileId only looks up paths still present in the editor.
        MyLogUtil.e(TAG, "== 图片删除：" + imagePath);
    }

    /**
     * 获取编辑的数据内容
     */
    private String getEditData() {
        // Walks the editor blocks in order, appending text as is and each image as an img tag.
        // Example: a block "Hi" followed by image "/a.jpg" gives Hi<img src="/a.jpg"/>. Any
        // exception is swallowed, so the result may hold only the blocks read before the failure.
        StringBuilder inputContents = new StringBuilder();
        try {
            List<RichTextEditor.EditData> editList = mRichEditText.buildEditData();
            for (RichTextEditor.EditData itemData : editList) {
                if (itemData.inputStr != null) {
                    inputContents.append(itemData.inputStr);
                } else if (itemData.imagePath != null) {
                    inputContents.append("<img src=\"").append(itemData.imagePath).append("\"/>");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputContents.toString();
    }

    /**
     * Returns the body trimmed, or an empty string when nothing was entered; onBackPressed relies
     * on that empty string to detect an untouched body.
     */
    private String generateHtml() {
        String htmlContents = getEditData();
        MyLogUtil.e(TAG, "-> html: " + htmlContents);

        if (!TextUtils.isEmpty(htmlContents)) {
            htmlContents = htmlContents.trim();
        } else {
            return "";
        }
        return htmlContents;
    }

    //-------------------------------------insert picture
    private static final int REQUEST_SELECT_IMAGES_CODE = 1;//从选择的图片列表到预览页面获取到选择的图片

    //选择图片
    private void selectPic() {
        // Camera and both storage permissions are needed before the choice sheet appears, because
        // either option may need them.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (AndPermission.hasPermissions(_this(), perms)) {
            showBottomHeadDialog();
        } else {
            AndPermission.with(_this())
                    .runtime()
                    .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            showBottomHeadDialog();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // The settings dialog is offered only when a permission is permanently
                            // denied; a plain denial does nothing, so the next tap asks again.
                            if (AndPermission.hasAlwaysDeniedPermission(_this(), permissions)) {
                                new CommonAlertDialog.Builder(_this())
                                        .setTitle(QuizActivity.this.getResources().getString(R.string.dialog_hint_text))
                                        .setMessage(QuizActivity.this.getResources().getString(R.string.permission_camera_write_read_tip))
                                        .setNegativeText(QuizActivity.this.getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        })
                                        .setPositiveText(QuizActivity.this.getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // 如果用户设置了禁止将跳转至应用设置页，让用户手动打开权限
                                                AndPermission.with(_this()).runtime().setting().start(REQ_CODE_PERMISSION_READ_STORAGE);
                                            }
                                        })
                                        .build().show();
                            }

                        }
                    })
                    .start();
        }
    }

    // 读存储空间权限
    private final static int REQ_CODE_PERMISSION_READ_STORAGE = 140;

    private void showBottomHeadDialog() {
        // Two-option sheet: the first entry launches the camera capture, the second the in-app
        // gallery picker.
        new BottomDialogFragment.Builder()
                .addDialogItem(new BottomDialogFragment.DialogItem("拍照",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                takePicture();
                            }
                        }))
                .addDialogItem(new BottomDialogFragment.DialogItem("从相册选择",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                chooseFromGallery();
                            }
                        }))
                .build()
                .show(getSupportFragmentManager(), "ChooseAvatarOption_BottomDialogFragment");
    }

    private static final int REQUEST_CODE_CHOOSE_FROM_GALLERY = 0x100;
    private static final int MAX_CHOOSE_COUNT = 9;

    private void chooseFromGallery() {

        // Configures the shared picker for still images only, without GIFs, the camera tile or
        // video, and at most MAX_CHOOSE_COUNT (9) picks; the chosen paths come back in
        // onActivityResult under the request code below.
        ImagePicker imagePicker = ImagePicker.getInstance()
                .setTitle("相册")
                .showCamera(false)
                .showImage(true)
                .showVideo(false)
                .filterGif(true)
                .setMaxCount(MAX_CHOOSE_COUNT)
                .setSingleType(true)
                .setImageLoader(new GlideLoader());

        imagePicker.start(_this(), REQUEST_CODE_CHOOSE_FROM_GALLERY);
    }


    private static final String FILE_PROVIDER_AUTHORITY = "com.valvador.xiaoshixue.fileprovider";
    private static final int TAKE_PHOTO = 189; //拍摄照片

    /**
     * mImageUri is what the camera app writes to; mImageUriFromFile is the plain file URI kept for
     * the media scan and for reading the real path once the photo returns.
     */
    private Uri mImageUri, mImageUriFromFile;
    private File imageFile;

    private void takePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an activity that handles the capture intent, nothing happens and no file is
        // created.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go

            imageFile = createImageFile();  //图片真实地址
            // createImageFile returns null when the temp file cannot be made, so capture is
            // abandoned here.
            if (imageFile == null) return;
            mImageUriFromFile = Uri.fromFile(imageFile);  //照片地址
            MyLogUtil.i(TAG, "takePhoto: uriFromFile " + mImageUriFromFile);

            // Continue only if the File was successfully created
            if (imageFile != null) {
                if (Build.VERSION.SDK_INT >= 24) {
                    mImageUri = FileProvider.getUriForFile(QuizActivity.this, FILE_PROVIDER_AUTHORITY, imageFile);
                } else {
                    mImageUri = Uri.fromFile(imageFile);
                }


                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(takePictureIntent, TAKE_PHOTO);


            }
        }
    }

    /**
     * Builds a unique capture file in the app's external "temp" directory; File.createTempFile
     * adds a generated number between the timestamped prefix and ".jpg", so two captures in the
     * same second still get distinct names. Returns null if creation fails.
     */
    private File createImageFile() {
        // Create an image file name
        @SuppressLint("SimpleDateFormat")
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = FileUtil.getExternalFilesDir(_this(), "temp");
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix 前缀*/
                    ".jpg",         /* suffix 后缀*/
                    storageDir      /* directory 父目录*/
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return image;


    }

    /**
     * Broadcasts a media-scanner request so the newly taken photo shows up in gallery apps.
     */
    private void galleryAddPic(Uri pictureUri) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(pictureUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Holds the subscription of every pending image insertion so onDestroy can dispose them all
     * together.
     */
    private final CompositeDisposable insertDisposables = new CompositeDisposable();
    /**
     * Created lazily on the first batch of images and reused afterwards; onDestroy releases it.
     */
    private PublishFlowManager mFlowManager;

    /**
     * Despite the name, the work is handed to PublishFlowManager; its listener is replaced on
     * every call and receives one callback per processed image, each of which is recorded and then
     * inserted into the editor.
     */
    private void insertImagesSync(final ArrayList<String> strings) {
        if (mFlowManager == null) {
            mFlowManager = new PublishFlowManager(getContext());
        }
        mFlowManager.setPublishFlowListener(new PublishFlowManager.IPublishFlow() {
            @Override
            public void showLoadDialog(String content) {
                // The content text offered by the flow manager is ignored; the generic loading
                // text is always shown.
                showDefaultLoadingDialog(getString(R.string.loading_data));
            }

            @Override
            public void dismissLoadDialog() {
                dismissDefaultLoadingDialog();
            }

            @Override
            public void onUploadResult(ChooseImageBean chooseImageBean) {
                if (chooseImageBean == null) return;
                String uploadResultPath = chooseImageBean.getUrlPath();
                addToCompressList(chooseImageBean);
                insertOneImage(uploadResultPath);
            }
        });
        mFlowManager.compressChoosedPic(strings);
    }

    /**
     * Keeps one entry per URL: a repeated URL only refreshes the stored width and height, and a
     * new one is appended.
     */
    private void addToCompressList(ChooseImageBean chooseImageBean) {
        if (CollectionUtil.isEmpty(compressPicList)) {
            compressPicList.add(chooseImageBean);
            return;
        }
        for (ChooseImageBean iterator : compressPicList) {
            if (TextUtils.equals(iterator.getUrlPath(), chooseImageBean.getUrlPath())) {
                iterator.setWidth(chooseImageBean.getWidth());
                iterator.setHeight(chooseImageBean.getHeight());
                return;
            }
        }
        compressPicList.add(chooseImageBean);
    }

    /**
     * measure() and insertImage run on the main thread because they touch the editor's views.
     */
    private void insertOneImage(final String path) {
        // Measuring and inserting both run on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) {
                try {
                    mRichEditText.measure(0, 0);
                    e.onNext(path);
                    e.onComplete();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    e.onError(e2);
                }
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Every insertion is kept so onDestroy disposes all of them.
                        insertDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull String str) {
                        // Runs after the measure in subscribe, so the editor has a size when the
                        // image view is added.
                        mRichEditText.insertImage(str);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any request are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The picker returns its chosen paths under "selectItems".
        if (REQUEST_CODE_CHOOSE_FROM_GALLERY == requestCode) {
            if (data == null) return;
            final ArrayList<String> strings = data.getStringArrayListExtra("selectItems");
            if (CollectionUtil.isEmpty(strings)) return;
            insertImagesSync(strings);

        } else if (requestCode == TAKE_PHOTO) { //拍摄的结果
            try {
                MyLogUtil.i(TAG, "onActivityResult: imageUri " + mImageUri);
                // The photo is first registered with the media scanner, then handed to the preview
                // screen as a single-item media list; the selection is cleared beforehand so only
                // what the user keeps in the preview is read back.
                galleryAddPic(mImageUriFromFile);
                String realPath = mImageUriFromFile.getPath();//获取拍摄到的照片的真实路径
                List<MediaFile> mediaFileList = new ArrayList<>();
                MediaFile mediaFile = new MediaFile();
                mediaFile.setFolderName("temp");
                mediaFile.setMime("image/jpg");
                mediaFile.setPath(realPath);
                mediaFileList.add(mediaFile);
                DataUtil.getInstance().setMediaData(mediaFileList);
                SelectionManager.getInstance().removeAll();
                Intent intent = new Intent(this, ImagePreActivity.class);
                // Index of the only item in the list just handed to DataUtil.
                intent.putExtra("imagePosition", 0);

                startActivityForResult(intent, REQUEST_SELECT_IMAGES_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_SELECT_IMAGES_CODE) { //选择的图片
            // Reads the paths confirmed in the preview screen from the shared SelectionManager
            // rather than from the returned intent.
            ArrayList<String> selectPaths = SelectionManager.getInstance().getSelectPaths();
            if (CollectionUtil.size(selectPaths) == 0) return;
            insertImagesSync(selectPaths);
        }
    }

    //-----------------------------------------------------

    /**
     * 校验标题后请求分词
     */
    private void publishQuestion() {
        // First step of the publish chain: trimmed title check, then network check, then
        // tokenization of the trimmed title.
        String title = mIssueTitle.getText().toString();

        // This checks the trimmed title, the form that is tokenized and later sent.
        if (TextUtils.isEmpty(title.trim())) {
            ToastHelper.showCommonToast(_this(), getContext().getString(R.string.please_input_title));
            return;
        }
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastHelper.showCommonToast(this, R.string.error_network_hint);
            return;
        }
        getKeyString(title.trim());
    }

    private InsertQuestionPresenter mInsertQuestionPresenter;

    @Override
    public void onInsertQuestionStart() {

    }

    /**
     * Final step: closes the publishing dialog, notifies listeners through EventBus with
     * PublishIssueEvent(true) and closes the screen.
     */
    @Override
    public void onInsertQuestionReturn(InsertQuestionResponse response) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCustomToast(_this(), getContext().getString(R.string.publish_success));
        EventBus.getDefault().post(new PublishIssueEvent(true));
        finish();
    }

    @Override
    public void onInsertQuestionError(ApiException e) {
        dismissDefaultLoadingDialog();
    }

    private TokenizerPresenter mTokenizerPresenter;

    /**
     * Presenters are recreated only when missing or detached, so one instance serves repeated
     * publish attempts.
     */
    private void getKeyString(String title) {
        if (mTokenizerPresenter == null || mTokenizerPresenter.isDetached()) {
            mTokenizerPresenter = new TokenizerPresenter(this);
        }
        mTokenizerPresenter.getKeyString(title);
    }

    @Override
    public void onTokenizerStart() {
        showDefaultLoadingDialog(getString(R.string.loading_data));
    }

    private PublishIssueDialogFragment mPublishDialogFragment;

    @SuppressLint("SetTextI18n")
    @Override
    public void onTokenizerReturned(TokenizerResponse response) {

        // The loading dialog from onTokenizerStart is dismissed before the destroyed check so it
        // never outlives a late reply.
        dismissDefaultLoadingDialog();
        if (isDestroyed()) {
            return;
        }

        MyLogUtil.e(TAG, "分词器：");
        if (!response.isOK()) {
            int errorCode = response.code;
            String errorMsg = response.msg;
            if (TextUtils.isEmpty(errorMsg)) {
                // With no server message, the generic failure text is shown with the numeric code
                // appended.
                ToastHelper.showCommonToast(_this(), getString(R.string.loading_failed) + errorCode);
            } else {
                ToastHelper.showCommonToast(_this(), errorMsg);
            }
            return;
        }

        if (response == null) return;
        List<TokenizerResponse.DataBean> list = response.getData();


        // The dialog fragment is reused across attempts; its keywords are refreshed from each new
        // reply before it is shown.
        if (mPublishDialogFragment == null) {
            mPublishDialogFragment = new PublishIssueDialogFragment(_this());
        }
        mPublishDialogFragment.initCommandKeyWords(list);
        mPublishDialogFragment.setIpublishIssueListener(this);

        // Shows the dialog only if it is not already visible, so a second reply cannot add a
        // duplicate fragment.
        if (mPublishDialogFragment.getDialog() == null || !mPublishDialogFragment.getDialog().isShowing()) {
            mPublishDialogFragment.show(getSupportFragmentManager(), "PublishIssueDialogFragment");
        }
    }

    @Override
    public void onTokenizerError(ApiException e) {
        dismissDefaultLoadingDialog();
        if (e != null)
            ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    /**
     * 提交推荐的关键词ID
     *
     * @param commandKeyWords
     * @param isKeyWordCertify
     */
    @Override
    public void requestPushKeywords(List<String> commandKeyWords, boolean isKeyWordCertify) {
        // Called back from PublishIssueDialogFragment; the certify flag chooses both the loading
        // text and how onConfigKeyIdReturn treats the reply.
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastHelper.showCommonToast(this, R.string.error_network_hint);
            return;
        }
        this.isKeyWordCertify = isKeyWordCertify;
        if (isKeyWordCertify) {
            showDefaultLoadingDialog(getString(R.string.loading_certify));
        } else {
            showDefaultLoadingDialog(getString(R.string.loading_data));
        }

        configKeyId(commandKeyWords);
    }

    private ConfigKeyIdPresenter mConfigKeyIdPresenter;

    private void configKeyId(List<String> commandKeyWords) {
        if (mConfigKeyIdPresenter == null || mConfigKeyIdPresenter.isDetached()) {
            mConfigKeyIdPresenter = new ConfigKeyIdPresenter(this);
        }
        mConfigKeyIdPresenter.configKeyId(commandKeyWords);
    }

    @Override
    public void onConfigKeyIdStart() {

    }

    @Override
    public void onConfigKeyIdError(ApiException e) {
        dismissDefaultLoadingDialog();
    }

    @Override
    public void onConfigKeyIdReturn(ConfigKeyIdResponse response) {
        // A null reply or one that is not OK ends the chain here with the loading dialog closed,
        // as in the tokenizer error path.
        if (response == null) {
            dismissDefaultLoadingDialog();
            return;
        }

        if (!response.isOK()) {
            dismissDefaultLoadingDialog();
            int errorCode = response.code;
            String errorMsg = response.msg;
            if (TextUtils.isEmpty(errorMsg)) {
                ToastHelper.showCommonToast(_this(), getString(R.string.loading_failed) + errorCode);
            } else {
                ToastHelper.showCommonToast(_this(), errorMsg);
            }
            return;
        }


        // In certify mode the reply only confirms a keyword, which is then added inside the
        // still-open dialog; nothing is published.
        if (isKeyWordCertify) {
            dismissDefaultLoadingDialog();
            if (response.isOK()) {
                if (mPublishDialogFragment != null) {
                    mPublishDialogFragment.addKeyword();
                }
            } else {
                ToastHelper.showCustomToast(getContext(), response.msg);
            }
        } else {
            // Otherwise the returned strings are the keyword ids, joined by getKeyId into the
            // request.
            final List<String> commandKeyWords = response.getData();

            // This replaces the config-key loading text. onInsertQuestionReturn or
            // onInsertQuestionError dismisses it, as does the branch without a login user.
            showDefaultLoadingDialog(getString(R.string.publishing));
            InsertQuestionRequest insertQuestionRequest = new InsertQuestionRequest();
            UserInfo currentLoginUser = UserInfoManager.getInstance(this).getCurrentLoginUser();
            // Publishing needs a logged-in user; without one the chain stops with the
            // invalid-token message.
            if (currentLoginUser != null) {
                insertQuestionRequest.setUserId(currentLoginUser.getUser_id());

                if (mInsertQuestionPresenter == null || mInsertQuestionPresenter.isDetached()) {
                    mInsertQuestionPresenter = new InsertQuestionPresenter(this);
                }
                // The request carries the trimmed title, the editor body as HTML, comma-joined
                // keyword ids, an invitation flag "1" or "0" with invited ids, the image JSON when
                // there is one, and a type derived from that JSON.
                insertQuestionRequest.setQuestionTitle(mIssueTitle.getText().toString().trim());
                insertQuestionRequest.setQuestionContent(generateHtml());
                insertQuestionRequest.setQuestionKeyId(getKeyId(commandKeyWords));
                if (!CollectionUtil.isEmpty(choosedInvitedUserList)) {
                    insertQuestionRequest.setIsInvitation("1");
                    insertQuestionRequest.setInvitationUserId(getInvitationUserIdList());
                } else {
                    insertQuestionRequest.setIsInvitation("0");
                }
                String fileId = getImageFileId();
                if (!TextUtils.isEmpty(fileId)) {
                    insertQuestionRequest.setFileId(fileId);
                }
                String publishType = getPublishType(fileId);
                insertQuestionRequest.setType(publishType);
                mInsertQuestionPresenter.insertQuestion(insertQuestionRequest);
            } else {
                dismissDefaultLoadingDialog();
                ToastHelper.showCommonToast(this, R.string.token_invalid);
            }
        }
    }

    private static final String TYPE_IMAGE_QUESTION = "image_question";
    private static final String TYPE_VIDEO_QUESTION = "video_question";
    private static final String TYPE_QUESTION = "question";

    /**
     * Chooses the type from two facts: whether image JSON exists and whether the editor holds
     * non-blank text. With image JSON and text the result is TYPE_IMAGE_QUESTION; without image
     * JSON it is always TYPE_QUESTION, text or not.
     */
    private String getPublishType(String fileId) {

        boolean isContainText = isContainText();
        boolean isFileIdEmpty = TextUtils.isEmpty(fileId);
        if (!isFileIdEmpty && isContainText) {// 图文
            return TYPE_IMAGE_QUESTION;
        } else if (!isFileIdEmpty && !isContainText) {// 纯图片
            return TYPE_VIDEO_QUESTION;
        } else if (isFileIdEmpty && isContainText) {// 纯文字
            return TYPE_QUESTION;
        }

        return TYPE_QUESTION;
    }

    /**
     * Only text blocks count, and a block of whitespace does not; an editor holding only images
     * returns false.
     */
    private boolean isContainText() {

        List<RichTextEditor.EditData> editList = mRichEditText.buildEditData();
        if (CollectionUtil.isEmpty(editList)) return false;
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                String inputStr = itemData.inputStr;
                if (!TextUtils.isEmpty(inputStr.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a JSON array with one object per image block, in editor order, with fileUrl, width
     * and height taken from the matching compressPicList entry. Example: one image gives
     * [{"fileUrl":…,"width":…,"height":…}]. Returns an empty string when there are no image
     * blocks.
     */
    private String getImageFileId() {
        List<RichTextEditor.EditData> editList = mRichEditText.buildEditData();
        if (CollectionUtil.isEmpty(editList)) return "";
        JSONArray jsonArray = new JSONArray();
        String strJson = "";
        try {
            for (RichTextEditor.EditData itemData : editList) {
                if (!TextUtils.isEmpty(itemData.imagePath)) {
                    JSONObject jsonObject = new JSONObject();
                    ChooseImageBean chooseImageBean = getChooseImageBean(itemData.imagePath);
                    jsonObject.put("fileUrl", chooseImageBean.getUrlPath());
                    jsonObject.put("width", chooseImageBean.getWidth());
                    jsonObject.put("height", chooseImageBean.getHeight());
                    jsonArray.put(jsonObject);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray.length() == 0) return "";
        strJson = jsonArray.toString();
        MyLogUtil.e(TAG, "fileId: " + strJson);
        return strJson;
    }

    /**
     * Falls back to a new bean built from the path alone when no processed entry matches, so every
     * image block still yields a JSON object.
     */
    private ChooseImageBean getChooseImageBean(String path) {
        if (CollectionUtil.isEmpty(compressPicList)) return new ChooseImageBean(path);
        for (ChooseImageBean iterator : compressPicList) {
            if (TextUtils.equals(iterator.getUrlPath(), path)) {
                return iterator;
            }
        }
        return new ChooseImageBean(path);
    }

    /**
     * Joins ids with commas and no spaces, e.g. ["12","34"] gives "12,34"; a null or empty list
     * gives an empty string.
     */
    private String getKeyId(List<String> commandKeyWords) {

        StringBuilder strKeyId = new StringBuilder();
        if (!CollectionUtil.isEmpty(commandKeyWords)) {
            for (int i = 0, size = commandKeyWords.size(); i < size; i++) {
                if (i > 0) {
                    strKeyId.append(",");
                }
                strKeyId.append(commandKeyWords.get(i));
            }
        }

        return strKeyId.toString();
    }

    private InviteAnswerDialogFragment mInviteAnswerDialog;

    /**
     * Reuses one dialog fragment, passes it the current selection so earlier choices stay ticked,
     * and shows it only when it is not already visible.
     */
    private void showInviteAnswerDialog() {
        if (isDestroyed()) {
            return;
        }
        if (mInviteAnswerDialog == null) {
            mInviteAnswerDialog = new InviteAnswerDialogFragment(_this());
        }
        if (choosedInvitedUserList != null) {
            mInviteAnswerDialog.setExistUserList(choosedInvitedUserList);
        }
        mInviteAnswerDialog.setInviteListener(this);
        if (mInviteAnswerDialog.getDialog() == null || !mInviteAnswerDialog.getDialog().isShowing()) {
            mInviteAnswerDialog.show(getSupportFragmentManager(), "InviteAnswerDialogFragment");
        }
    }

    /**
     * Null until the first confirmation; after that it is cleared and refilled on each
     * confirmation instead of being replaced.
     */
    private List<FindQuestionUserListResponse.QuestionUser> choosedInvitedUserList;

    @SuppressLint({"SetTextI18n", "StringFormatMatches", "StringFormatInvalid"})
    @Override
    public void confirmInvitation(List<FindQuestionUserListResponse.QuestionUser> invitedUserList) {
        // A null list leaves the previous selection untouched, while an empty list clears it and
        // restores the plain invite label.
        if (invitedUserList == null) {
            return;
        }
        if (choosedInvitedUserList == null) {
            choosedInvitedUserList = new ArrayList<>();
        }
        choosedInvitedUserList.clear();
        choosedInvitedUserList.addAll(invitedUserList);
        int size = choosedInvitedUserList.size();
        if (size == 0) {
            mImgIssueLeft.setVisibility(View.VISIBLE);
            mImgIssueRight.setVisibility(View.GONE);
            SpannableString spannableString = new SpannableString(this.getContext().getResources().getString(R.string.invite_answer));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.color_0079FF));
            spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mInviteAnswer.setText(spannableString);
        } else {
            mImgIssueLeft.setVisibility(View.GONE);
            mImgIssueRight.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The label is laid out as the 4-character lead text, the invited names, then the
            // 4-character closing text, which is why the spans below are placed at offset 4 and at
            // length minus 4.
            spannableStringBuilder.append("您邀请了");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.color_1D1B1B)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            FindQuestionUserListResponse.QuestionUser questionUser1 = choosedInvitedUserList.get(0);
            spannableStringBuilder.append(questionUser1.getValidName());
            // One user shows one name, two users show both, and more than two show the first two
            // followed by the and_so_on string.
            if (size == 2) {

                spannableStringBuilder.append(getContext().getString(R.string.promulgate) + choosedInvitedUserList.get(1).getValidName());
            } else if (size > 2) {
                spannableStringBuilder.append(getContext().getString(R.string.promulgate) + choosedInvitedUserList.get(1).getValidName() + getContext().getString(R.string.and_so_on));
            }
            spannableStringBuilder.append("老师回答");
            // Colours everything between the lead and closing text blue. Example: a single user
            // named "王" makes the text 9 characters long, so the blue span covers index 4 to 5,
            // exactly the name.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.color_0079FF)), 4, spannableStringBuilder.length() - 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.color_1D1B1B)), spannableStringBuilder.length() - 4, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mInviteAnswer.setText(spannableStringBuilder);
        }
    }

    /**
     * Joins the invited users' ids with commas in the order they were confirmed, e.g. users 7 and
     * 9 give "7,9"; returns an empty string when nobody is invited.
     */
    private String getInvitationUserIdList() {
        if (CollectionUtil.isEmpty(choosedInvitedUserList)) return "";

        StringBuilder strInvitationIdList = new StringBuilder();
        if (!CollectionUtil.isEmpty(choosedInvitedUserList)) {
            for (int i = 0, size = choosedInvitedUserList.size(); i < size; i++) {
                if (i > 0) {
                    strInvitationIdList.append(",");
                }
                FindQuestionUserListResponse.QuestionUser questionUser = choosedInvitedUserList.get(i);
                strInvitationIdList.append(questionUser.getUserId());

            }

        }

        return strInvitationIdList.toString();
    }

    @Override
    public void onBackPressed() {
        // Leaves straight away only when title, body and invitations are all empty; otherwise asks
        // for confirmation because the draft is not kept.
        boolean noTitle = TextUtils.isEmpty(mIssueTitle.getText().toString().trim());
        boolean noContent = TextUtils.isEmpty(generateHtml());
        boolean noInviteAnswer = CollectionUtil.isEmpty(choosedInvitedUserList);

        if (noTitle && noContent && noInviteAnswer) {
            super.onBackPressed();
        } else {
            // Cancel just closes the dialog; confirm calls finish directly, which skips this
            // override.
            new CommonAlertDialog.Builder(_this())
                    .setTitle(R.string.dialog_hint_text)
                    .setMessage(R.string.exit_not_save_content)
                    .setNegativeText(R.string.dialog_cancel_text)
                    .setPositiveText(R.string.dialog_confirm_text, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .build().show();
        }
    }

}
