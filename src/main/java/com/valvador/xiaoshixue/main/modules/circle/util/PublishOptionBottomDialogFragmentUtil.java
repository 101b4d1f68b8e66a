/*
 * Builds a three-item bottom sheet for choosing how to publish (take a photo, record a video, or
 * pick from the gallery) and reports each tap through CallBack as one of the int constants below.
 * The caller gets the built dialog back so it can keep or dismiss it. The dialog is shown only
 * when a FragmentManager is supplied.
 */
package com.valvador.xiaoshixue.main.modules.circle.util;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.fragment.app.FragmentManager;

import com.ixtaro.lib_base.dialog.BottomDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description: 底部弹框选项工具
 */
public abstract class PublishOptionBottomDialogFragmentUtil {

    @IntDef(flag = true, value = {
            PUBLISH_OPTION_TAKE_PICTURE,
            PUBLISH_OPTION_CHOOSE_GALLERY_PICTURE,
            PUBLISH_OPTION_RECORD_VIDEO
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PublishOption {

    }

    /**
     * These values are only what the callback receives. They do not match the on-screen order,
     * which is photo, video, gallery.
     */
    public static final int PUBLISH_OPTION_TAKE_PICTURE = 0;
    public static final int PUBLISH_OPTION_CHOOSE_GALLERY_PICTURE = 1;
    public static final int PUBLISH_OPTION_RECORD_VIDEO = 2;

    /**
     * Each item's listener captures callBack when the dialog is built, so a later change to the
     * caller's callback has no effect on this dialog. A null callBack still builds and shows the
     * dialog, but taps report nothing.
     */
    public static BottomDialogFragment showPublishOptionOptionBottomDialogFragment(Context context, FragmentManager fm, CallBack callBack) {

        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment
                .Builder()
                .addDialogItem(new BottomDialogFragment.DialogItem("拍照", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != callBack) {
                            callBack.onPublishOptionClicked(PUBLISH_OPTION_TAKE_PICTURE);
                        }
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem("拍视频", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != callBack) {
                            callBack.onPublishOptionClicked(PUBLISH_OPTION_RECORD_VIDEO);
                        }
                    }
                }))

                .addDialogItem(new BottomDialogFragment.DialogItem("从手机相册选择", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != callBack) {
                            callBack.onPublishOptionClicked(PUBLISH_OPTION_CHOOSE_GALLERY_PICTURE);
                        }
                    }
                }))
                .build();

        // With a null fm the dialog is built but not shown. It is still returned, so the caller
        // can show it later.
        if (null != bottomDialogFragment && null != fm) {
            bottomDialogFragment.show(fm, "ClockOption_BottomDialogFragment");
        }

        return bottomDialogFragment;
    }

    /**
     * Callers should switch on the received constant rather than on the item's position, because
     * the two orders differ.
     */
    public interface CallBack {
        void onPublishOptionClicked(@PublishOption int clockOption);

    }
}
