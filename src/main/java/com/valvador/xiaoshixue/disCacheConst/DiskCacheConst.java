/*
 * Holds the names used for the dictionary-type disk cache: a directory name, and a file name built
 * from it.
 */
package com.valvador.xiaoshixue.disCacheConst;

/**
 * 磁盘缓存目录的常量
 */
public class DiskCacheConst {

    /**
     * 字典类型
     */
    public abstract static class DictType{
        public static final String DIR_NAME = "dictType";
        public static final String FILE_NAME = DIR_NAME + "_info";
    }

}
