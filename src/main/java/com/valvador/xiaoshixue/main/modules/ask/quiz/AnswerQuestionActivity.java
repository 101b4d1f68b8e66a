/*
 * Shows a screen for writing and submitting an answer to the question whose id comes in the
 * launching Intent. At start it asks QuestionDetailPresenter for the question and shows its title
 * and HTML body above a rich-text editor. The user types text and adds images, either taken with
 * the camera or picked from the gallery. Picked or captured paths go through PublishFlowManager
 * for compression; each result is recorded in compressPicList and inserted into the editor on the
 * main thread. On submit, the editor blocks become an HTML string plus a JSON list of image sizes,
 * which AnswerQuestionPresenter sends; its callbacks close the screen on success.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.brinoria.xrichtext.RichTextEditor;
import com.brinoria.xrichtext.RichTextView;
import com.obdevo.lib_imagepicker.ImagePicker;
import com.obdevo.lib_imagepicker.activity.GlideLoader;
import com.obdevo.lib_imagepicker.activity.ImagePreActivity;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.RichEditText.handle.CustomHtml;
import com.valvador.xiaoshixue.RichEditText.handle.RichEditImageGetter;
import com.valvador.xiaoshixue.RichEditText.view.RichEditText;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.ask.model.AnswerListNeedReloadEvent;
import com.valvador.xiaoshixue.main.modules.ask.quiz.Iview.IAnswerQuestionView;
import com.valvador.xiaoshixue.main.modules.ask.quiz.Iview.IQuestionDetailView;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.AnswerQuestionRequest;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.AnswerQuestionResponse;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.ChooseImageBean;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.QuestionDetailResponse;
import com.valvador.xiaoshixue.main.modules.ask.quiz.presenter.AnswerQuestionPresenter;
import com.valvador.xiaoshixue.main.modules.ask.quiz.presenter.QuestionDetailPresenter;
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
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.FileUtil;
import com.ixtaro.lib_util.MyLogUtil;
import com.ixtaro.lib_util.SoftKeyBoardListener;
import com.ixtaro.lib_util.StringUtils;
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

/**
 * 问答 回答问题界面
 */
