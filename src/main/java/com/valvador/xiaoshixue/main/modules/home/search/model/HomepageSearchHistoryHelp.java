/*
 * Persists up to ten recent homepage search terms in a private SharedPreferences file as one
 * string, with each term followed by "~~". saveSearchHistory puts the term at the front, moving it
 * if already present. getSearchHistory splits the string back into a newest-first list.
 * removeOneSearchHistory overwrites the string with whatever list it is given.
 */
package com.valvador.xiaoshixue.main.modules.home.search.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomepageSearchHistoryHelp {
    private static final String SPLIT_TAG = "~~";
    private static final String SEARCH_HISTORY = "homepage_search_history";
    private static final String PREFERENCE_NAME = "preference_xsx_homepage";

    public static void saveSearchHistory(Context context, String searchHistory) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        // An empty term is ignored and nothing is written.
        if (TextUtils.isEmpty(searchHistory))
            return;
        String history = preferences.getString(SEARCH_HISTORY, "");
        editor = preferences.edit();
        // The first term is stored as "term~~".
        if (TextUtils.isEmpty(history)) {
            editor.putString(SEARCH_HISTORY, searchHistory + SPLIT_TAG);
        } else {
            String[] historys = history.split(SPLIT_TAG);
            List<String> saves = new ArrayList<String>(Arrays.asList(historys));
            if (CollectionUtil.notEmpty(saves)) {
                // A term already present is removed once, so re-adding it at index 0 moves it
                // rather than duplicating it; e.g. "b~~a~~c~~" plus "a" becomes "a~~b~~c~~".
                for (int i = 0; i < saves.size(); i++) {
                    String save = saves.get(i);
                    if (searchHistory.equals(save)) {
                        saves.remove(i);
                        break;
                    }
                }
                saves.add(0, searchHistory);
                // Only the last, oldest entry is dropped; ten stored terms plus a new one make
                // eleven, and the eleventh goes.
                if (CollectionUtil.size(saves) > 10) {
                    saves.remove(CollectionUtil.size(saves) - 1);
                }
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < saves.size(); i++) {
                    builder.append(saves.get(i));
                    builder.append(SPLIT_TAG);
                }
                editor.putString(SEARCH_HISTORY, builder.toString());
            }
        }
        // commit writes synchronously, unlike apply in the other methods.
        editor.commit();
    }

    /**
     * 只删除某一项
     */
    public static void removeOneSearchHistory(Context context, List<String> list) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The list is treated as the whole remaining history, so callers pass it with the item
        // already removed; an empty list clears the stored string instead.
        if (!CollectionUtil.isEmpty(list)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i));
                builder.append(SPLIT_TAG);
            }
            editor.putString(SEARCH_HISTORY, builder.toString());
            editor.apply();
            return;
        }
        clearSearchHistory(context);
    }

    public static void clearSearchHistory(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The empty string is read back by getSearchHistory as an empty list.
        editor.putString(SEARCH_HISTORY, "");
        editor.apply();
    }

    public static List<String> getSearchHistory(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
        String history = preferences.getString(SEARCH_HISTORY, "");
        List<String> saves;
        if (!TextUtils.isEmpty(history)) {
            // String.split drops trailing empty strings, so the "~~" after the last term adds no
            // empty entry.
            String[] historys = history.split(SPLIT_TAG);
            saves = new ArrayList<>(Arrays.asList(historys));
            // A result holding only one empty string becomes an empty list.
            if (saves.size() == 1 && saves.get(0).equals("")) {
                saves.remove(0);
            }
        } else {
            saves = new ArrayList<String>();
        }
        return saves;
    }
}
