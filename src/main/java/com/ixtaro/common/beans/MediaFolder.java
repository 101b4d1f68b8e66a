/*
 * Pairs a folder name with its media files; the list is stored and returned as the same object, so
 * changes to it are seen by every holder.
 */
package com.ixtaro.common.beans;

import java.util.ArrayList;

/**
 * 按文件夹分组的媒体文件
 */
public class MediaFolder {

    private String folderName;
    private ArrayList<MediaFile> mediaFileList;

    public MediaFolder(String folderName, ArrayList<MediaFile> mediaFileList) {
        this.folderName = folderName;
        this.mediaFileList = mediaFileList;
    }

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<MediaFile> getMediaFileList() {
        return mediaFileList;
    }
}
