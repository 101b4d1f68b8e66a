/*
 * Holds the home page item type strings and a check of whether a type is one of the four album
 * kinds.
 */
package com.ixtaro.lib_util;

import android.text.TextUtils;

/**
 * 公共常量
 */
public class CommonAppConst {

    /**
     * 首页
     */
    public abstract static class Homepage {
        public static final String TYPE_VIDEO_ALBUM = "video_album";
        public static final String TYPE_AUDIO_ALBUM = "audio_album";
        public static final String TYPE_TEXT_ALBUM = "text_album";
        public static final String TYPE_COURSE_ALBUM = "course_album";

        /**
         * 是否属于专栏（视频、音频、图文专栏和课程专栏）
         */
        public static boolean belongToAlbum(String type) {
            // TextUtils.equals is null-safe, so a null type returns false. Matching is exact and
            // case-sensitive, so Video_Album is not an album.
            return TextUtils.equals(type, TYPE_VIDEO_ALBUM)
                    || TextUtils.equals(type, TYPE_AUDIO_ALBUM)
                    || TextUtils.equals(type, TYPE_TEXT_ALBUM)
                    || TextUtils.equals(type, TYPE_COURSE_ALBUM);
        }
    }
}
