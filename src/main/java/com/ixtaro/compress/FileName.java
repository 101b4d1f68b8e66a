/*
 * Holds the subfolder name where compressed photos and videos are cached.
 */
package com.ixtaro.compress;

/**
 * Desc:压缩之后的临时缓存文件夹名字
 */

public class FileName {
 public static final String FILE_TEMP = "temp";
}
