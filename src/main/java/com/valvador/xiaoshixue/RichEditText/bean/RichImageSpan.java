/*
 * Image span that draws a bitmap but reports the Uri it was built with as its source.
 */
package com.valvador.xiaoshixue.RichEditText.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.style.ImageSpan;

public class RichImageSpan extends ImageSpan {
    private Uri mUri;

    public RichImageSpan(Context context, Bitmap b, Uri uri) {
        super(context, b);
        mUri = uri;
    }

    @Override
    public String getSource() {
        // Needs a non-null uri from the constructor.
        return mUri.toString();
    }
}
