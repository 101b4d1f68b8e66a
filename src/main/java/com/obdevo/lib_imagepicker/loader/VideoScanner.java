package com.obdevo.lib_imagepicker.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ixtaro.common.beans.MediaFile;

import java.io.File;
import java.util.ArrayList;

/**
 * 从媒体库查询全部视频，按修改时间倒序
 */
public class VideoScanner {

    private final Context mContext;

    public VideoScanner(Context context) {
        mContext = context;
    }

    public ArrayList<MediaFile> queryMedia() {
        ArrayList<MediaFile> mediaFiles = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DURATION};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return mediaFiles;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                MediaFile mediaFile = new MediaFile();
                mediaFile.setPath(path);
                mediaFile.setMime(cursor.getString(1));
                mediaFile.setDuration(cursor.getLong(2));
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