public class AnswerQuestionActivity extends XShiBaseMvpActivity implements
		RichTextEditor.OnRtImageDeleteListener, View.OnClickListener, TextWatcher,
		IAnswerQuestionView, IQuestionDetailView {
	private static final String TAG = QuizActivity.class.getSimpleName();
	/**
	 * Request code for the return from ImagePreActivity, which previews a freshly taken photo
	 * before it is inserted.
	 */
	private static final int REQUEST_SELECT_IMAGES_CODE = 1;
	/**
	 * Request code for the ImagePicker gallery screen; its result carries the chosen paths in the
	 * "selectItems" extra.
	 */
	private static final int REQUEST_CODE_CHOOSE_FROM_GALLERY = 256;
	/**
	 * Request code for the system camera; the photo is written to imageFile, so the result Intent
	 * itself is not read.
	 */
	private static final int TAKE_PHOTO = 189;
	private RichTextEditor mRichEditText;
	private RichTextEditor mTitleRichText;
	private View mGreyView;
	private EditText mIssueTitle;
	private ImageView mSelectPic;
	/**
	 * Content or file URI handed to the camera app as EXTRA_OUTPUT; which kind depends on the SDK
	 * level, as chosen in takePicture.
	 */
	private Uri mImageUri;
	private Uri mImageUriFromFile;
	private File imageFile;
	private String mId;
	private ImageView mImgArrowDown;
	/**
	 * Holds every image-insert subscription so that onDestroy can dispose them together.
	 */
	private final CompositeDisposable insertDisposables = new CompositeDisposable();
	/**
	 * Must match the authority of a FileProvider declared in the app manifest, or
	 * FileProvider.getUriForFile throws.
	 */
	private final static String FILE_PROVIDER_AUTHORITY = "com.valvador.xiaoshixue.fileprovider";
	/**
	 * Caps a single gallery pick at 9 images; repeated picks each get their own cap.
	 */
	private final static int MAX_CHOOSE_COUNT = 9;
	private PublishFlowManager mFlowManager;
	private AnswerQuestionPresenter mAnswerPresenter;
	private static final int REQ_CODE_PERMISSION_READ_STORAGE = 140;
	private TextView mTvRight;
	private RichEditText mSpanRichEditText;
	/**
	 * getStringExtra in initData replaces this default, and it yields null when the
	 * single-argument start was used.
	 */
	private String mEntryType = "";
	private static final String ENTRY_type = "entryType";
	private static final String TYPE_QUESTION = "question";
	private static final String TYPE_IMAGE_QUESTION = "image_question";
	private static final String TYPE_VIDEO_QUESTION = "video_question";
	private QuestionDetailPresenter mQuestionDetailPresenter;
	private RichTextView mSubTitleRichEditText;
	private Disposable mDisposable;
	/**
	 * Metadata (url path, width, height) of every compressed image, keyed by url path. It is
	 * filled as compression results arrive and read at submit time to attach sizes to each image.
	 */
	private List<ChooseImageBean> compressPicList = new ArrayList<>();
	private static final String ENTRY_ID = "id";


	/**
	 * Opens the screen without an entry type, so mEntryType ends up null and a successful answer
	 * posts no reload event.
	 */
	public static void start(Context context, String id) {
		Intent starter = new Intent(context, AnswerQuestionActivity.class);
		starter.putExtra(ENTRY_ID, id);
		MyLogUtil.e(TAG,"回答详情："+id);
		context.startActivity(starter);
	}


	/**
	 * The entry value is later compared with "0" in onAnswerResult; only that value makes the
	 * answer list reload after submitting.
	 */
	public static void start(Context context,
	                         String id,
	                         String entry) {
		Intent starter = new Intent(context, AnswerQuestionActivity.class);
		starter.putExtra(ENTRY_ID, id);
		starter.putExtra(ENTRY_type, entry);
		context.startActivity(starter);
	}

	@Override
	public void initData() {
		// Starts each creation with an empty size cache, so entries from an earlier instance
		// cannot attach to this answer.
		compressPicList.clear();
		Intent intent = getIntent();
		if (intent != null) {
			// getQuestionDetail, called at the end of initView, sends this id; a missing extra
			// leaves it null.
			mId = intent.getStringExtra(ENTRY_ID);
			mEntryType = intent.getStringExtra(ENTRY_type);
		}
	}

	@Override
	public void initView() {
		mGreyView = $(R.id.grey_view);
		mRichEditText = $(R.id.answerEditText);
		mRichEditText.setOnRtImageDeleteListener(this);
		mSubTitleRichEditText= $(R.id.subDescUnderTitle);
		mSpanRichEditText = $(R.id.richEditText);
		LeftIconRightTextHeader leftIconRightTextHeader = $(R.id.header);
		leftIconRightTextHeader.getTvTitle().setText("");
		mTvRight = leftIconRightTextHeader.getTvRight();
		// The right header text acts as the submit button; its selected state drives the orange or
		// grey background and the text colour state list.
		mTvRight.setBackgroundResource(R.drawable.bg_orange_grey_selector);
		mTvRight.setTextColor(getContext().getResources().getColorStateList(R.color.bg_text_status));
		int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_24);
		int pixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_10);
		mTvRight.setPadding(dimensionPixelSize, pixelSize, dimensionPixelSize, pixelSize);
		leftIconRightTextHeader.setOnTitleClickListener(
				new BaseHeader.OnTitleClickListener() {
					@Override
					public void onLeftClick(View v) {
						onBackPressed();
					}

					@Override
					public void onRightClick(View v) {
						submitResult();
					}
				});
		mSelectPic = $(R.id.img_select_pic);
		mSelectPic.setOnClickListener(this);
		mIssueTitle = $(R.id.issue_title);
		mImgArrowDown = $(R.id.img_arrowDown);
		mImgArrowDown.setOnClickListener(this);
		// The submit button starts selected; afterTextChanged can later toggle it.
		mTvRight.setSelected(true);
		// The collapse arrow is visible only while the soft keyboard is showing, and tapping it
		// hides the keyboard through onClick.
		SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
				mImgArrowDown.setVisibility(View.VISIBLE);
			}

			@Override
			public void keyBoardHide(int height) {
				mImgArrowDown.setVisibility(View.GONE);
			}
		});
		TouchEffectUtils.setTouchEffect(mSelectPic);
		TouchEffectUtils.setTouchEffect(mImgArrowDown);
		TouchEffectUtils.setTouchEffect(mTvRight);
		// Loads the question shown above the editor; the loading dialog is opened by
		// onQuestionDetailStart and closed by the result or error callback.
		getQuestionDetail();
	}
	/**
	 * Turns the question body HTML into spans for mSpanRichEditText. The image getter is bound to
	 * that same view so that images found in the HTML are loaded into it. Empty or null HTML
	 * leaves the view untouched.
	 */
	private void setRichTextCon(String html) {
		if (!TextUtils.isEmpty(html)){
			MyLogUtil.e(TAG,"html转span:"+html);
			Html.ImageGetter imageGetter = new RichEditImageGetter(this, mSpanRichEditText);
			mSpanRichEditText.setText(CustomHtml.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_select_pic:
				selectPic();
				break;
			case R.id.img_arrowDown:
				SoftKeyBoardListener.hideAllKeyboard(this);
				break;
		}
	}

	@Override
	public int layoutId() {
		return R.layout.activity_answer_question;
	}

	@Override
	public void onRtImageDelete(String imagePath) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Deselects the submit button when the watched text is empty and selects it otherwise.
		if (TextUtils.isEmpty(s.toString())) {
			mTvRight.setSelected(false);
		} else {
			mTvRight.setSelected(true);
		}
	}

	/**
	 * 选择图片
	 */
	private void selectPic() {
		// All three permissions are needed before the photo source dialog opens; when any one is
		// missing, all three are requested together.
		if (AndPermission.hasPermissions(_this(), "android.permission.CAMERA",
				"android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_EXTERNAL_STORAGE")) {
			showBottomHeadDialog();
		} else {
			AndPermission.with(_this())
					.runtime()
					.permission("android.permission.CAMERA",
							"android.permission.WRITE_EXTERNAL_STORAGE",
							"android.permission.READ_EXTERNAL_STORAGE")
					.onGranted(
							new Action<List<String>>() {
								@Override
								public void onAction(List<String> permissions) {
									showBottomHeadDialog();
								}
							})
					.onDenied(
							new Action<List<String>>() {
								@Override
								public void onAction(List<String> permissions) {
									// The settings dialog appears only if at least one permission
									// was denied permanently; an ordinary denial does nothing, so
									// the next tap asks again.
									if (AndPermission.hasAlwaysDeniedPermission(
											_this(), permissions)) {
										CommonAlertDialog commonAlertDialog  = new CommonAlertDialog.Builder(_this())
												.setTitle(getResources().getString(R.string.dialog_hint_text))
												.setMessage(getResources().getString(R.string.permission_camera_write_read_tip))
												.setNegativeText(getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
													@Override
													public void onClick(View v) {

													}
												})
												.setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														// Opens the app's system permission settings page,
														// so the user can grant the permissions by hand.
														AndPermission.with(_this())
																.runtime()
																.setting()
																.start(REQ_CODE_PERMISSION_READ_STORAGE);
													}
												}).build();
										commonAlertDialog.show();
									}
								}
							})
					.start();
		}
	}

	/**
	 * Offers two sources: the camera, which goes through takePicture, and the gallery, which goes
	 * through chooseFromGallery. Both results come back through onActivityResult.
	 */
	private void showBottomHeadDialog() {
		BottomDialogFragment bottomDialogFragment =
				new BottomDialogFragment.Builder()
						.addDialogItem(
								new BottomDialogFragment.DialogItem(
										"拍照",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												takePicture();
											}
										}))
						.addDialogItem(
								new BottomDialogFragment.DialogItem(
										"从相册选择",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												chooseFromGallery();
											}
										}))
						.build();
		bottomDialogFragment.show(getSupportFragmentManager(), "ChooseAvatarOption_BottomDialogFragment");

	}

	/**
	 * 从图库中选择
	 */
	private void chooseFromGallery() {
		// Only still images are listed, GIFs are filtered out and the in-picker camera button is
		// hidden, so photos taken with the camera always go through takePicture instead.
		ImagePicker.getInstance()
				.setTitle("相册")//设置标题
				.showCamera(false)//设置是否显示拍照按钮
				.showImage(true)//设置是否展示图片
				.showVideo(false)//设置是否展示视频
				.filterGif(true)//设置是否过滤gif图片
				.setMaxCount(MAX_CHOOSE_COUNT)//设置最大选择图片数目
				.setSingleType(true)
				.setImageLoader(new GlideLoader())//设置自定义ImageLoader
				.start(_this(), REQUEST_CODE_CHOOSE_FROM_GALLERY);

	}

	/**
	 * 拍照
	 */
	private void takePicture() {
		Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Does nothing if no installed app can handle the capture intent.
		if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
			// 创建文件来保存图片
			imageFile = createImageFile();
			// createImageFile returns null when the temp file cannot be created, and the capture
			// is then abandoned.
			if (imageFile == null) return;
			mImageUriFromFile = Uri.fromFile(imageFile);
			MyLogUtil.i(TAG, "takePhoto: uriFromFile " + mImageUriFromFile);
			if (imageFile != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					// 适配 Android 7
					mImageUri = FileProvider.getUriForFile(
							this, FILE_PROVIDER_AUTHORITY, imageFile);
				} else {
					mImageUri = Uri.fromFile(imageFile);
				}
				takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
				startActivityForResult(takePhotoIntent, TAKE_PHOTO);
			}
		}
	}

	/**
	 * 创建一个保存图片的文件
	 */
	private File createImageFile() {
		// Builds a name such as "JPEG_<yyyyMMdd_HHmmss>_"; createTempFile then appends a unique
		// suffix and ".jpg", so two shots in the same second still get distinct files.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = FileUtil.getExternalFilesDir(_this(), "temp");
		File imageFile = null;
		try {
			// Any failure, such as a missing storage directory, is logged and turns into a null
			// return.
			imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageFile;
	}

	/**
	 * 通知媒体扫描，把图片加入到相册
	 */
	private void galleryAddPic(Uri uri) {
		// Broadcasts a media scan request for the given file URI so that the new photo appears in
		// the system gallery.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(uri);
		this.sendBroadcast(mediaScanIntent);
	}

	/**
	 * Despite the name, this returns at once: compression runs inside PublishFlowManager, and each
	 * finished image comes back through onUploadResult. The manager is created once and reused,
	 * but its listener is replaced on every call.
	 */
	private void insertImagesSync(ArrayList<String> urls) {
		if (mFlowManager == null) {
			mFlowManager = new PublishFlowManager(getContext());
		}
		mFlowManager.setPublishFlowListener(new PublishFlowManager.IPublishFlow() {
			@Override
			public void dismissLoadDialog() {
				dismissDefaultLoadingDialog();
			}

			@Override
			public void showLoadDialog(String msg) {
				showDefaultLoadingDialog(getString(R.string.loading_data));
			}

			@Override
			public void onUploadResult(ChooseImageBean bean) {
				// A null result is skipped, so a failed compression inserts nothing.
				if (bean == null) {
					return;
				}
				String imgUrl = bean.getUrlPath();
				addToCompressList(bean);
				insertOneImage(imgUrl);
			}
		});
		mFlowManager.compressChoosedPic(urls);

	}

	/**
	 * Records an image's size, keeping one entry per url path. For example, with an entry "a.jpg"
	 * 100x50 already present, a new bean "a.jpg" 200x80 updates that entry to 200x80 instead of
	 * adding a second one, while a bean "b.jpg" is appended.
	 */
	private void addToCompressList(ChooseImageBean bean) {
		if (CollectionUtil.isEmpty(compressPicList)) {
			compressPicList.add(bean);
		} else {
			boolean isReplace = false;
			for (ChooseImageBean image : compressPicList) {
				if (TextUtils.equals(image.getUrlPath(), bean.getUrlPath())) {
					image.setWidth(bean.getWidth());
					image.setHeight(bean.getHeight());
					isReplace = true;
					break;
				}
			}
			if (!isReplace) {
				compressPicList.add(bean);
			}
		}
	}

	/**
	 * Measuring and inserting run on the main thread. Every subscription is kept in
	 * insertDisposables, which onDestroy disposes.
	 */
	private void insertOneImage(String imageUrl) {
		Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) {
				try {
					// Measuring the editor first gives it dimensions before insertImage lays out
					// the new image. If measuring throws, onError does nothing, so that image is
					// silently left out.
					mRichEditText.measure(0, 0);
					emitter.onNext(imageUrl);
					emitter.onComplete();
				} catch (Exception e) {
					e.printStackTrace();
					emitter.onError(e);
				}
			}
		}).subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<String>() {
					@Override
					public void onSubscribe(Disposable d) {
						insertDisposables.add(d);
					}

					@Override
					public void onNext(String path) {
						mRichEditText.insertImage(path);
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {
					}
				});
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results from any of the three requests are ignored.
		if (resultCode == RESULT_OK) {
			if (REQUEST_CODE_CHOOSE_FROM_GALLERY == requestCode) {
				if (data == null) {
					return;
				}
				ArrayList<String> newImages = data.getStringArrayListExtra("selectItems");
				if (CollectionUtil.isEmpty(newImages)) {
					return;
				}
				insertImagesSync(newImages);
			} else if (requestCode == TAKE_PHOTO) {
				//拍照
				try {
					MyLogUtil.i(TAG, "onActivityResult: imageUri " + mImageUri);
					//把文件插入到系统图库
					galleryAddPic(mImageUriFromFile);
					String path = mImageUriFromFile.getPath();
					List<MediaFile> mediaList = new ArrayList<>();
					MediaFile media = new MediaFile();
					media.setFolderName("temp");
					media.setMime("image/jpg");
					media.setPath(path);
					mediaList.add(media);
					// Loads the single photo into the shared media data and clears any earlier
					// selection, so the preview screen sees exactly this one photo at position 0.
					DataUtil.getInstance().setMediaData(mediaList);
					SelectionManager.getInstance().removeAll();
					Intent intent = new Intent(this, ImagePreActivity.class);
					intent.putExtra("imagePosition", 0);//默认选择位置
					// The preview's result comes back as REQUEST_SELECT_IMAGES_CODE and reads the
					// selection from SelectionManager.
					startActivityForResult(intent, REQUEST_SELECT_IMAGES_CODE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == REQUEST_SELECT_IMAGES_CODE) {
				/**
				 * 从图片预览界面 返回
				 */
				//传入需要压缩的图片
				ArrayList<String> selectPaths = SelectionManager.getInstance().getSelectPaths();
				// An empty selection, for example when the user deselected the photo in the
				// preview, inserts nothing.
				if (CollectionUtil.size(selectPaths) == 0) {
					return;
				}
				insertImagesSync(selectPaths);
			}
		}
	}

	/**
	 * Validates before any network work. Empty editor content shows a toast and the network check
	 * follows; only then does the loading dialog open, which onAnswerResult or onAnswerError
	 * closes.
	 */
	private void submitResult() {
		String stm = generateHtml();
		if (TextUtils.isEmpty(stm)) {
			ToastHelper.showCommonToast(_this(), getContext().getString(R.string.answer_content_cannot_empty));
			return;
		}
		if (!NetUtils.isNetworkAvailable(this)) {
			ToastHelper.showCommonToast(this, R.string.error_network_hint);
			return;
		}
		showDefaultLoadingDialog(getString(R.string.submit));
		AnswerQuestionRequest request = new AnswerQuestionRequest();
		// A missing or detached presenter is rebuilt, so a repeated submit after a detach still
		// has a live presenter.
		if (mAnswerPresenter == null || mAnswerPresenter.isDetached()) {
			mAnswerPresenter = new AnswerQuestionPresenter(this);
		}
		request.setContent(stm);
		request.setQuestionId(mId);
		// The image list is sent only when the editor holds at least one image; otherwise the
		// request has no file id.
		String imageFileId = getImageFileId();
		if (!TextUtils.isEmpty(imageFileId)) {
			request.setFileId(imageFileId);
		}
		request.setAnswerType(getPublishType(imageFileId));
		mAnswerPresenter.answerQuestion(request);
	}

	/**
	 * Walks the editor blocks in order and emits one {"fileUrl","width","height"} object per image
	 * block. Sizes come from compressPicList through getChooseImageBean. For example, blocks
	 * [text, image "a.jpg", text] give a one-element array, and no image blocks give "".
	 */
	private String getImageFileId() {
		List<RichTextEditor.EditData> editList = mRichEditText.buildEditData();
		if (CollectionUtil.isEmpty(editList)) {
			return "";
		}
		JSONArray array = new JSONArray();
		try {
			for (RichTextEditor.EditData editData : editList) {
				if (!TextUtils.isEmpty(editData.imagePath)) {
					JSONObject obj = new JSONObject();
					ChooseImageBean imageBean = getChooseImageBean(editData.imagePath);
					obj.put("fileUrl", imageBean.getUrlPath());
					obj.put("width", imageBean.getWidth());
					obj.put("height", imageBean.getHeight());
					array.put(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (array.length() == 0) {
			return "";
		}
		MyLogUtil.e(TAG, "fileId: " + array.toString());
		return array.toString();
	}

	/**
	 * Returns the cached bean whose url path equals the given path; with no match, it returns a
	 * new bean built only from the path.
	 */
	private ChooseImageBean getChooseImageBean(String path) {
		if (CollectionUtil.isEmpty(compressPicList)) {
			return new ChooseImageBean(path);
		}
		for (ChooseImageBean bean : compressPicList) {
			if (TextUtils.equals(bean.getUrlPath(), path)) {
				return bean;
			}
		}
		return new ChooseImageBean(path);
	}

	/**
	 * Maps content to an answer type: images with text give TYPE_IMAGE_QUESTION, images without
	 * text give TYPE_VIDEO_QUESTION, and everything else gives TYPE_QUESTION. For example, a
	 * single photo with no words gives "video_question".
	 */
	private String getPublishType(String imageId) {
		boolean isTextEmpty = !isContainText();
		boolean isPicEmpty = TextUtils.isEmpty(imageId);
		if (!isPicEmpty && !isTextEmpty) {
			return TYPE_IMAGE_QUESTION;
		}
		if (!isPicEmpty && isTextEmpty) {
			return TYPE_VIDEO_QUESTION;
		}
		if (isPicEmpty && !isTextEmpty) {
			return TYPE_QUESTION;
		}
		return TYPE_QUESTION;
	}

	/**
	 * Text counts only if at least one text block is non-blank after trimming; image blocks are
	 * ignored.
	 */
	private boolean isContainText() {
		List<RichTextEditor.EditData> editList = mRichEditText.buildEditData();
		if (CollectionUtil.isEmpty(editList)) {
			return false;
		}
		for (RichTextEditor.EditData editData : editList) {
			if (editData.inputStr != null) {
				if (!TextUtils.isEmpty(editData.inputStr.trim())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onAnswerStart() {
	}

	@Override
	public void onAnswerResult(AnswerQuestionResponse response) {
		// The dialog is closed first, so every exit path below leaves no loading dialog on screen.
		dismissDefaultLoadingDialog();
		if (response == null) {
			return;
		}
		// A failed response shows the server message, or a generic failure text when the message
		// is empty, and keeps the screen open for another try.
		if (!response.isOK()) {
			String errorMsg = response.msg;
			if (TextUtils.isEmpty(errorMsg)) {
				ToastHelper.showCommonToast(_this(), getString(R.string.answer_submit_fail));
			} else {
				ToastHelper.showCommonToast(_this(), errorMsg);
			}
			return;
		}
		AnswerQuestionResponse.AnswerQuestionBean data = response.getData();
		// Even an OK response fails unless its payload confirms the submission.
		if (data == null || !data.isSubmitSuccss()) {
			ToastHelper.showCustomToast(getContext(), getString(R.string.answer_submit_fail));
			return;
		}
		ToastHelper.showCustomToast(getContext(), getString(R.string.submit_success));
		// Only entry type "0" triggers the reload event; TextUtils.equals is null-safe, so a null
		// entry type simply skips it.
		if (TextUtils.equals("0", mEntryType)) {
			//答案页面需要更新
			EventBus.getDefault().post(new AnswerListNeedReloadEvent());
		}
		finish();
	}

	@Override
	public void onAnswerError(ApiException e) {
		dismissDefaultLoadingDialog();
		ToastHelper.showCustomToast(getContext(), e.getDisplayMessage() + "");
	}

	private String generateHtml() {
		String html = getEditData();
		MyLogUtil.e(TAG, "-> html: " + html);
		return html;
	}

	/**
	 * 解析文本编辑内容
	 */
	private String getEditData() {
		// Concatenates the editor blocks in order: text blocks verbatim and image blocks as img
		// tags. For example, ["Hi", image "/a.jpg"] gives Hi<img src="/a.jpg"/>. If building fails
		// midway, whatever was appended so far is returned.
		StringBuilder stringBuilder = new StringBuilder();
		try {
			List<RichTextEditor.EditData> editList = mRichEditText.buildEditData();
			for (RichTextEditor.EditData itemData : editList) {
				if (itemData.inputStr != null) {
					stringBuilder.append(itemData.inputStr);
				} else if (itemData.imagePath != null) {
					stringBuilder.append("<img src=\"");
					stringBuilder.append(itemData.imagePath);
					stringBuilder.append("\"/>");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disposes the image-insert subscriptions and the detail-display subscription, so no
		// callback touches views after destruction. A disposed CompositeDisposable also disposes
		// anything added later at once.
		dismissDefaultLoadingDialog();
		insertDisposables.dispose();
		if (mDisposable != null && !mDisposable.isDisposed()) {
			mDisposable.dispose();
		}
		if (compressPicList != null) {
			compressPicList.clear();
		}
	}

	private void getQuestionDetail() {
		if (mQuestionDetailPresenter == null) {
			mQuestionDetailPresenter = new QuestionDetailPresenter(this);
		}
		mQuestionDetailPresenter.getQuestionDetail(mId);
	}

	@Override
	public void onQuestionDetailStart() {
		showDefaultLoadingDialog(getString(R.string.loading_data));
	}

	@Override
	public void onQuestionDetailResult(QuestionDetailResponse response) {
		dismissDefaultLoadingDialog();
		// Null or non-OK responses show a loading-failure toast and leave the question area
		// hidden.
		if (response == null || !response.isOK()) {
			ToastHelper.showCustomToast(getContext(), getString(R.string.loading_data_failed));
			return;
		}
		QuestionDetailResponse.QuestionDetailBean data = response.getData();
		if (data == null) {
			return;
		}
		QuestionDetailResponse.QuestionDetailBean.TQuestionBean bean =
				data.getTquestion();
		if (bean == null) {
			return;
		}
		String title = bean.getQuestionTitle();
		String content = bean.getQuestionContent();
		generateStayTimeInfo(getClass().toString(), "", "detail", title, mId, "answer");
		boolean hasContent = false;
		// The title and the body are shown independently, and the grey separator appears only when
		// at least one of them is non-empty.
		if (!TextUtils.isEmpty(title)) {
			mIssueTitle.setVisibility(View.VISIBLE);
			mIssueTitle.setText(title);
			hasContent = true;
		}
		if (!TextUtils.isEmpty(content)) {
			mSpanRichEditText.setVisibility(View.VISIBLE);
			setRichTextCon(content);
			hasContent = true;
		}
		if (hasContent) {
			mGreyView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onQuestionDetailError(ApiException e) {
		dismissDefaultLoadingDialog();
		ToastHelper.showCustomToast(getContext(), getString(R.string.loading_data_failed));
	}

	/**
	 * Clears mSubTitleRichEditText and then rebuilds it from the given HTML through showDataSync.
	 */
	private void dealWithContent(String contentStr) {
		mSubTitleRichEditText.clearAllLayout();
		showDataSync(contentStr);

	}

	/**
	 * 异步方式显示数据
	 *
	 */
	private void showDataSync(String html) {
		// Splitting runs on the io scheduler and view building runs on the main thread. The
		// subscription is kept in mDisposable, so onDestroy can cancel a pending display.
		Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) {
				showEditData(emitter, html);
			}
		})
				.subscribeOn(Schedulers.io())//生产事件在io
				.observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
				.subscribe(new Observer<String>() {
					@Override
					public void onError(Throwable e) {
						Log.e(TAG, "onError: " + e.getMessage());
					}

					@Override
					public void onSubscribe(Disposable d) {
						mDisposable = d;
					}

					@Override
					public void onNext(String text) {
						try {
							if (mSubTitleRichEditText != null) {
								// A piece holding an img tag with a src becomes an image view at
								// the end of the view; any other piece becomes a text view, so the
								// original order is kept.
								if (text.contains("<img") && text.contains("src=")) {
									//imagePath可能是本地路径，也可能是网络地址
									String path = StringUtils.getImgSrc(text);
									mSubTitleRichEditText.addImageViewAtIndex(mSubTitleRichEditText.getLastIndex(), path);
								} else {
									mSubTitleRichEditText.addTextViewAtIndex(mSubTitleRichEditText.getLastIndex(), text);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * 显示数据到编辑器
	 */
	private void showEditData(ObservableEmitter<String> emitter, String html) {
		try {
			// Splits the HTML at img tags and emits each piece in order, ending with onComplete;
			// any exception is reported through onError instead.
			List<String> textList = StringUtils.cutStringByImgTag(html);
			for (int i = 0; i < textList.size(); i++) {
				String text = textList.get(i);
				emitter.onNext(text);//将事件发送到订阅者
			}
			emitter.onComplete();
		} catch (Exception e) {
			e.printStackTrace();
			emitter.onError(e);
		}
	}

}
