/* Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: only the members the app calls. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

/** A popup whose layout (getImplLayoutId) sits at the bottom of the screen. */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        inflateImpl(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
