/* Stand-in for HtmlTextView (org.sufficientlysecure.htmltextview), which no registry here serves: only the members the app calls. */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.core.content.ContextCompat;

/** Reads an img src as the name of a drawable resource of the app; an unknown name gives no image. */
public class HtmlResImageGetter implements Html.ImageGetter {

    private final Context mContext;

    public HtmlResImageGetter(Context context) {
        mContext = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        int id = mContext.getResources().getIdentifier(source, "drawable", mContext.getPackageName());
        if (id == 0) return null;
        Drawable drawable = ContextCompat.getDrawable(mContext, id);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
