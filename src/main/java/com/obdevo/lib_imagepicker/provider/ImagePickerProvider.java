/*
 * Extends FileProvider and builds its authority name from the app package name plus a fixed
 * suffix.
 */
package com.obdevo.lib_imagepicker.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

public class ImagePickerProvider extends FileProvider {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
