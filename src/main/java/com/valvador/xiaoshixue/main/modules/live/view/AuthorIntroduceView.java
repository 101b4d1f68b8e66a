/*
 * Shows a room host's avatar, nickname, description and a follow check box, all filled from a
 * RoomBean passed to setDate. A tap on the check box writes the new follow flag back into that
 * same bean and then, if a listener was given to setFollowListener, hands it the tapped view with
 * the bean attached as its tag.
 */
package com.valvador.xiaoshixue.main.modules.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.live.model.RoomBean;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import io.reactivex.annotations.Nullable;

public final class AuthorIntroduceView extends RelativeLayout {

    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvDesc;
    private CheckBox cbxFollow;
    private OnClickListener followListener;

    public AuthorIntroduceView(Context context) {
        this(context, null);
    }

    public AuthorIntroduceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthorIntroduceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_author_introduce_view, this);
        ivAvatar = view.findViewById(R.id.author_introduce_iv_avatar);
        tvName = view.findViewById(R.id.author_introduce_tv_name);
        tvDesc = view.findViewById(R.id.author_introduce_tv_desc);
        cbxFollow = view.findViewById(R.id.author_introduce_cbx_follow_btn);
    }

    /**
     * A null bean returns at once, so the views keep whatever they showed before. Each call
     * replaces the check box's click listener, so only the bean from the latest call is updated on
     * taps.
     */
    public void setDate(final RoomBean bean) {
        if (bean == null) return;
        ImgLoader.INSTANCE.loadCircleImage(bean.getAvatar(), R.drawable.iv_head_default, ivAvatar);
        tvName.setText(bean.getNickName());
        // An empty or null remark shows a fixed placeholder text instead of a blank line.
        tvDesc.setText(TextUtils.isEmpty(bean.getRemark()) ? "暂无简介" : bean.getRemark());
        cbxFollow.setVisibility(VISIBLE);
        cbxFollow.setChecked(bean.hasFollow());
        cbxFollow.setOnClickListener(v -> {
            // By the time this click listener runs, the CheckBox has already toggled itself, so
            // the new checked state maps to "0" and the new unchecked state maps to "1".
            String isFollow = cbxFollow.isChecked() ? "0" : "1";
            bean.setIsFollow(isFollow);
            if (followListener != null) {
                // The bean rides on the view's tag because OnClickListener only receives a View.
                v.setTag(bean);
                followListener.onClick(v);
            }
        });
    }

    /**
     * The listener is read at tap time, so setting it before or after setDate both work.
     */
    public void setFollowListener(OnClickListener followListener) {
        this.followListener = followListener;
    }
}
