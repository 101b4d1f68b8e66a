package com.obdevo.lib_imagepicker.loader;

import android.content.Context;

import com.ixtaro.common.beans.MediaFile;
import com.ixtaro.common.beans.MediaFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 把扫描结果分组：第一组是全部，其后每个文件夹一组
 */
public class MediaHandler {

    public static ArrayList<MediaFolder> getImageFolder(Context context, ArrayList<MediaFile> imageFiles) {
        return group("全部图片", imageFiles);
    }

    public static ArrayList<MediaFolder> getVideoFolder(Context context, ArrayList<MediaFile> videoFiles) {
        return group("全部视频", videoFiles);
    }

    private static ArrayList<MediaFolder> group(String allName, ArrayList<MediaFile> files) {
        ArrayList<MediaFolder> folders = new ArrayList<>();
        folders.add(new MediaFolder(allName, files));
        Map<String, ArrayList<MediaFile>> map = new LinkedHashMap<>();
        for (MediaFile file : files) {
            ArrayList<MediaFile> list = map.get(file.getFolderName());
            if (list == null) {
                list = new ArrayList<>();
                map.put(file.getFolderName(), list);
            }
            list.add(file);
        }
        for (Map.Entry<String, ArrayList<MediaFile>> entry : map.entrySet()) {
            folders.add(new MediaFolder(entry.getKey(), entry.getValue()));
        }
        return folders;
    }
}
