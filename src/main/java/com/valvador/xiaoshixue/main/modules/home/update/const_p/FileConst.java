/*
 * Holds the fixed names used when downloading and storing an update APK and temporary files, plus
 * one folder name derived from the clock.
 */
package com.valvador.xiaoshixue.main.modules.home.update.const_p;

import com.ixtaro.lib_util.TimeUtil;

public class FileConst {

    /**
     * App 下载更新文件夹名字
     */
    public static final String APP_UPDATE_DIR_NAME = "app_update";
    /**
     * App 下载更新apk文件名
     */
    public static final String APP_UPDATE_DOWNLOAD_FILE_NAME = "xiao_shi_xue.apk";
    public static final String APP_NAME = "xioashi";
    public static final String TYPE_MODULE = "xiaoyingquan";
    /**
     * Computed once, from the time when this class is first initialized, so it stays the same for
     * the rest of the process.
     */
    public static final String TENCENT_DIR_NAME = TimeUtil.formatLongTimeYmd(System.currentTimeMillis());
    public static final String TEMP_DIR_NAME = "ya_suo_temp";

}
