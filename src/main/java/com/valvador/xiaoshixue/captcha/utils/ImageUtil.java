/*
 * Decodes bitmaps either from Base64 text or from app resources, and resources are decoded at
 * their own density.
 */
package com.valvador.xiaoshixue.captcha.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.LruCache;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {
    private int cacheSize;
    private LruCache<String, Bitmap> mMemoryCache;

    public static Bitmap base64ToBitmap(String base64Data) {
        // Malformed Base64 throws here, and bytes that are not an image make decodeByteArray
        // return null.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap getBitmap(Context context,int vectorDrawableId) {
        Bitmap bitmap = null;
        BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        // The stream is opened only to fill value with the resource's density, then closed unread.
        InputStream is = context.getResources().openRawResource(vectorDrawableId, value);
        try {
            is.close();
        } catch (IOException ignored) {
        }
        sBitmapOptions.inTargetDensity=value.density;
        // With inScaled false and the target density set to that density, the bitmap keeps its
        // pixel size instead of scaling to the screen.
        sBitmapOptions.inScaled = false;
        bitmap = BitmapFactory.decodeResource(context.getResources(),vectorDrawableId,sBitmapOptions);
        return bitmap;
    }
}
