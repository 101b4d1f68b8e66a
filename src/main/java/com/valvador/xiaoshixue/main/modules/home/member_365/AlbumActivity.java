/*
 * Shows the album screen, a page with only a header whose left icon closes the activity and whose
 * right icon does nothing. start() opens it without any extras.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valvador.xiaoshixue.R;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.ui.activity.BaseMvpActivity;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;

/**
 * 专辑
 */
public class AlbumActivity extends BaseMvpActivity implements BaseHeader.OnTitleClickListener {
    private Context mContext;

    public static void start(Context context) {
        Intent starter = new Intent(context, AlbumActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_album;
    }

    @Override
    public void initData() {
        // initView reads mContext to fetch the title string, so initData must have run before
        // initView, or that call would be made on null.
        mContext = this;
    }

    @Override
    public void initView() {
        LeftIconHeader leftIconHeader = $(R.id.header);
        leftIconHeader.setOnTitleClickListener(this);

        leftIconHeader.setTitle(mContext.getString(R.string.album));
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }
}
