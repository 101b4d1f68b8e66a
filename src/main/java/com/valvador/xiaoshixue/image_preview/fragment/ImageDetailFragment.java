/*
 * Shows one image full screen with pinch zoom and offers to save it to the public Pictures
 * directory. newInstance puts an ImageItem into the fragment arguments, and initData reads it back
 * into mImageItem. onActivityCreated then loads that item's original image and keeps the resulting
 * Bitmap in mOriImgBitmap. The long-press handler and saveImage both depend on that bitmap: until
 * loading completes, a long press does nothing. A single tap asks the host activity to go back.
 */
package com.valvador.xiaoshixue.image_preview.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.image_preview.model.ImageItem;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.dialog.CommonAlertDialog;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;
import com.ixtaro.lib_util.FileUtil;
import com.ixtaro.lib_util.MD5;
import com.ixtaro.lib_util.MyLogUtil;
import com.ixtaro.lib_util.StringUtils;
import com.ixtaro.lib_util.img_loader.ImgLoader;
import com.ixtaro.lib_util.img_loader.listener.ImageLoadListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * 大图预览，支持缩放，长按可保存图片到相册
 */
public class ImageDetailFragment extends BaseMvpFragment {

    /**
     * Bundle key for the parcelable ImageItem; newInstance writes it and initData reads it.
     */
    private static final String EXTRA_IMAGE_ITEM = "EXTRA_IMAGE_ITEM";
    /**
     * Request code passed when opening the app's permission settings screen; nothing in this class
     * handles the result.
     */
    private static final int REQ_CODE_PERMISSION_WRITE_STORAGE = 180;

    /**
     * Stays null if the fragment has no arguments. onActivityCreated calls getImageOri on it
     * without a check, so the fragment must be created through newInstance.
     */
    private ImageItem mImageItem;
    /**
     * Null until the image loader reports success; it is the only source that saveImage compresses
     * to disk.
     */
    private Bitmap mOriImgBitmap;

    private PhotoView mImageView;
    private ProgressBar mLoadingBar;
    private ScrollView mScroll;

    /**
     * Puts the item into the arguments Bundle rather than a field, so the Android framework
     * restores it when it recreates the fragment.
     */
    public static ImageDetailFragment newInstance(ImageItem imageItem) {

        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_IMAGE_ITEM, imageItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        Bundle extra = getArguments();
        if (extra != null) {
            mImageItem = extra.getParcelable(EXTRA_IMAGE_ITEM);
        }
    }

    @Override
    public void initView() {
        mImageView = mRootView.findViewById(R.id.image);
        mLoadingBar = mRootView.findViewById(R.id.loading);
        mScroll = mRootView.findViewById(R.id.scroll);
        mScroll.setFocusable(false);
    }

