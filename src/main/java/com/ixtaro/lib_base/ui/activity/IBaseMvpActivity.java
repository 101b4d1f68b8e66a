/*
 * Marker for MVP activities that adds nothing to IBaseActivity's hooks.
 */
package com.ixtaro.lib_base.ui.activity;

public interface IBaseMvpActivity extends IBaseActivity {
}
