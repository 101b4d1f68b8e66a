/*
 * Compresses a batch of image paths with Luban and reports one combined result to the view.
 * compressPicture fills in the size threshold and output folder if they are unset. Each per-file
 * Luban callback then appends either the compressed file's path or the source path to mPhotoPaths
 * and advances mCurrentCount. When the count reaches mOriginalSize, the view gets the list, or an
 * error if every file failed. The counters and list then reset so the presenter can run another
 * batch; they describe a single batch at a time.
 */
package com.ixtaro.compress.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.ixtaro.compress.FileName;
import com.ixtaro.compress.iview.ICompressPhotoView;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 压缩图片
 */

public class CompressPhotoPresenter extends BasePresenter<ICompressPhotoView> {
    /**
     * 忽略的文件大小
     */
    private static final int DEFAULT_IGNORE_PHOTO_SIZE = 10;

    private int mCurrentCount = 0;//当前已处理的文件数
    private int mOriginalSize = 0; //图片总数
    private int mErrorCount = 0;//错误的图片总数
    /**
     * -1 marks the value as unset, and compressPicture then applies DEFAULT_IGNORE_PHOTO_SIZE. It
     * is passed to Luban's ignoreBy as the size below which a file is left as is.
     */
    private int mDefaultIgnorePictureSize = -1;//忽略的文件大小
    /**
     * Created lazily and reused across batches. It is cleared right after each result callback, so
     * a view that keeps the delivered list must copy it.
     */
    private List<String> mPhotoPaths; //压缩之后的新文件集合
    private String mTargetDirName = "";//压缩之后生成的位置
    private boolean mHasCompressPictureError;


    public CompressPhotoPresenter(ICompressPhotoView view) {
        super(view);
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Request code 1 and this read/write pair are what verifyStoragePermissions asks for.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * 图片压缩
     */
    public void compressPicture(Context context, final List<String> photoPaths) {
        // A null or empty list reports an error at once with a bare Throwable, before any state is
        // touched.
        if (CollectionUtil.isEmpty(photoPaths)) {
            mView.get().onCompressPictureError(new Throwable());
            return;
        }
        if (mPhotoPaths == null) {
            mPhotoPaths = new ArrayList<>();
        }

        if (mDefaultIgnorePictureSize == -1) {
            mDefaultIgnorePictureSize = DEFAULT_IGNORE_PHOTO_SIZE;
        }

        // An empty target, which is the initial value, falls back to the temp folder under the
        // external files area.
        if (TextUtils.isEmpty(mTargetDirName)) {
            mTargetDirName = createdDefaultSaveFile(context);
        }

        // Target count for the callbacks: one callback per path, success or error, is what
        // completes the batch.
        mOriginalSize = photoPaths.size();

        if (!isDetached()) {
            mView.get().onCompressPictureStart();
        }

        //LUBAN库压缩图片
        Luban.with(context).load(photoPaths)
                .ignoreBy(mDefaultIgnorePictureSize)
                .setTargetDir(mTargetDirName).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // A result that is not an existing file falls back to the source path, so the list
                // gets exactly one entry per callback.
                if (file.isFile() && file.exists()) { //如果是文件 存放压缩的路径 不是文件 存放源文件
                    mPhotoPaths.add(file.getAbsolutePath());
                } else {
                    // The running count doubles as the index into photoPaths, so this relies on
                    // Luban reporting files in the order they were loaded.
                    mPhotoPaths.add(photoPaths.get(mCurrentCount)); //不需要压缩存放源文件
                }
                mCurrentCount++;
                // Example: 3 photos that all succeed bring mCurrentCount to 3 on the third
                // callback, the view gets three paths, and the state resets.
                if (mCurrentCount == mOriginalSize) { //所有的图片经过压缩接口返回 通知View 压缩成功
                    mView.get().onCompressPictureSuccess(mPhotoPaths);
                    mCurrentCount = 0;
                    mErrorCount = 0;
                    mPhotoPaths.clear();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Example: 3 photos where the second fails give [compressed1, source2,
                // compressed3] and mErrorCount 1, so success is reported; only 3 failures out of 3
                // report the error.
                mPhotoPaths.add(photoPaths.get(mCurrentCount));
                mCurrentCount++;
                mErrorCount++;
                // Once every image has a callback, reports an error when all of them failed;
                // otherwise the gathered paths are delivered. The state is then reset.
                if (mCurrentCount == mOriginalSize) {
                    if (mErrorCount == mOriginalSize) { //所有图片全部压缩失败了
                        mView.get().onCompressPictureError(throwable);
                    } else {
                        mView.get().onCompressPictureSuccess(mPhotoPaths); //通知View
                    }
                    mCurrentCount = 0;
                    mErrorCount = 0;
                    mPhotoPaths.clear();
                }
            }
        }).launch();

    }

    /**
     * 清除压缩文件和压缩文件夹
     */
    public void deleteCompressPhoto(List<String> paths) {
        // A null or empty list does nothing. Lists from onCompressPictureSuccess can hold source
        // paths for skipped or failed files, and those would be passed to FileUtil.delete too.
        if (!CollectionUtil.isEmpty(paths)) {
            for (String path : paths) {
                FileUtil.delete(path);
            }
        }
    }

    /**
     * 验证写入权限
     */
    private static void verifyStoragePermissions(Activity activity) {
        try {
            // Asks for both read and write only when write is not yet granted; any exception is
            // printed rather than rethrown.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建temp压缩文件夹路径
     */
    private String createdDefaultSaveFile(Context context) {
        // Resolves the temp subfolder through FileUtil; it is used only when no target folder was
        // set.
        return FileUtil.getExternalFilesDir(context, FileName.FILE_TEMP).getAbsolutePath();
    }


    /**
     * 默认忽略的图片大小
     */
    public void setDefaultIgnorePictureSize(int mDefaultIgnorePictureSize) {
        // Takes effect on the next compressPicture; passing -1 makes it fall back to the default.
        this.mDefaultIgnorePictureSize = mDefaultIgnorePictureSize;
    }

    /**
     * 压缩图片的路径
     */
    public void setTargetDirName(String mTargetDirName) {
        // An empty or null string here makes compressPicture fall back to the temp folder.
        this.mTargetDirName = mTargetDirName;
    }


}
