/*
 * Shows a list of columns next to a detail fragment. On view setup it asks a presenter for the
 * root columns, and the presenter answers through the start, returned and error callbacks. On
 * success a local hot column with code "0" is put first and the server columns follow; the list
 * goes to the column adapter, and one fragment showing column "0" is added. Column clicks return
 * through onItemClick, which reuses that single fragment and switches its column only when the
 * clicked position changes.
 */
package com.valvador.xiaoshixue.main.modules.listen;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.listen.adapter.EverydayListenColumnAdapter;
import com.valvador.xiaoshixue.main.modules.listen.fragment.EverydayListenFragment;
import com.valvador.xiaoshixue.main.modules.listen.iview.IListenRootColumnInfoView;
import com.valvador.xiaoshixue.main.modules.listen.model.response.ListenRootColumnResponse;
import com.valvador.xiaoshixue.main.modules.listen.presenter.ListenRootColumnInfoPresenter;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:每日听
 */
public class EverydayListenActivity extends XShiBaseMvpActivity
        implements BaseHeader.OnTitleClickListener,
        IListenRootColumnInfoView, EverydayListenColumnAdapter.OnItemClickListener {
    private Context mContext;
    private RecyclerView mColumnRecyclerView;
    private ListenRootColumnInfoPresenter mListenRootColumnInfoPresenter;
    private EverydayListenFragment mFragment;
    /**
     * Position of the column the fragment shows. It starts at 0, which matches the hot column the
     * fragment is first created with.
     */
    private int mCurrentClickIndex;

    public static void start(Context context) {
        Intent intent = new Intent(context, EverydayListenActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_everyday_listen;
    }

    @Override
    public void initData() {
        mContext = this;
    }

    @Override
    public void initView() {
        LeftIconHeader leftIconHeader = $(R.id.left_icon_header);
        leftIconHeader.setOnTitleClickListener(this);
        mColumnRecyclerView = $(R.id.everyday_listen_column);

        requestListenRootColumnInfo();
    }

    /**
     * 请求栏目数据
     */
    private void requestListenRootColumnInfo() {
        // A new presenter is built only when none exists or the old one is detached; otherwise the
        // existing one is reused.
        if (mListenRootColumnInfoPresenter == null || mListenRootColumnInfoPresenter.isDetached()) {
            mListenRootColumnInfoPresenter = new ListenRootColumnInfoPresenter(EverydayListenActivity.this);
        }
        mListenRootColumnInfoPresenter.requestListenRootColumnInfo();
    }

    @Override
    public void onListenRootColumnInfoStart() {
        showDefaultLoadingDialog(R.string.loading_data);
    }

    @Override
    public void onListenRootColumnInfoReturned(ListenRootColumnResponse response) {
        dismissDefaultLoadingDialog();
        // On a failed response the server message is shown. When that message is empty, the
        // loading_failed text is shown with the code appended, so code 500 gives that text
        // followed by 500. No list or fragment is set up in either case.
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }

        setActivityData(response);
    }

    /**
     * 设置Activity数据
     */
    private void setActivityData(ListenRootColumnResponse response) {
        List<ListenRootColumnResponse.DataBean> allColumnBeans = new ArrayList<>();

        //添加栏目0，即热门
        ListenRootColumnResponse.DataBean columnBean = new ListenRootColumnResponse.DataBean();
        // Code "0" must match the column id the first fragment is created with below.
        columnBean.setDictCode("0");
        columnBean.setDictLabel(mContext.getString(R.string.hot_shout_listen));
        allColumnBeans.add(columnBean);

        //添加栏目
        List<ListenRootColumnResponse.DataBean> dataBeans = response.getData();
        if (CollectionUtil.notEmpty(dataBeans)) {
            allColumnBeans.addAll(dataBeans);
        }

        //设置数据
        EverydayListenColumnAdapter adapter = new EverydayListenColumnAdapter(mContext);
        // The data is set before the adapter is attached because getItemCount reads the list
        // directly.
        adapter.setAdapterData(allColumnBeans);
        mColumnRecyclerView.setAdapter(adapter);

        //默认添加热门页面
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mFragment = EverydayListenFragment.newInstance("0");
        transaction.add(R.id.everyday_listen_detail_container, mFragment);
        // commitAllowingStateLoss lets the add go ahead even if the activity state was already
        // saved, at the cost of that add not being kept in the saved state.
        transaction.commitAllowingStateLoss();

        // The listener field is read when a click fires, so adding it after setAdapter still
        // reaches every click.
        adapter.addItemClickListener(this);
    }

    @Override
    public void onListenRootColumnInfoError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed));

    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onItemClick(int index, String columnId) {
        // Repeated clicks on the current column are ignored. Starting from 0, a click on index 2
        // switches the fragment to that column's code, and a second click on 2 does nothing.
        if (mCurrentClickIndex != index) {
            mCurrentClickIndex = index;

            if (mFragment != null) {
                mFragment.changeColumnDataById(columnId);
            }
        }
    }
}
