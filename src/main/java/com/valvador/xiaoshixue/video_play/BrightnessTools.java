/*
 * Reads the system screen-brightness settings through a ContentResolver using static helpers that
 * never throw. When a read fails, the mode falls back to manual and the level falls back to 0
 * after printing the stack trace.
 */
package com.valvador.xiaoshixue.video_play;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;

/**
 * 获取屏幕亮度的工具类
 */
public class BrightnessTools {

    // 获取当前亮度模式(手动或自动)
    public static int getBrightnessMode(ContentResolver resolver) {
        try {
            return Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
        }
        //默认手动调节模式
        return Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
    }

    /**
     * 获取屏幕亮度
     */
    public static int getScreenBrightness(Activity activity) {
        ContentResolver contentResolver = activity.getContentResolver();
        // 0 is returned when the setting can't be read, so callers can't tell a failed read from a
        // real level of 0.
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightness;
    }

}
