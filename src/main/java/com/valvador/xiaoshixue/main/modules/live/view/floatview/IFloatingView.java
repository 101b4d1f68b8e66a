/*
 * Operations for placing, moving and removing the floating player; each returns the FloatingView
 * so calls can be chained.
 */
package com.valvador.xiaoshixue.main.modules.live.view.floatview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface IFloatingView {
  FloatingView remove();

  FloatingView attach(Activity activity);

  FloatingView attach(FrameLayout container);

  FloatingView detach(Activity activity);

  FloatingView detach(FrameLayout container);

  EnFloatingView getView();

  FloatingView layoutParams(ViewGroup.LayoutParams params);

}
