package com.obdevo.lib_imagepicker.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ixtaro.common.beans.MediaFile;
import com.obdevo.lib_imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;

/**
 * 从媒体库查询全部图片，按修改时间倒序
 */
public class ImageScanner {

    private final Context mContext;

    public ImageScanner(Context context) {
        mContext = context;
    }

    public ArrayList<MediaFile> queryMedia() {
        ArrayList<MediaFile> mediaFiles = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return mediaFiles;
        }
        boolean filterGif = ImagePicker.getInstance().isFilterGif();
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String mime = cursor.getString(1);
                if (path == null || (filterGif && "image/gif".equals(mime))) {
                    continue;
                }
                MediaFile mediaFile = new MediaFile();
                mediaFile.setPath(path);
                mediaFile.setMime(mime);
                File parent = new File(path).getParentFile();
                mediaFile.setFolderName(parent == null ? "" : parent.getName());
                mediaFiles.add(mediaFile);
            }
        } finally {
            cursor.close();
        }
        return mediaFiles;
    }
}
