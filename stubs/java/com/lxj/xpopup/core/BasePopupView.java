/* Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: only the members the app calls. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A popup laid over the activity's content view on a dimmed background; a tap on the background
 * dismisses it. The content is built on the first show, then onCreate runs once.
 */
public abstract class BasePopupView extends FrameLayout {

    private boolean mCreated;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setClickable(true);
        setOnClickListener(v -> dismiss());
    }

    /** Builds the popup's own views into this layout. */
    protected abstract void initPopupContent();

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    public BasePopupView show() {
        if (getParent() != null) return this;
        if (!mCreated) {
            mCreated = true;
            initPopupContent();
            // Taps on the content itself must not reach the dismissing background.
            if (getChildCount() > 0) getChildAt(0).setClickable(true);
            onCreate();
        }
        Activity activity = activityOf(getContext());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    public void dismiss() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    public boolean isShow() {
        return getParent() != null;
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    protected View inflateImpl(LayoutParams params) {
        View view = inflate(getContext(), getImplLayoutId(), null);
        addView(view, params);
        return view;
    }
}
