/*
 * String helpers for null-safe emptiness, http/https detection, and pulling img tags out of
 * HTML-like text. Two precompiled case-insensitive patterns match an img tag and its src value,
 * and both img helpers use the tag pattern.
 */
package com.ixtaro.lib_util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Captures the src value with or without quotes, stopping at a quote, whitespace or '>', so
     * src='a b.png' captures only "a".
     */
    private static final Pattern IMG_SRC = Pattern.compile("src\\s*=\\s*[\"']?([^\"'\\s>]*)", Pattern.CASE_INSENSITIVE);

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否网络地址（http:// 或 https:// 开头，不分大小写）
     */
    public static boolean isWebUrlString(String str) {
        if (str == null) {
            return false;
        }
        // trim lets surrounding spaces pass; toLowerCase uses the default locale.
        String lower = str.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * 取 img 标签的 src 值，没有则返回空串
     */
    public static String getImgSrc(String content) {
        if (content == null) {
            return "";
        }
        Matcher tag = IMG_TAG.matcher(content);
        // Only the first tag is used; without a tag the whole text is searched, so a bare src="x"
        // still returns "x".
        String img = tag.find() ? tag.group() : content;
        Matcher src = IMG_SRC.matcher(img);
        return src.find() ? src.group(1) : "";
    }

    /**
     * 按 img 标签切分：每个 img 标签单独一段，标签之间的文字各为一段，顺序不变，空段不要
     */
    public static List<String> cutStringByImgTag(String targetStr) {
        List<String> splitTextList = new ArrayList<>();
        if (targetStr == null) {
            return splitTextList;
        }
        Matcher matcher = IMG_TAG.matcher(targetStr);
        int lastIndex = 0;
        while (matcher.find()) {
            // Text before a tag is added only when non-empty, so "a<img src=1>b<IMG>" gives ["a",
            // "<img src=1>", "b", "<IMG>"] with no empty segments.
            if (matcher.start() > lastIndex) {
                splitTextList.add(targetStr.substring(lastIndex, matcher.start()));
            }
            splitTextList.add(matcher.group());
            lastIndex = matcher.end();
        }
        // Adds any text after the last tag; empty input gives an empty list.
        if (lastIndex < targetStr.length()) {
            splitTextList.add(targetStr.substring(lastIndex));
        }
        return splitTextList;
    }
}
