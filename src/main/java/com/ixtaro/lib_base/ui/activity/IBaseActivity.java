/*
 * Activity hooks for pre-content setup, layout id, and view, data and event setup.
 */
package com.ixtaro.lib_base.ui.activity;

import android.os.Bundle;

public interface IBaseActivity {
    void beforeSetContentView(Bundle savedInstanceState);

    int layoutId();

    void initView();

    void initData();

    void initEvent();
}
