/*
 * Callbacks for a magnet view's click and removal; FloatingView acts only on click.
 */
package com.valvador.xiaoshixue.main.modules.live.view.floatview;

/**
 * 点击与移除事件
 *
 */

public interface MagnetViewListener {

  void onRemove(FloatingMagnetView magnetView);

  void onClick(FloatingMagnetView magnetView);
}
