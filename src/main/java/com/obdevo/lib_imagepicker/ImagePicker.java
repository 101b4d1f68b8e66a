package com.obdevo.lib_imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.ixtaro.common.manager.SelectionManager;
import com.obdevo.lib_imagepicker.activity.ImagePickerActivity;
import com.obdevo.lib_imagepicker.utils.ImageLoader;

/**
 * 图片/视频选择器入口：链式设置后 start，选中的路径以 "selectItems" 返回，
 * 选的是视频时 "selectVideo" 为 true
 */
public class ImagePicker {

    private static volatile ImagePicker mImagePicker;

    private String mTitle;
    private boolean mShowCamera;// 选择页不提供拍照格（调用方都传 false）
    private boolean mShowImage = true;
    private boolean mShowVideo = true;
    private boolean mFilterGif;
    private int mMaxCount = 1;
    private boolean mSingleType;
    private ImageLoader mImageLoader;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (mImagePicker == null) {
            synchronized (ImagePicker.class) {
                if (mImagePicker == null) {
                    mImagePicker = new ImagePicker();
                }
            }
        }
        return mImagePicker;
    }

    public ImagePicker setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        mShowCamera = showCamera;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        mShowImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        mShowVideo = showVideo;
        return this;
    }

    public ImagePicker filterGif(boolean filterGif) {
        mFilterGif = filterGif;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    /**
     * 只能选一种类型：选了图片就不能再选视频，反之亦然
     */
    public ImagePicker setSingleType(boolean singleType) {
        mSingleType = singleType;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        SelectionManager.getInstance().removeAll();
        SelectionManager.getInstance().setMaxCount(mMaxCount);
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isShowImage() {
        return mShowImage;
    }

    public boolean isShowVideo() {
        return mShowVideo;
    }

    public boolean isFilterGif() {
        return mFilterGif;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public boolean isSingleType() {
        return mSingleType;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
