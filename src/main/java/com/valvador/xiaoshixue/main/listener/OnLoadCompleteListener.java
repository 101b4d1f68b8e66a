/*
 * Callback that receives a type string and the Bitmap that finished loading.
 */
package com.valvador.xiaoshixue.main.listener;

import android.graphics.Bitmap;

public interface OnLoadCompleteListener {
    void onLoadComplete(String type, Bitmap bitmap);
}
