/*
 * Keeps recent ask-search keywords as one string in private SharedPreferences, with the "~~" tag
 * after every entry. Saving moves a repeated keyword to the front and caps the list at ten, and
 * reading splits the string back into a mutable list. Removing rewrites the whole string from a
 * list the caller has already edited, and clears the history when that list is empty. All methods
 * are static and reopen the preference file on each call, so no in-memory state is shared.
 */
package com.valvador.xiaoshixue.main.modules.ask.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 问问搜索缓存
 */

public class AskSearchHistoryHelp {

    private static final String PREFERENCE_NAME = "preference_xsx_ask";
    private static final String SEARCH_HISTORY = "ask_search_history";
    /**
     * Every entry is followed by this tag, so the stored string ends with it, and String.split
     * drops the trailing empty piece this leaves.
     */
    private static final String SPLIT_TAG = "~~";

    /**
     * 保存搜索历史
     */
    public static void saveSearchHistory(Context context, String history) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // A null or empty keyword returns here, before anything is written.
        if (TextUtils.isEmpty(history)) {
            return;
        }
        String searchHistory = sharedPreferences.getString(SEARCH_HISTORY, "");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (TextUtils.isEmpty(searchHistory)) {
            // On the first save the stored value is just the keyword plus the tag, e.g. "math~~".
            editor.putString(SEARCH_HISTORY, history + SPLIT_TAG);
        } else {
            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to allow
            // the remove and add below.
            List<String> tempHistories = Arrays.asList(searchHistory.split(SPLIT_TAG));
            List<String> searchHistories = new ArrayList<>(tempHistories);
            if (CollectionUtil.notEmpty(searchHistories)) {
                for (int i = 0; i < searchHistories.size(); i++) {
                    String searchKeyword = searchHistories.get(i);
                    // Only the first equal entry is removed, then the loop stops.
                    if (history.equals(searchKeyword)) {
                        searchHistories.remove(i);
                        break;
                    }
                }
                // Example: stored "a~~b~~c~~", saving "b" gives [b, a, c] and writes "b~~a~~c~~".
                searchHistories.add(0, history);
                /** 最多保存10条搜索记录 */
                if (CollectionUtil.size(searchHistories) > 10) {
                    // Only the last, oldest entry is dropped, so ten stored keywords plus a new
                    // one come back down to ten.
                    searchHistories.remove(CollectionUtil.size(searchHistories) - 1);
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < searchHistories.size(); i++) {
                    sb.append(searchHistories.get(i));
                    sb.append(SPLIT_TAG);
                }
                editor.putString(SEARCH_HISTORY, sb.toString());
            }
        }
        // commit writes synchronously, whereas the other methods use apply.
        editor.commit();
    }

    /**
     * 移除一条搜索记录
     *
     * @param searchHistories 更新之后的搜索记录
     */
    public static void removeOneSearchHistory(Context context, List<String> searchHistories) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (!CollectionUtil.isEmpty(searchHistories)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < searchHistories.size(); i++) {
                sb.append(searchHistories.get(i));
                sb.append(SPLIT_TAG);
            }
            editor.putString(SEARCH_HISTORY, sb.toString());
            // apply queues the write asynchronously, while the in-memory preferences update at
            // once.
            editor.apply();
        } else {
            // An empty list stores "" rather than a lone tag.
            clearSearchHistory(context);
        }
    }

    /**
     * 清除所有搜索记录
     */
    public static void clearSearchHistory(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SEARCH_HISTORY, "");
        editor.apply();
    }

    /**
     * 获取搜索历史记录
     */
    public static List<String> getSearchHistory(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String searchHistory = sharedPreferences.getString(SEARCH_HISTORY, "");
        List<String> searchHistories;
        if (!TextUtils.isEmpty(searchHistory)) {
            List<String> tempHistories = Arrays.asList(searchHistory.split(SPLIT_TAG));
            searchHistories = new ArrayList<>(tempHistories);
            // A single blank entry is removed so the caller gets an empty list rather than one
            // empty keyword.
            if ((searchHistories.size() == 1) && searchHistories.get(0).equals("")) {
                searchHistories.remove(0);
            }
        } else {
            searchHistories = new ArrayList<>();
        }
        return searchHistories;
    }
}
