package com.valvador.xiaoshixue.RichEditText.handle;

import android.text.Html;
import android.text.Spanned;

/**
 * html 转 Spanned，图片由 imageGetter 提供
 */
public class CustomHtml {

    private CustomHtml() {
    }

    public static Spanned fromHtml(String source, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return Html.fromHtml(source, flags, imageGetter, tagHandler);
    }
}
