/*
 * Callback that is handed a selected piece of text as a CharSequence.
 */
package com.ixtaro.lib_base.library;

public interface OnSelectListener {
    void onTextSelected(CharSequence text);
}
