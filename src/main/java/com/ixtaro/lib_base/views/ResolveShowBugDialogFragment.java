/*
 * Shows the dialog normally and, when that commit throws IllegalStateException, adds itself with a
 * state-loss commit instead.
 */
package com.ixtaro.lib_base.views;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * DialogFragment.show() 在宿主已保存状态后提交会抛 IllegalStateException，
 * 这时改用 commitAllowingStateLoss 显示。
 */
public class ResolveShowBugDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // The fallback is a plain add transaction; with commitAllowingStateLoss the dialog can
            // be lost if the host's saved state is restored.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }
}
