/*
 * Wraps java.io.File calls to check, create, recursively delete and measure files, read an
 * extension, and find an app-private directory. Null or empty paths count as absent instead of
 * being passed to File. Results come back as booleans, and an IOException during creation is
 * logged through MyLogUtil rather than thrown.
 */
package com.ixtaro.lib_util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 建好父目录后创建空文件，已存在也算成功
     */
    public static boolean createFile(File file) {
        File parent = file.getParentFile();
        // Returns false only when the parent is missing and mkdirs fails; a null parent needs no
        // directory.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            // The exists check short-circuits, so an existing file succeeds without calling
            // createNewFile, which would return false for it.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            MyLogUtil.e("FileUtil", "createFile failed: " + file, e);
            return false;
        }
    }

    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    /**
     * 删除文件，目录连同其内容一起删除
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, so only directories recurse; children go first
        // because a non-empty directory cannot be deleted, and only this last delete decides the
        // result.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * 取文件扩展名（不带点），没有则返回空串
     */
    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        // Only the name part is searched, so dots in parent folders are ignored: "/a.b/c" gives
        // "", "x.tar.gz" gives "gz", and "x." gives "".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * 应用外部存储私有目录下的子目录（不可用时退回内部 files 目录），不存在则创建
     */
    public static File getExternalFilesDir(Context context, String dirName) {
        File dir = context.getExternalFilesDir(dirName);
        if (dir == null) {
            dir = new File(context.getFilesDir(), dirName);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 文件字节数，不存在为 0
     */
    public static long getFileSize(String path) {
        // File.length is 0 for a missing file, which matches the empty-path case.
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }
}
