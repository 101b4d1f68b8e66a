/*
 * Strips HTML by applying three regular expressions in order and returns plain trimmed text.
 */
package com.ixtaro.lib_util;

import java.util.regex.Pattern;

/**
 * 去掉字符串中的 html 标签
 */
public class DeleteHtmlTagUtil {

    /**
     * The body match is lazy, so each script block ends at its own closing tag and text between
     * two blocks is kept.
     */
    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /**
     * 去掉 script、style 块和所有标签，返回去掉首尾空白的文字；null 返回空串
     */
    public static String delHtmlTag(String htmlStr) {
        if (htmlStr == null) {
            return "";
        }
        // script and style blocks go first so their contents are removed too; the tag pass alone
        // would keep that code as text.
        String text = SCRIPT.matcher(htmlStr).replaceAll("");
        text = STYLE.matcher(text).replaceAll("");
        text = TAG.matcher(text).replaceAll("");
        return text.trim();
    }
}
