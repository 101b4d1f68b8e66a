/*
 * Shows a daily picture fetched through a presenter and lets the user stamp a chosen logo and
 * school name onto it, then save the result to the public Pictures folder or share it through the
 * Umeng share API. initView starts the fetch, and the view callbacks store the returned URL in
 * mImgUrl, which every button checks first. Saving and both share buttons run one chain:
 * prepareSaveImage loads the bitmap, requestPermission obtains storage write access, mergeBitmap
 * draws the overlays scaled from the base image size, and saveImage writes the file and then
 * either reports the folder or hands the bitmap to the share helpers. mIsShare and mShareMedia,
 * set by the click handler, carry the chosen action down that chain, while the logo path and name
 * arrive from EditBrandActivity through onActivityResult.
 */
package com.valvador.xiaoshixue.main.modules.mine.everyday;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.mine.iview.IEverydayImgInfoView;
import com.valvador.xiaoshixue.main.modules.mine.model.EverydayResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.EverydayImgInfoPresenter;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_base.dialog.CommonAlertDialog;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_util.FileUtil;
import com.ixtaro.lib_util.MD5;
import com.ixtaro.lib_util.MyLogUtil;
import com.ixtaro.lib_util.StringUtils;
import com.ixtaro.lib_util.TDevice;
import com.ixtaro.lib_util.img_loader.ImgLoader;
import com.ixtaro.lib_util.img_loader.listener.ImageLoadListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class EverydayPictureActivity extends XShiBaseMvpActivity implements BaseHeader.OnTitleClickListener,
        View.OnClickListener, IEverydayImgInfoView {

    /**
     * Created lazily and recreated when missing or detached, so a later fetch never goes through a
     * detached presenter.
     */
    private EverydayImgInfoPresenter mEverydayImgInfoPresenter;

    private Context mContext;
    private ImageView mImageView;
    private ImageView mLogoImageView;
    private TextView mNameTextView;

    /**
     * Stays null until a response that is OK and carries data; onClick refuses every action while
     * it is empty, and saveImage derives the file extension and name from it.
     */
    private String mImgUrl;

    /**
     * Local logo path and school name from the edit screen; an empty value makes mergeBitmap skip
     * that overlay.
     */
    private String mImgPath;
    private String mSchoolName;

    /**
     * Extra keys read from the EditBrandActivity result intent in onActivityResult.
     */
    private static final String SELECT_PICTURE = "select_picture";
    private static final String SCHOOL_NAME = "school_name";

    private static final int REQUEST_CODE_EDIT_BRAND = 1001;

    /**
     * Set by onClick before the save chain starts and read at its end in saveImage and
     * shareToWeChat to choose between saving only and sharing to mShareMedia.
     */
    private boolean mIsShare;
    private SHARE_MEDIA mShareMedia;
    /**
     * Request code passed to the permission settings page when write access was denied for good.
     */
    private static final int REQ_CODE_PERMISSION_WRITE_STORAGE = 0x000000B4;
    /**
     * Size of the base image, written in mergeBitmap before the zoom helpers read it, so those
     * helpers scale overlays relative to the picture currently being merged.
     */
    private int mOriginWidth;
    private int mOriginHeight;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EverydayPictureActivity.class));
    }

    @Override
    public void initData() {
        // initView reads mContext, so it depends on this assignment having run first.
        mContext = this;
        generateStayTimeInfo(this.getClass().toString(), _this().getString(R.string.everyday_picture),
                "module",
                "", "",
                "dailyImg");
    }

    @Override
    public void initView() {
        LeftIconHeader mHeader = $(R.id.everyday_header);
        mHeader.setTitle(mContext.getString(R.string.everyday_picture));
        mHeader.setOnTitleClickListener(this);

        mImageView = $(R.id.everyday_picture);
        mLogoImageView = $(R.id.everyday_school_logo);
        mNameTextView = $(R.id.everyday_school_name);

        $(R.id.everyday_edit_brand).setOnClickListener(this);
        $(R.id.everyday_save_to_local).setOnClickListener(this);
        $(R.id.everyday_share_to_wx).setOnClickListener(this);
        $(R.id.everyday_share_to_pyq).setOnClickListener(this);

        // The fetch starts after the views are bound because the success callback loads the
        // picture into mImageView.
        requestEverydayImgInfo();
    }

    private void requestEverydayImgInfo() {
        if (mEverydayImgInfoPresenter == null || mEverydayImgInfoPresenter.isDetached()) {
            mEverydayImgInfoPresenter = new EverydayImgInfoPresenter(this);
        }

        mEverydayImgInfoPresenter.requestEverydayImgInfo();
    }

    @Override
    public void onEverydayImgInfoStart() {
        showDefaultLoadingDialog(getString(R.string.loading_data));
    }

    @Override
    public void onEverydayImgInfoReturned(EverydayResponse response) {
        // Closes the loading dialog opened by onEverydayImgInfoStart before branching, so it
        // closes on success and failure alike.
        dismissDefaultLoadingDialog();

        if (response.isOK()) {
            EverydayResponse.DataBean data = response.getData();

            // With null data mImgUrl keeps its previous value and the buttons stay blocked if none
            // was loaded yet.
            if (data != null) {
                mImgUrl = data.getUrl();
                ImageHelp.loadRectangleHasCorner(1, mContext, mImgUrl, mImageView);
            }
        } else {
            int statusCode = response.code;
            String statusMsg = response.msg;

            // Falls back to the generic failure text plus the numeric code when the server sends
            // no message.
            if (TextUtils.isEmpty(statusMsg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + statusCode);
            } else {
                ToastHelper.showCommonToast(mContext, statusMsg);
            }
        }
    }

    @Override
    public void onEverydayImgInfoError(ApiException e) {
        // Only closes the dialog; mImgUrl is left unchanged, so the buttons still depend on an
        // earlier successful load.
        dismissDefaultLoadingDialog();
    }

    @Override
    public void onRightClick(View v) {
        //nothing
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_everyday_picture;
    }

    @Override
    public void onClick(View v) {
        // Blocks all four buttons, including brand editing, until a picture URL is known.
        if (TextUtils.isEmpty(mImgUrl)) {
            ToastHelper.showCommonToast(mContext, getResources().getString(R.string.current_page_no_net_picture));
            return;
        }

        switch (v.getId()) {
            case R.id.everyday_edit_brand:
                // The result comes back in onActivityResult under REQUEST_CODE_EDIT_BRAND.
                EditBrandActivity.startActivityForResult(this, REQUEST_CODE_EDIT_BRAND);
                break;
            case R.id.everyday_save_to_local:
                // Each button sets mIsShare (and the target platform) before starting the shared
                // save chain; saveImage reads them when the file is written.
                mIsShare = false;
                prepareSaveImage();
                break;
            case R.id.everyday_share_to_wx:
                mIsShare = true;
                mShareMedia = SHARE_MEDIA.WEIXIN;
                prepareSaveImage();
                break;
            case R.id.everyday_share_to_pyq:
                mIsShare = true;
                mShareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                prepareSaveImage();
                break;
            default:
                break;
        }
    }

    private void prepareSaveImage() {
        // This dialog is closed by one of the failure branches below or by the dismissal scheduled
        // in saveImage's finally block.
        showDefaultLoadingDialog(getString(R.string.pic_crate));

        // Reloads the image from mImgUrl to get a Bitmap to draw on, rather than reading pixels
        // from the view.
        ImgLoader.INSTANCE.loadImage(mImgUrl, mImageView, new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {

            }

            @Override
            public void onLoadingFailed(Exception e) {
                ToastHelper.showCommonToast(mContext,
                        getResources().getString(R.string.do_fail));
                dismissDefaultLoadingDialog();
            }

            @Override
            public void onLoadingComplete(Bitmap loadedImage) {
                // A completed load with no bitmap is treated as a save failure and ends the chain
                // here.
                if (loadedImage == null) {
                    ToastHelper.showCommonToast(mContext,
                            getResources().getString(R.string.save_image_failed));
                    dismissDefaultLoadingDialog();
                    return;
                }
                requestPermission(loadedImage);
            }
        });
    }

    private void requestPermission(final Bitmap bitmap) {
        // With permission already held, merging starts at once; otherwise it waits for the runtime
        // request's granted callback.
        if (AndPermission.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mergeBitmap(bitmap);
        } else {
            AndPermission.with(mContext)
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            mergeBitmap(bitmap);
                        }
                    }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    // Permanently denied: the user is offered the settings page. Denied once: the
                    // chain just ends by closing the loading dialog.
                    if (AndPermission.hasAlwaysDeniedPermission(mContext, data)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new CommonAlertDialog.Builder(mContext)
                                        .setTitle(mContext.getResources().getString(R.string.dialog_hint_text))
                                        .setMessage(mContext.getResources().getString(R.string.permission_write_read))
                                        .setNegativeText(mContext.getResources().getString(R.string.dialog_cancel_text),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Cancelling ends the chain, so the loading dialog
                                                        // must be closed here.
                                                        dismissDefaultLoadingDialog();
                                                    }
                                                })
                                        .setPositiveText(mContext.getResources().getString(R.string.dialog_confirm_text),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Opens the app's permission settings; the loading
                                                        // dialog is not closed on this path.
                                                        AndPermission.with(mContext)
                                                                .runtime()
                                                                .setting()
                                                                .start(REQ_CODE_PERMISSION_WRITE_STORAGE);
                                                    }
                                                }).build().show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDefaultLoadingDialog();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private void mergeBitmap(Bitmap bitmap) {
        // Draws onto a fresh bitmap of the same size and config, leaving the loaded bitmap
        // untouched while overlays are added.
        Bitmap tempBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(tempBitmap);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        // Must be stored before createBitmapByLocalPath and createBitmapByTextView run, because
        // their zoom helpers scale from these values.
        mOriginWidth = bitmap.getWidth();
        mOriginHeight = bitmap.getHeight();
        if (!TextUtils.isEmpty(mImgPath)) {
            Bitmap useBitmap = createBitmapByLocalPath(mImgPath);
            if (useBitmap != null) {
                // The logo's top-left corner is placed proportionally, e.g. a 1080x1920 image puts
                // it at x = (int)(1080 / 1.29) = 837, y = (int)(1920 / 1.2) = 1600.
                canvas.drawBitmap(useBitmap, (int) (mOriginWidth / 1.29), (int) (mOriginHeight / 1.2), null);
            }
        }
        if (!TextUtils.isEmpty(mSchoolName)) {
            Bitmap name = createBitmapByTextView(mNameTextView);
            // Right-aligns the name with a margin of width/34, e.g. width 1080 gives 31 (integer
            // division), so a 300 px wide name bitmap starts at 1080 - 300 - 31 = 749, and its top
            // sits at (int)(1920 / 1.05) = 1828.
            int startWidth = (mOriginWidth / 34);
            int finalStartLocation = mOriginWidth - name.getWidth() - startWidth;
            canvas.drawBitmap(name, finalStartLocation, (int) (mOriginHeight / 1.05), null);
        }
        saveImage(tempBitmap);
    }

    /**
     * Scales to an absolute target size, as each factor is target / current, e.g. a 200x100 bitmap
     * with scaleX 100 and scaleY 50 gets factors 0.5 and 0.5 and becomes 100x50.
     */
    public Bitmap createNewBitmap(float scaleX, float scaleY, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX / bitmap.getWidth(), scaleY / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void saveImage(final Bitmap bitmap) {
        String extension;
        // Web URLs go through MimeTypeMap, other strings through FileUtil.getExtension.
        if (StringUtils.isWebUrlString(mImgUrl)) {
            extension = MimeTypeMap.getFileExtensionFromUrl(mImgUrl);
        } else {
            extension = FileUtil.getExtension(mImgUrl);
        }
        // Only "png" in any letter case keeps its extension and PNG output; anything else,
        // including an empty extension, is saved as a JPEG named ".jpg".
        boolean png = "png".equalsIgnoreCase(extension);
        if (!png) {
            extension = "jpg";
        }
        // The random UUID after the URL hash gives each save its own file, so saving the same
        // picture twice does not overwrite the first copy.
        String imageName = MD5.getMD5Code(mImgUrl) + UUID.randomUUID() + "." + extension;
        File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final String imageFile = new File(pictureDirectory, imageName).getAbsolutePath();

        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG quality; PNG output is lossless and ignores this
            // value.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, outStream);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Asks the media scanner to index the new file so it appears in the gallery.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(imageFile));
                    intent.setData(uri);
                    sendBroadcast(intent);
                    if (mIsShare) {
                        // Kept so the share callback can delete this file once sharing reports a
                        // result.
                        mShareImgPath = uri.getPath();
                        shareToWeChat(bitmap);
                    } else {
                        ToastHelper.showToast(mContext, "图片已保存至" + pictureDirectory.getAbsolutePath() + "文件夹");
                    }
                }
            });
        } catch (Exception e) {
            MyLogUtil.e("saveImage", "saveImage Exception!", e);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showCommonToast(mContext,
                            getResources().getString(R.string.save_image_failed));
                    dismissDefaultLoadingDialog();
                }
            });
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Runs on success and failure alike, so the loading dialog from prepareSaveImage is
            // closed on every path through saveImage.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDefaultLoadingDialog();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, including the one used for the permission settings page, are
        // ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_EDIT_BRAND) {
            if (data != null) {
                // Both fields are replaced by whatever the result carries, null included, while
                // the views below are updated only for non-empty values.
                mImgPath = data.getStringExtra(SELECT_PICTURE);
                mSchoolName = data.getStringExtra(SCHOOL_NAME);

                if (!TextUtils.isEmpty(mImgPath)) {
                    ImageHelp.loadRectangleHasCorner(1, mContext, mImgPath, mLogoImageView);
                }

                if (!TextUtils.isEmpty(mSchoolName)) {
                    mNameTextView.setText(mSchoolName);
                }
            }
        }
    }

    /**
     * Returns null when the file cannot be opened or decoded, and mergeBitmap then skips the logo
     * overlay.
     */
    private Bitmap createBitmapByLocalPath(String path) {
        Bitmap bitmap = null;
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(path));
            bitmap = BitmapFactory.decodeStream(bufferedInputStream);
            bufferedInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap = zoomPathBitmap(bitmap);
        return bitmap;
    }

    private Bitmap zoomPathBitmap(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }
        // The logo becomes a square whose side is the image's shorter side divided by 5.3, e.g.
        // min(1080, 1920) / 5.3 = 203.7, truncated to 203 px.
        int minSideOfRate = (int) (Math.min(mOriginWidth, mOriginHeight) / 5.3);
        bitmap = Bitmap.createScaledBitmap(bitmap,
                minSideOfRate,
                minSideOfRate,
                true);
        return bitmap;
    }

    private Bitmap createBitmapByTextView(TextView textView) {
        textView.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED specs lets the text view report its natural size before its
        // drawing cache is captured.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Bitmap bitmap = Bitmap.createBitmap(textView.getDrawingCache());
        textView.destroyDrawingCache();
        return zoomTextBitmap(bitmap);
    }

    private Bitmap zoomTextBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.i(TAG, "createBitmapByTextView: " + width + "&" + height);
        Matrix matrix = new Matrix();
        int minSideOfRate = Math.min(mOriginWidth, mOriginHeight);
        // Scales the text image relative to a 920 px shorter side, e.g. 1080 gives a zoom of about
        // 1.17 and 720 about 0.78, so the name keeps the same share of the picture at any size.
        float zoom = (float) (minSideOfRate / 920.0);
        matrix.postScale(zoom, zoom);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    private void shareToWeChat(Bitmap bitmap) {
        // Both share targets check for the WEIXIN client; when it is missing the user gets a hint,
        // the package id is passed to TDevice.gotoMarket2, and nothing is shared.
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastHelper.showCommonToast(mContext, R.string.install_wechat_client_hint);
            TDevice.gotoMarket2(mContext, "com.tencent.mm");
            return;
        }

        goToShare(mShareMedia, bitmap);
    }

    private String mShareImgPath = "";

    private void goToShare(SHARE_MEDIA shareMedia, Bitmap bitmap) {
        if (bitmap == null) {
            ToastHelper.showCommonToast(mContext, R.string.share_failed);
            return;
        }

        // Shares the merged bitmap itself, not the saved file; the file on disk only serves the
        // delete step in onResult.
        new ShareAction(this).setPlatform(shareMedia)
                .withMedia(new UMImage(mContext, bitmap))
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {
                        //nothing
                    }

                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {
                        // Once a share reports a result, the copy written by saveImage is deleted
                        // from the Pictures folder, so sharing does not leave a saved image
                        // behind.
                        if (FileUtil.isFileExist(mShareImgPath)) {
                            FileUtil.delete(new File(mShareImgPath));
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                        ToastHelper.showCommonToast(mContext, R.string.share_failed);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {
                        //nothing
                    }
                }).share();
    }

}
