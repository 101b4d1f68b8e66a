/*
 * A single shared slot, reached through getInstance, where one screen stores a media list and
 * another reads it back.
 */
package com.ixtaro.common.utils;

import com.ixtaro.common.beans.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 把媒体列表交给预览页（列表太大不放进 Intent）
 */
public class DataUtil {

    private static volatile DataUtil mDataUtil;

    /**
     * Starts empty; setMediaData swaps in the caller's list itself rather than a copy, and
     * getMediaData returns that same list.
     */
    private List<MediaFile> mMediaFileList = new ArrayList<>();

    private DataUtil() {
    }

    public static DataUtil getInstance() {
        if (mDataUtil == null) {
            synchronized (DataUtil.class) {
                if (mDataUtil == null) {
                    mDataUtil = new DataUtil();
                }
            }
        }
        return mDataUtil;
    }

    public List<MediaFile> getMediaData() {
        return mMediaFileList;
    }

    public void setMediaData(List<MediaFile> mediaData) {
        mMediaFileList = mediaData;
    }
}
