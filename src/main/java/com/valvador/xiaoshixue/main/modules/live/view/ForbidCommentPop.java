/*
 * Bottom popup for moderating one user: it shows their avatar and name and offers two timed mutes,
 * a mute-all action, an optional force-exit action and cancel. setData must be called before the
 * popup is first created, because onCreate reads the avatar, name and force-exit flag only once.
 * Every action button stores its own code string in the clicked view's tag, passes that view to
 * the listener from setOpeListener, and then dismisses the popup. The popup still dismisses when
 * no listener is set.
 */
package com.valvador.xiaoshixue.main.modules.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.valvador.xiaoshixue.R;
import com.ixtaro.lib_util.img_loader.ImgLoader;

public class ForbidCommentPop extends BottomPopupView {

    private String avatar;
    private String name;
    private OnClickListener opeListener;
    private boolean showForceExit;

    public ForbidCommentPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // 禁言5分钟
        findViewById(R.id.forbid_comment_pop_tv_5_miu).setOnClickListener(v -> {
            if (opeListener != null) {
                // The listener tells the actions apart only by this tag string, so each button
                // must keep a distinct code.
                v.setTag("1101");
                opeListener.onClick(v);
            }
            dismiss();
        });
        // 禁言15分钟
        findViewById(R.id.forbid_comment_pop_tv_15_miu).setOnClickListener(v -> {
            if (opeListener != null) {
                v.setTag("1102");
                opeListener.onClick(v);
            }
            dismiss();
        });
        // 禁言全部
        findViewById(R.id.forbid_comment_pop_tv_all_miu).setOnClickListener(v -> {
            if (opeListener != null) {
                v.setTag("1100");
                opeListener.onClick(v);
            }
            dismiss();
        });
        // 强制拉下
        View viewForceExit = findViewById(R.id.forbid_comment_pop_tv_force_exit);
        // Visibility is fixed here at creation, so calling setData after the popup is built does
        // not show or hide the force-exit button.
        viewForceExit.setVisibility(showForceExit ? VISIBLE : GONE);
        viewForceExit.setOnClickListener(v -> {
            if (opeListener != null) {
                v.setTag("1200");
                opeListener.onClick(v);
            }
            dismiss();
        });
        // 取消
        findViewById(R.id.forbid_comment_pop_tv_cancel).setOnClickListener(v -> dismiss());

        ImageView ivAvatar = findViewById(R.id.forbid_comment_pop_iv_avatar);
        TextView tvName = findViewById(R.id.forbid_comment_pop_tv_name);
        // An empty or null avatar URL loads the default head drawable instead of a remote image.
        if (TextUtils.isEmpty(avatar)) {
            ImgLoader.INSTANCE.loadCircleImage(R.drawable.iv_head_default, ivAvatar);
        } else {
            ImgLoader.INSTANCE.loadCircleImage(avatar, ivAvatar);
        }

        tvName.setText(name);
    }

    public void setData(String avatar, String name, boolean showForceExit) {
        this.avatar = avatar;
        this.name = name;
        this.showForceExit = showForceExit;
    }

    public void setOpeListener(OnClickListener opeListener) {
        this.opeListener = opeListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.forbid_comment_pop;
    }
}
