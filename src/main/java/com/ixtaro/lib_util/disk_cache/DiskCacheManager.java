/*
 * Stores one object per class as JSON in a disk_cache folder under the app cache dir, keyed by the
 * fully qualified class name, through a lazily created singleton with one Gson. Saving and reading
 * are synchronized on the instance, so calls through it do not interleave. The path comes from
 * BaseUtil's application context, which must be available before any call.
 */
package com.ixtaro.lib_util.disk_cache;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixtaro.lib_base.util.BaseUtil;
import com.ixtaro.lib_util.MyLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * 磁盘缓存：每个类型的对象以 JSON 存成应用缓存目录下 disk_cache/类名.json，一个类型只存最新的一份
 */
public class DiskCacheManager {

    private static final String TAG = "DiskCacheManager";
    private static final String DIR_NAME = "disk_cache";

    /**
     * volatile with double-checked locking makes the fully built instance visible to every thread.
     */
    private static volatile DiskCacheManager sInstance;
    private final Gson mGson = new Gson();

    private DiskCacheManager() {
    }

    public static DiskCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (DiskCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new DiskCacheManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 保存（覆盖）该对象类型的缓存，null 不保存
     */
    public synchronized void saveCacheData(Object data) {
        if (data == null) {
            return;
        }
        // Keyed by the runtime class, so a subclass instance is saved under the subclass name and
        // must be read back with that class.
        File file = getCacheFile(data.getClass());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // FileOutputStream truncates, so each save replaces the old JSON entirely;
        // try-with-resources closes the writer on every path.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            mGson.toJson(data, writer);
        } catch (IOException e) {
            MyLogUtil.e(TAG, "saveCacheData failed: " + file, e);
        }
    }

    /**
     * 读取该类型的缓存，没有或读不出来返回 null
     */
    public synchronized <T> T getCacheData(Class<T> clazz) {
        File file = getCacheFile(clazz);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, which callers receive like a missing cache.
            return mGson.fromJson(reader, clazz);
        } catch (IOException | JsonSyntaxException e) {
            // Malformed JSON is logged and gives null; the file is left in place.
            MyLogUtil.e(TAG, "getCacheData failed: " + file, e);
            return null;
        }
    }

    private File getCacheFile(Class<?> clazz) {
        File dir = new File(BaseUtil.getAppContext().getCacheDir(), DIR_NAME);
        // A class a.b.User maps to disk_cache/a.b.User.json; nested classes keep their '$' in the
        // name.
        return new File(dir, clazz.getName() + ".json");
    }
}
