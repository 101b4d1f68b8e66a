/*
 * Settings screen that shows the app's cache size, clears the cache on request and logs the user
 * out through a server delete call. initView wires the header, the clear-cache row and the exit
 * button, then starts the size calculation. Three presenters report back through the view
 * callbacks implemented here. The isCalculating flag links the calculation callbacks to the
 * clear-cache click, so clearing waits until a size or an error has arrived. A successful delete
 * response wipes the stored user, resets statistics and returns to the login screen.
 */
package com.valvador.xiaoshixue.main.modules.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.login.LoginActivity;
import com.valvador.xiaoshixue.main.modules.home.event.UpdateComplainEvent;
import com.valvador.xiaoshixue.main.modules.mine.iview.ICalculateCacheSizeView;
import com.valvador.xiaoshixue.main.modules.mine.iview.IClearCacheSizeView;
import com.valvador.xiaoshixue.main.modules.mine.iview.IDeleteView;
import com.valvador.xiaoshixue.main.modules.mine.model.DeleteResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.CalculateCacheSizePresenter;
import com.valvador.xiaoshixue.main.modules.mine.presenter.ClearCacheSizePresenter;
import com.valvador.xiaoshixue.main.modules.mine.presenter.DeletePresenter;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.ui.statistics.net.PageStatisticsUtils;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends XShiBaseMvpActivity implements ICalculateCacheSizeView, IClearCacheSizeView, IDeleteView {

    private TextView mTvCacheSize;
    /**
     * Created lazily in setCacheSize and reused on any later call.
     */
    private CalculateCacheSizePresenter mCalculateCacheSizePresenter;
    // 是否正在计算中
    private boolean isCalculating = true;
    /**
     * Created on the first clear-cache click and reused for later clicks.
     */
    private ClearCacheSizePresenter mClearCacheSizePresenter;
    /**
     * Rebuilt in loginOut whenever it is missing or detached, so each exit attempt runs on an
     * attached presenter.
     */
    private DeletePresenter mDeletePresenter;

    @Override
    public int layoutId() {
        return R.layout.activity_layout_setting;
    }

    /**
     * Launches the screen from any Context without extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    public void initView() {
        // The left header icon acts as back; the right-click handler does nothing.
        LeftIconHeader header = $(R.id.header);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        mTvCacheSize = $(R.id.tv_cache_size);
        $(R.id.clear_cache_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is allowed only after the calculation has finished. isCalculating starts
                // true and is reset when the size arrives or when the calculation fails.
                if (!SettingActivity.this.isCalculating) {
                    SettingActivity.this.clickClearCache();
                } else {
                    ToastHelper.showCommonToast(_this(), R.string.calculate_cache_size_ing);
                }
            }
        });
        $(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit opens a bottom sheet with a single confirm item; only tapping that item
                // calls loginOut, so dismissing the sheet keeps the session.
                BottomDialogFragment fragment = new BottomDialogFragment.Builder()
                        .addDialogItem(new BottomDialogFragment.DialogItem(
                                getResources().getString(R.string.confirm_exit_app),
                                getResources().getColor(R.color.text_ff6600),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loginOut();
                                    }
                                }))
                        .build();
                fragment.show(getSupportFragmentManager(), "BottomDialogFragment");
            }
        });
        // The size calculation starts as soon as the views are bound; until its result or error
        // arrives, clear clicks only show the "calculating" toast.
        setCacheSize();
    }

    /**
     * Sends the delete request; its outcome is handled in onDeleteCacheSizeReturn or
     * onDeleteCacheSizeError.
     */
    private void loginOut() {
        if (mDeletePresenter == null || mDeletePresenter.isDetached()) {
            mDeletePresenter = new DeletePresenter(this);
        }
        mDeletePresenter.delete(_this());
    }

    @Override
    public void initData() {
        // Hands this class name, the settings title and fixed tag strings to the base class's
        // stay-time record.
        generateStayTimeInfo(this.getClass().toString(), _this().getString(R.string.text_setting),
                "module", "", "", "system");
    }

    @Override
    public void onCalculateCacheSizeStart() {

    }

    @Override
    public void onCalculateCacheSizeReturn(long cacheSize) {
        // Sizes up to 102400 bytes are shown in k and larger ones in M. For example, 51200 / 1024
        // = 50.0 gives "50.0k", and 3145728 / 1024 / 1024 = 3.0 gives "3.0M"; exactly 102400 bytes
        // still shows as "100.0k".
        if (cacheSize <= 100 * 1024) {// 按照100kb为标准
            // 按照k的大小进行显示
            float cacheSizeFloat = ((float) cacheSize) / 1024; // k为单位
            // The quotient goes through CommonUtils.getNumber with 1 before it becomes text; the M
            // branch does the same.
            cacheSizeFloat = CommonUtils.getNumber(cacheSizeFloat, 1);
            mTvCacheSize.setText(String.valueOf(cacheSizeFloat) + "k");
        } else {
            float cacheSizeFloat = ((float) cacheSize) / 1024 / 1024;// M为单位
            cacheSizeFloat = CommonUtils.getNumber(cacheSizeFloat, 1);
            mTvCacheSize.setText(String.valueOf(cacheSizeFloat) + "M");
        }
        // Set only after the label is written, which unlocks the clear-cache row.
        isCalculating = false;
    }

    @Override
    public void onCalculateCacheSizeError(Throwable throwable) {
        // A failed calculation also unlocks clearing, and the size label keeps its previous text.
        isCalculating = false;
    }

    @Override
    public void onClearCacheSizeStart() {

    }

    @Override
    public void onDeleteCacheSizeStart() {

    }

    @Override
    public void onDeleteCacheSizeReturn(DeleteResponse deleteResponse) {
        // On a non-OK response the server message is shown and the user stays logged in.
        if (!deleteResponse.isOK()) {
            ToastHelper.showCommonToast(_this(), deleteResponse.msg);
            return;
        }

        // Local user data and statistics state are reset before the login screen opens; this
        // activity then finishes.
        UserInfoManager.getInstance(_this()).clear();
        PageStatisticsUtils.getInstance(getApplicationContext()).exitLogin();
        LoginActivity.actionStart(_this());
        _this().finish();
    }

    @Override
    public void onDeleteCacheSizeError(Throwable e) {
        ToastHelper.showCommonToast(_this(), e.getMessage());
    }

    @Override
    public void onClearCacheSizeReturn() {
        // Posts UpdateComplainEvent for subscribers, then shows "0.0k" because a double zero
        // prints as 0.0.
        EventBus.getDefault().post(new UpdateComplainEvent());
        double size = 0;
        mTvCacheSize.setText(String.valueOf(size) + "k");
        ToastHelper.showCommonToast(_this(), R.string.clear_cache_success, 2);
    }

    @Override
    public void onClearCacheSizeError(Throwable throwable) {
        // The throwable's message is shown as it is, and the size label stays unchanged.
        ToastHelper.showCommonToast(_this(), throwable.getMessage());
    }

    /**
     * 清空缓存
     */
    private void clickClearCache() {
        if (mClearCacheSizePresenter == null) {
            mClearCacheSizePresenter = new ClearCacheSizePresenter(this);
        }
        mClearCacheSizePresenter.clearCacheSize(_this());
    }

    /**
     * 设置当前的缓存大小
     */
    private void setCacheSize() {
        if (mCalculateCacheSizePresenter == null) {
            mCalculateCacheSizePresenter = new CalculateCacheSizePresenter(this);
        }
        mCalculateCacheSizePresenter.calculateCacheSize(_this());
    }
}
