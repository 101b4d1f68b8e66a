/*
 * A dialog that shows a contact name with a QR-code image loaded from a URL. The user can save
 * that image to the public Pictures folder or go on to a modify action. Name, URL and modify
 * callback are set through the Builder before show(). onCreate then fills in the name and starts a
 * background download, which stores the decoded bitmap in a volatile field and posts it to the
 * image view through the hosting Activity. Saving reads that same field, so it works only once the
 * download has finished. It first obtains write-storage permission through AndPermission and
 * offers the settings screen when permission is permanently denied.
 */
package com.valvador.xiaoshixue.video_play.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valvador.xiaoshixue.R;
import com.ixtaro.lib_base.dialog.CommonAlertDialog;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_util.FileUtil;
import com.ixtaro.lib_util.MD5;
import com.ixtaro.lib_util.MyLogUtil;
import com.ixtaro.lib_util.StringUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;

/**
 * 描述：联系人弹窗
 */
public class ContactDialog extends Dialog implements View.OnClickListener {

    /**
     * Request code used when opening the app's permission settings screen after a permanent
     * denial.
     */
    private static final int REQ_CODE_PERMISSION_WRITE_STORAGE = 180;
    private Context mContext;
    private ImageView mIvClose, mIvErWei;
    private TextView mTvName, mTvSave, mTvModify;

    /**
     * Written by the download thread and read on the UI thread by the save path; volatile makes
     * the finished bitmap visible to both.
     */
    private volatile Bitmap mQrCodeBitmap;

    /**
     * Both are read only in onCreate, which runs on the first show(), so they must be set before
     * then.
     */
    private String mName, mErWeiUrl;
    private View.OnClickListener mModifyClickListener;

    public ContactDialog(@NonNull Context context) {
        super(context, R.style.AlertDialogStyle);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_contact);

        mIvClose = findViewById(R.id.iv_close);
        mIvErWei = findViewById(R.id.iv_er_wei);
        mTvName = findViewById(R.id.tv_name);
        mTvModify = findViewById(R.id.tv_modify);
        mTvSave = findViewById(R.id.tv_save);

        mIvClose.setOnClickListener(this);
        mTvSave.setOnClickListener(this);

        mTvModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mModifyClickListener != null) {
                    mModifyClickListener.onClick(v);
                }
                // The dialog closes after the modify callback runs, and also when no callback was
                // set.
                dismiss();
            }
        });

        // The name and the QR download are applied here only, so setters called after the first
        // show have no effect on the view.
        mTvName.setText(mName);

        getBitmap(mErWeiUrl);
    }

    /**
     * Starts a thread that downloads and decodes the image. The value returned is the field as it
     * stands when the thread starts, not the downloaded result; that result reaches the view later
     * through runOnUiThread.
     */
    public Bitmap getBitmap(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // A malformed URL, including a null one, leaves myFileUrl null, so the thread ends
                // without touching the field or the view.
                if (myFileUrl == null) {
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode. That leaves
                    // mQrCodeBitmap null, and the save button then reports failure.
                    mQrCodeBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    // The dialog's Context must be an Activity, because it is cast here to check
                    // its state and to post to the UI thread.
                    Activity activity = (Activity) mContext;
                    // The UI update is skipped when the Activity is finishing or destroyed.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Views may only be touched on the UI thread, which is why this is
                            // posted through runOnUiThread.
                            mIvErWei.setImageBitmap(mQrCodeBitmap);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return mQrCodeBitmap;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setErWeiUrl(String url) {
        this.mErWeiUrl = url;
    }

    public void setModifyClickListener(View.OnClickListener listener) {
        this.mModifyClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only close and save are routed here; the modify text has its own listener, set in
        // onCreate.
        switch (v.getId()) {
            case R.id.tv_save:
                reReQuestPermissionImage();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * 申请存储权限
     */
    private void reReQuestPermissionImage() {
        // Checked before any permission request, so the user is never prompted while there is no
        // bitmap to save yet.
        if (mQrCodeBitmap == null) {
            ToastHelper.showCommonToast(mContext, mContext.getResources().getString(R.string.save_image_failed));
            return;
        }
        // If the permission is already held, the image is saved at once; otherwise AndPermission
        // asks for it and saves on grant.
        if (!AndPermission.hasPermissions(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            AndPermission.with(mContext)
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            saveImage();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // A plain denial does nothing. Only a permanent denial shows the
                            // prompt that offers to open settings.
                            if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                                // 权限被永久拒绝时，询问用户是否去设置中授权。
                                new CommonAlertDialog.Builder(mContext)
                                        .setTitle(mContext.getResources().getString(R.string.dialog_hint_text))
                                        .setMessage(mContext.getResources().getString(R.string.permission_write_read))
                                        .setNegativeText(mContext.getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                                            // Cancel takes no further action.
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        })
                                        .setPositiveText(mContext.getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // 如果用户同意去设置：
                                                AndPermission.with(mContext)
                                                        .runtime()
                                                        .setting()
                                                        .start(REQ_CODE_PERMISSION_WRITE_STORAGE);
                                            }
                                        })
                                        .build()
                                        .show();
                            }
                        }
                    })
                    .start();
        } else {
            saveImage();
        }
    }

    // 保存图片到公共 Pictures 目录
    private void saveImage() {
        String extName;

        // 获取二维码图片链接
        String imgUrl = mErWeiUrl;
        // 根据链接类型获取图片扩展名
        if (StringUtils.isWebUrlString(imgUrl)) {
            extName = MimeTypeMap.getFileExtensionFromUrl(imgUrl);
        } else {
            extName = FileUtil.getExtension(imgUrl);
        }
        // Only "png" (in any case) keeps its extension, and any other or missing extension is
        // saved as JPEG; for example, a URL ending in "a.webp" produces a ".jpg" file.
        boolean isPng = "png".equalsIgnoreCase(extName);
        extName = isPng ? extName : "jpg";
        // The name joins the MD5 of the URL with a random UUID, so saving the same code twice
        // gives two separate files instead of overwriting one.
        String fileName = MD5.getMD5Code(imgUrl) + UUID.randomUUID() + "." + extName;

        File rootFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imgFile = new File(rootFile, fileName);
        String destPath = imgFile.getAbsolutePath();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destPath);
            // Quality 100 matters for JPEG; PNG is lossless and ignores the quality value.
            mQrCodeBitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
            ToastHelper.showToast(mContext, "图片已保存至" + rootFile.getAbsolutePath() + "文件夹");
            // A media-scan broadcast for the new file lets gallery apps list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(destPath));
            intent.setData(uri);
            mContext.sendBroadcast(intent);
            dismiss();
        } catch (Exception e) {
            MyLogUtil.e("saveImage", "saveImage Exception!", e);
            ToastHelper.showToast(mContext, "图片保存失败！");
        } finally {
            // The stream is closed whether or not the write succeeded.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builder only forwards to the dialog's setters. build returns the one instance created in the
     * constructor and does not show it.
     */
    public static class Builder {
        private ContactDialog mContactDialog;

        public Builder(Context context) {
            mContactDialog = new ContactDialog(context);
        }

        public Builder setName(String name) {
            mContactDialog.setName(name);
            return this;
        }

        public Builder setErWeiUrl(String url) {
            mContactDialog.setErWeiUrl(url);
            return this;
        }

        public Builder setModify(View.OnClickListener listener) {
            mContactDialog.setModifyClickListener(listener);
            return this;
        }

        public ContactDialog build() {
            return mContactDialog;
        }
    }
}