    @Override
    public void initEvent() {

        //单击图片返回
        mImageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // getActivity returns null once the fragment is detached, so a late tap is ignored
                // instead of throwing.
                FragmentActivity activity = getActivity();
                if (null != activity) {
                    activity.onBackPressed();
                }
            }
        });

        try {
            //长按保存图片
            mImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Consumes the long press without showing the dialog while the image is still
                    // loading, because saveImage needs the decoded bitmap.
                    if (mOriImgBitmap == null) {
                        return true;
                    }

                    new BottomDialogFragment.Builder()
                            .addDialogItem(new BottomDialogFragment.DialogItem(getResources().getString(R.string.save_pic_video_into_album), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // If write storage permission is already held, it saves at
                                    // once in the else branch. Otherwise it requests the
                                    // permission at runtime and saves only in the granted
                                    // callback.
                                    if (!AndPermission.hasPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                                        AndPermission.with(getActivity())
                                                .runtime()
                                                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                                .onGranted(new Action<List<String>>() {
                                                    @Override
                                                    public void onAction(List<String> data) {
                                                        saveImage();
                                                    }
                                                })
                                                .onDenied(new Action<List<String>>() {
                                                    @Override
                                                    public void onAction(List<String> data) {
                                                        // When the user has chosen never to be asked again,
                                                        // a dialog explains why the permission is needed.
                                                        // Cancel closes the host activity and confirm opens
                                                        // the system settings.
                                                        if (AndPermission.hasAlwaysDeniedPermission(getActivity(), data)) {
                                                            new CommonAlertDialog
                                                                    .Builder(getActivity())
                                                                    .setTitle(getResources().getString(R.string.dialog_hint_text))
                                                                    .setMessage(getResources().getString(R.string.permission_write_read))
                                                                    .setNegativeText(getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            getActivity().finish();
                                                                        }
                                                                    })
                                                                    .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            // Opens the app's permission settings page, tagged
                                                                            // with REQ_CODE_PERMISSION_WRITE_STORAGE.
                                                                            AndPermission.with(getActivity())
                                                                                    .runtime()
                                                                                    .setting()
                                                                                    .start(REQ_CODE_PERMISSION_WRITE_STORAGE);
                                                                        }
                                                                    })
                                                                    .build().show();
                                                        } else {
                                                            // An ordinary denial, where the user can still be
                                                            // asked again, closes the host activity with no
                                                            // further prompt.
                                                            getActivity().finish();
                                                        }
                                                    }
                                                })
                                                .start();
                                    } else {
                                        saveImage();
                                    }
                                }
                            }))
                            .build()
                            .show(getChildFragmentManager(), "BottomDialogFragment");

                    // Returning true marks the long press as handled, so no click also fires on
                    // this view.
                    return true;
                }
            });
        } catch (Exception e) {
            MyLogUtil.e(TAG, "Exception ->" + e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The original-resolution image is loaded, and that same URL later sets the file format
        // and name in saveImage.
        final String imageUrl = mImageItem.getImageOri();

        //load图片
        ImgLoader.INSTANCE.loadImage(imageUrl, mImageView, new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {
            }

            @Override
            public void onLoadingComplete(Bitmap bm) {
                // Keeping the bitmap here is what makes a later long press and save possible.
                mOriImgBitmap = bm;
                mImageView.setImageBitmap(mOriImgBitmap);
                mScroll.scrollTo(0, -20);
            }

            @Override
            public void onLoadingFailed(Exception e) {
            }
        });
    }

    /**
     * Writes mOriImgBitmap to the public Pictures directory as PNG or JPEG, then tells the user
     * and the media scanner. It is called only after the bitmap check in the long-press handler
     * and after the permission is confirmed.
     */
    private void saveImage() {

        final String imageUrl = mImageItem.getImageOri();

        String suffix = "";

        //获取加载的图片的格式(后缀名-jpg或png等)
        if (StringUtils.isWebUrlString(imageUrl)) {
            suffix = MimeTypeMap.getFileExtensionFromUrl(imageUrl);
        } else {
            suffix = FileUtil.getExtension(imageUrl);
        }

        // The comparison ignores case, so "a.PNG" gives PNG. "a.webp" or a URL with no extension
        // gives false, and those images are stored as JPEG.
        boolean isPng = "png".equalsIgnoreCase(suffix);

        //如果是jpg或未知就按jpg格式存储
        suffix = isPng ? suffix : "jpg";

        // The name is the MD5 of the URL, followed by a random UUID, then the suffix. Saving the
        // same image twice therefore creates two distinct files rather than overwriting the first.
        String name = MD5.getMD5Code(imageUrl)+ UUID.randomUUID()+ "."+suffix;

        //取得Pictrures路径
        File picPath =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // This absolute path is used both for writing and for the scanner URI, so both refer to
        // the same file.
        final String saveAddRess = new File(picPath,name).getAbsolutePath();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(saveAddRess);
            // A quality of 100 gives the best JPEG quality; PNG is lossless and ignores this
            // value.
            mOriImgBitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,100,fos);
            // The success toast shows only the folder, not the generated file name.
            ToastHelper.showToast(getActivity(), "图片已保存至" + picPath.getAbsolutePath()+"文件夹");

            //更新图库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(saveAddRess));
            intent.setData(uri);
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            // Any failure, including a missing directory or a compress error, is logged and shown
            // as a save-failed toast.
            MyLogUtil.e(TAG,"saveImage Exception!",e);
            ToastHelper.showToast(getActivity(),"图片保存失败！");
        } finally {
            // The stream is closed in finally so that the file handle is released on both the
            // success and failure paths.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int layoutId() {
        return R.layout.img_preview_fragment_image_detail;
    }
}
