/*
 * Static helpers to read an image's size without decoding pixels, scale a bitmap with optional
 * recycling of the source, and write a bitmap to a file whose format follows the extension.
 */
package com.ixtaro.lib_base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.ixtaro.lib_util.FileUtil;
import com.ixtaro.lib_util.MyLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具
 */
public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    /**
     * 只读图片头得到宽高（x 为宽，y 为高），读不出为 0
     */
    public static Point getBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: decodeFile returns null and just fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // On failure the out sizes are -1, which Math.max turns into 0, so an unreadable file
        // gives (0, 0).
        return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * 缩放到 newWidth x newHeight；recycle 为 true 时回收原图
     */
    public static Bitmap getBitmapNewSize(Bitmap bitmap, int newWidth, int newHeight, boolean recycle) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        // createScaledBitmap can return the source itself when the size is unchanged, and
        // recycling it then would ruin the result.
        if (recycle && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 按路径扩展名存成 png，其余存成 jpg
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        FileUtil.createFile(file);
        // Example: "a.PNG" saves as PNG; "a.webp" or no extension saves as JPEG.
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(FileUtil.getExtension(path))
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream fos = new FileOutputStream(file)) {
            return bitmap.compress(format, 90, fos);
        } catch (IOException e) {
            MyLogUtil.e(TAG, "saveBitmap failed: " + path, e);
            return false;
        }
    }
}
