/*
 * Persists recent search keys in one SharedPreferences string, with each entry followed by "~~",
 * so the keys a then b are stored as "a~~b~~". saveSearchHistory moves a key to the front and
 * trims the list to ten. removeOneSearchHistory writes back a whole list the caller has already
 * edited, clearSearchHistory empties the string, and getSearchHistory splits it into a modifiable
 * list. All methods use the same file and key, so a list read by getSearchHistory can be edited
 * and passed straight to removeOneSearchHistory.
 */
package com.valvador.xiaoshixue.main.modules.home.search.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索历史帮助类
 */
public class SearchHistoryHelp {

    // 存储的文件名
    private static final String PREFERENCE_NAME = "preference_name_xsx";
    private static final String SEARCH_HISTORY = "search_history_xsx";
    // 记录和记录之间用这个符号隔开，如果在搜索内容中存在该字符，可能导致功能异常
    private static final String SPLIT_TAG = "~~";


    /**
     * 保存一条搜索记录
     */
    public static void saveSearchHistory(Context context, String searchKey) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Empty or null keys are ignored before anything is read or written.
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }

        String history = sp.getString(SEARCH_HISTORY, "");
        SharedPreferences.Editor editor = sp.edit();
        if (TextUtils.isEmpty(history)) {
            StringBuilder historyBuilder = new StringBuilder();
            historyBuilder.append(searchKey);
            historyBuilder.append(SPLIT_TAG);
            editor.putString(SEARCH_HISTORY, historyBuilder.toString());
        } else {
            // split drops the trailing empty piece left by the final "~~", so "b~~a~~" parses to
            // [b, a].
            List<String> list = Arrays.asList(history.split(SPLIT_TAG));
            List<String> cacheList = new ArrayList<>(list);
            if (CollectionUtil.notEmpty(cacheList)) {
                // 在集合里面寻找是否存在内容相同的记录，如果存在则删除。
                for (int i = 0; i < cacheList.size(); i++) {
                    String historyKey = cacheList.get(i);
                    // Example: with stored [b, a] and key a, a is removed and then reinserted at
                    // the front, giving "a~~b~~"; only the first match is removed.
                    if (searchKey.equals(historyKey)) {
                        cacheList.remove(i);
                        break;
                    }
                }
                cacheList.add(0, searchKey);

                // 只保留十条搜索历史记录
                if (CollectionUtil.size(cacheList) > 10) {
                    // When the list held ten, adding one makes eleven, and removing the last
                    // (oldest) entry brings it back to ten.
                    cacheList.remove(CollectionUtil.size(cacheList) - 1); // 删除最后一条记录
                }

                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < cacheList.size(); i++) {
                    builder.append(cacheList.get(i));
                    builder.append(SPLIT_TAG);
                }
                editor.putString(SEARCH_HISTORY, builder.toString());
            }
        }
        // commit writes synchronously here, while the other methods use the asynchronous apply.
        editor.commit();
    }

    /**
     * 从集合里面删除其中一条记录
     */
    public static void removeOneSearchHistory(Context context, List<String> searchList) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if (!CollectionUtil.isEmpty(searchList)) {
            // 重新转换成字符串
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < searchList.size(); i++) {
                builder.append(searchList.get(i));
                builder.append(SPLIT_TAG);
            }
            edit.putString(SEARCH_HISTORY, builder.toString());
            edit.apply();
        } else {
            clearSearchHistory(context);
        }
    }

    /**
     * 清除所有搜索记录
     */
    public static void clearSearchHistory(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(SEARCH_HISTORY, "");
        edit.apply();
    }

    /**
     * 获取搜索记录
     */
    public static List<String> getSearchHistory(Context context) {
        List<String> searchKeys;
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String history = sp.getString(SEARCH_HISTORY, "");
        if (!TextUtils.isEmpty(history)) {
            String[] historyStrings = history.split(SPLIT_TAG);
            List<String> list = Arrays.asList(historyStrings);
            searchKeys = new ArrayList<>(list); // Arrays.asList()返回的列表不可增删，复制为可修改的ArrayList
            // Drops a lone empty entry so callers get an empty list instead of a list holding one
            // empty string.
            if (searchKeys.size() == 1 && searchKeys.get(0).equals("")) {
                searchKeys.remove(0);
            }
        } else {
            searchKeys = new ArrayList<>();
        }
        return searchKeys;
    }


}
