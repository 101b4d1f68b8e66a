/*
 * Shows a dialog that cannot be dismissed by back press or touches outside, offering to install an
 * already downloaded update or to download a new one. It is built from arguments set by
 * newInstance. The main button sends install or download commands to UpdateService, and the cancel
 * button sends a cancel command. While downloading, the fragment registers itself as the service's
 * download listener and rewrites the button text with progress. It unregisters on success, error
 * or cancel. Listener callbacks post their UI changes through the button view. An optional
 * UpdateHintDialogListener is told about cancel clicks and download errors.
 */
package com.valvador.xiaoshixue.main.modules.home.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.update.UpdateService;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.views.ResolveShowBugDialogFragment;

/**
 * 类功能描述: APP更新版本
 * <p>
 */
public class UpdateHintDialogFragment extends ResolveShowBugDialogFragment implements UpdateService.OnDownloadListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_VERSION_NAME = "version_name";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_FORCE_UPDATE = "force_update";
    private static final String EXTRA_FORCE_IS_TEACHER = "isStudent";

    /**
     * Values stored in mType; they pick both the button text and what a click on it does.
     */
    private static final int TYPE_INSTALL = 1;
    private static final int TYPE_UPDATE = 2;

    private TextView tv_update_install;
    private View tv_cancel;
    private View space;

    private String mVersionName;
    private String mMessage;
    private int mType;
    private boolean isForceUpdate;

    private UpdateHintDialogListener mUpdateHintDialogListener;

    /**
     * isInstall true maps to TYPE_INSTALL, false to TYPE_UPDATE; values go into fragment arguments
     * so they survive the fragment being recreated.
     */
    public static UpdateHintDialogFragment newInstance(String versionName, String message, boolean isInstall, boolean forceUpdate) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_VERSION_NAME, versionName);
        bundle.putString(EXTRA_MESSAGE, message);
        bundle.putInt(EXTRA_TYPE, isInstall ? TYPE_INSTALL : TYPE_UPDATE);
        bundle.putBoolean(EXTRA_FORCE_UPDATE,forceUpdate);
        UpdateHintDialogFragment dialogFragment = new UpdateHintDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance.
        mType = bundle.getInt(EXTRA_TYPE);
        isForceUpdate = bundle.getBoolean(EXTRA_FORCE_UPDATE);
        mMessage = bundle.getString(EXTRA_MESSAGE);
        mVersionName = bundle.getString(EXTRA_VERSION_NAME);
        // With this, only the cancel button or a download callback closes the dialog.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onStart because the dialog window exists by then; width comes from a
            // dimension resource, height wraps the content.
            dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.dimen_560), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout supply its own background and
        // shape.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.fragment_update_hint_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_update_install = view.findViewById(R.id.tv_install_or_update);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        space = view.findViewById(R.id.space);
        // Cancel starts hidden; the switch below shows it again only when the update is not
        // forced.
        tv_cancel.setVisibility(View.GONE);
        // Hides cancel when the update is forced.
        checkIsForce(false);
        ((TextView) view.findViewById(R.id.tv_new_version_name)).setText(mVersionName);
        ((TextView) view.findViewById(R.id.tv_update_info)).setText(mMessage);
        // Example: newInstance("2.0", msg, false, true) gives TYPE_UPDATE with force on, so the
        // button reads "立即更新" and cancel plus its spacer are gone; with force off both are
        // visible. Any other mType leaves the layout defaults.
        switch (mType) {
            case TYPE_INSTALL:
                tv_update_install.setText("立即安装");
                tv_cancel.setVisibility(View.GONE);
                if (isForceUpdate){
                    tv_cancel.setVisibility(View.GONE);
                    space.setVisibility(View.GONE);
                } else {
                    tv_cancel.setVisibility(View.VISIBLE);
                    space.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_UPDATE:
                tv_update_install.setText("立即更新");
                if (isForceUpdate){
                    tv_cancel.setVisibility(View.GONE);
                    space.setVisibility(View.GONE);
                } else {
                    tv_cancel.setVisibility(View.VISIBLE);
                    space.setVisibility(View.VISIBLE);
                }
                break;
        }
        tv_update_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mType) {
                    case TYPE_INSTALL:
                        install();
                        break;
                    case TYPE_UPDATE:
                        // Making the button unclickable stops a second tap from starting another
                        // download; cancel is shown so the user can stop, unless checkIsForce
                        // hides it again for a forced update.
                        tv_update_install.setClickable(false);
                        tv_update_install.setText("下载中...");
                        tv_cancel.setVisibility(View.VISIBLE);
                        checkIsForce(true);
                        // Registers as listener before starting the service so no early progress
                        // or result is missed.
                        download();
                        break;
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unregisters and sends the cancel command in either mode, then dismisses with
                // state loss allowed so it works even after onSaveInstanceState, and only then
                // notifies the outer listener.
                cancelDownload();
                dismissAllowingStateLoss();
                if (mUpdateHintDialogListener != null) {
                    mUpdateHintDialogListener.onCancelDownloadClick(v);
                }
            }
        });
    }

    private void checkIsForce(boolean isStart) {
        if (isForceUpdate) {
            tv_cancel.setVisibility(View.GONE);
        }
        if (mType == TYPE_INSTALL) { //安装状态直接返回
            return;
        }
    }

    /**
     * In update mode finishes the host activity, when still attached, and returns true; in install
     * mode does nothing and returns false.
     */
    private boolean checkFinishActivity() {
        if (mType != TYPE_INSTALL) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Only sends the install command; the dialog stays open.
     */
    private void install() {
        UpdateService.start(getActivity(), UpdateService.CMD_INSTALL);
    }

    private void download() {
        UpdateService.addOnDownloadListener(this);
        UpdateService.start(getActivity(), UpdateService.CMD_DOWNLOAD);
    }

    private void cancelDownload() {
        UpdateService.removeOnDownloadListener(this);
        UpdateService.start(getActivity(), UpdateService.CMD_CANCEL);
    }


    @Override
    public void onDownloadError() {
        // Unregisters first so no further callbacks reach this fragment; the outer listener below
        // is called directly on the delivering thread, not posted.
        UpdateService.removeOnDownloadListener(this);
        tv_update_install.post(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
                ToastHelper.showCommonToast(getActivity(), "更新包下载失败");
            }
        });

        if (mUpdateHintDialogListener != null) {
            mUpdateHintDialogListener.onDownloadError(isForceUpdate);
        }
    }

    @Override
    public void onDownloadProgress(final int progress) {
        tv_update_install.post(new Runnable() {
            @Override
            public void run() {
                // Example: progress 42 shows "已下载42%".
                tv_update_install.setText("已下载" + progress + "%");
            }
        });
    }

    @Override
    public void onDownloadSuccess() {
        // Only dismisses; unlike the error path, no outer listener is notified.
        UpdateService.removeOnDownloadListener(this);
        tv_update_install.post(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Held only in a field, not in arguments, so it must be set again if the system recreates the
     * fragment.
     */
    public void setUpdateHintDialogListener(UpdateHintDialogListener updateHintDialogListener) {
        mUpdateHintDialogListener = updateHintDialogListener;
    }

    public interface UpdateHintDialogListener {
        void onCancelDownloadClick(View v);

        void onDownloadError(boolean isForceUpdate);
    }
}
