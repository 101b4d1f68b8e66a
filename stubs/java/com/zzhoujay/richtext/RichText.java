/* Stand-in for the zzhoujay RichText library (com.zzhoujay.richtext), which no registry serves here. */
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders an HTML string into a TextView. Images are not fetched: each one is drawn as a grey
 * placeholder of the requested size (with a border when showBorder is on).
 */
public class RichText {

    /** Width or height that fills the TextView. */
    public static final int MATCH_PARENT = Integer.MAX_VALUE;
    /** Height that follows the width (16:9). */
    public static final int WRAP_CONTENT = Integer.MIN_VALUE;

    private static final Map<Object, List<RichText>> sBound = new HashMap<>();
    private static File sCacheDir;

    private final String mSource;
    private final boolean mShowBorder;
    private final int mWidth;
    private final int mHeight;
    private TextView mTextView;

    private RichText(Builder builder) {
        mSource = builder.source;
        mShowBorder = builder.showBorder;
        mWidth = builder.width;
        mHeight = builder.height;
    }

    /**
     * Sets the directory the library keeps its cache in (cacheDir/richText).
     */
    public static void initCacheDir(Context context) {
        sCacheDir = new File(context.getCacheDir(), "richText");
        sCacheDir.mkdirs();
    }

    public static Builder from(String source) {
        return new Builder(source);
    }

    /**
     * Drops every RichText bound to the tag and detaches them from their TextViews.
     */
    public static synchronized void clear(Object tag) {
        List<RichText> list = sBound.remove(tag);
        if (list != null) {
            for (RichText richText : list) {
                richText.mTextView = null;
            }
        }
    }

    private static synchronized void bind(Object tag, RichText richText) {
        List<RichText> list = sBound.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            sBound.put(tag, list);
        }
        list.add(richText);
    }

    private void render(final TextView textView) {
        mTextView = textView;
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return placeholder(textView);
            }
        };
        String html = mSource == null ? "" : mSource;
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            spanned = Html.fromHtml(html, imageGetter, null);
        }
        textView.setText(spanned);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private Drawable placeholder(TextView textView) {
        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (available <= 0) {
            available = textView.getResources().getDisplayMetrics().widthPixels;
        }
        int width = mWidth == MATCH_PARENT || mWidth <= 0 ? available : Math.min(mWidth, available);
        int height = mHeight == WRAP_CONTENT || mHeight <= 0 ? width * 9 / 16 : mHeight;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.LTGRAY);
        if (mShowBorder) {
            drawable.setStroke(2, Color.DKGRAY);
        }
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    public static class Builder {
        private final String source;
        private Object tag;
        private boolean showBorder = true;
        private int width = MATCH_PARENT;
        private int height = WRAP_CONTENT;

        Builder(String source) {
            this.source = source;
        }

        /**
         * Ties the result to a tag (an activity, a holder...) so that clear(tag) releases it.
         */
        public Builder bind(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder showBorder(boolean showBorder) {
            this.showBorder = showBorder;
            return this;
        }

        /**
         * Image size in pixels; MATCH_PARENT and WRAP_CONTENT as above.
         */
        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public RichText into(TextView textView) {
            RichText richText = new RichText(this);
            if (tag != null) {
                RichText.bind(tag, richText);
            }
            richText.render(textView);
            return richText;
        }
    }
}
