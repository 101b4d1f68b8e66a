/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry serves here.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * x, y: tap position relative to the view, from 0 to 1
     */
    void onPhotoTap(ImageView view, float x, float y);
}
