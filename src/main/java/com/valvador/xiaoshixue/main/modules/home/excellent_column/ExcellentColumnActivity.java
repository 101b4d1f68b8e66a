/*
 * Shows a premium-column screen: a left RecyclerView of title items loaded through
 * TitleInfoPresenter, and a hosted ExcellentColumnFragment that loads the content for the selected
 * title. The start methods put the column id, column name and an optional preselected item id into
 * the Intent; initData reads them back, so it must run before initView or no title request is
 * sent. initView attaches the fragment and requests the title list. When the list returns, one
 * item becomes current: the first, or the one whose id matches the preselected id. Its id goes to
 * the fragment through setTitleId, and every later click on a left item repeats that hand-off with
 * the clicked id.
 */
package com.valvador.xiaoshixue.main.modules.home.excellent_column;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.home.member_365.adapter.TitleLeftAdapter;
import com.valvador.xiaoshixue.main.modules.home.project.iview.ITitleInfoView;
import com.valvador.xiaoshixue.main.modules.home.project.model.response.TitleResponse;
import com.valvador.xiaoshixue.main.modules.home.project.presenter.TitleInfoPresenter;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.List;

/**
 * @describe：精品专栏
 */

public class ExcellentColumnActivity extends XShiBaseMvpActivity implements ITitleInfoView, TitleLeftAdapter.OnItemClickListener {
    private RecyclerView mRvSign;
    private TitleInfoPresenter mTitleInfoPresenter;
    private TitleLeftAdapter mTitleLeftAdapter;

    /**
     * Column id from the Intent; when it is empty, initView sends no title request, so the left
     * list and the fragment stay empty.
     */
    private String mColumnId;
    /**
     * Optional item id to preselect; it is null when the three-argument start was used, and then
     * the first item stays current.
     */
    private String mSelectId;
    private String mColumnName;

    /**
     * Created once in initView and kept, so later title clicks go to the same fragment instance.
     */
    private ExcellentColumnFragment mExcellentColumnFragment;

    /**
     * Intent extra keys shared by both start methods and initData; a change must keep the two
     * sides in step.
     */
    private static final String EXTRA_COLUMN_ID = "columnId";
    private static final String EXTRA_LEFT_ITEM_ID = "selectId";
    private static final String EXTRA_COLUMN_NAME = "columnName";

    /**
     * Omits the preselected-item extra, so initData reads null for mSelectId.
     */
    public static void start(Context context, String columnId, String columnName) {
        Intent intent = new Intent(context, ExcellentColumnActivity.class);
        intent.putExtra(EXTRA_COLUMN_ID, columnId);
        intent.putExtra(EXTRA_COLUMN_NAME, columnName);
        context.startActivity(intent);
    }

    public static void start(Context context, String columnId, String selectId, String columnName) {
        Intent intent = new Intent(context, ExcellentColumnActivity.class);
        intent.putExtra(EXTRA_COLUMN_ID, columnId);
        intent.putExtra(EXTRA_LEFT_ITEM_ID, selectId);
        intent.putExtra(EXTRA_COLUMN_NAME, columnName);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_excellent_colum;
    }

    @Override
    public void initData() {
        //埋点信息
        Intent intent = getIntent();
        if (intent != null) {
            mColumnId = intent.getStringExtra(EXTRA_COLUMN_ID);
            mColumnName = intent.getStringExtra(EXTRA_COLUMN_NAME);
            mSelectId = intent.getStringExtra(EXTRA_LEFT_ITEM_ID);
            generateStayTimeInfo (this.getClass().toString(), "", "detail", "精品专栏", mColumnId, "column");
        }
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.setTitle(getString(R.string.excellent_column));
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        mRvSign = $(R.id.rv_sign);
        // A fragment created earlier is reused, and replace swaps it into fragment_container;
        // commitAllowingStateLoss commits even after the activity state was saved.
        if (mExcellentColumnFragment == null) {
            mExcellentColumnFragment = ExcellentColumnFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mExcellentColumnFragment).commitAllowingStateLoss();
        if (!TextUtils.isEmpty(mColumnId)) {
            requestTitleInfo();
        }
    }

    private void requestTitleInfo() {
        // A new presenter is built when none exists or the current one reports itself detached, so
        // a request is never sent through a stale one.
        if (mTitleInfoPresenter == null || mTitleInfoPresenter.isDetached()) {
            mTitleInfoPresenter = new TitleInfoPresenter(this);
        }
        mTitleInfoPresenter.requestTitleInfo(mColumnId);
    }



    @Override
    public void onTitleInfoStart() {

    }

    @Override
    public void onTitleInfoReturned(TitleResponse data) {
        // On a non-OK response a toast shows the server message, or the loading_failed text with
        // the code appended when the message is empty (code 500 gives that text followed by 500).
        // The method then returns without building the left list.
        if (!data.isOK()) {
            int code = data.code;
            String msg = data.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(_this(), getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(_this(), msg);
            }
            return;
        }
        setActivityData(data);
    }

    @Override
    public void onTitleInfoError(ApiException e) {
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage()); 
    }


    private void setActivityData(TitleResponse data) {
        TitleResponse.DataBean bean = data.getData();
        if (bean != null) {
            List<TitleResponse.DataBean.ChildrenListBean> list = bean.getChildrenList();
            if (CollectionUtil.notEmpty(list)) {
                // Marks the first item selected before the adapter receives the list.
                list.get(0).setSelect(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                mRvSign.setLayoutManager(layoutManager);
                mTitleLeftAdapter = new TitleLeftAdapter(this);
                mTitleLeftAdapter.setAdapterData(list);
                mRvSign.setAdapter(mTitleLeftAdapter);
                mTitleLeftAdapter.addItemClickListener(this);
                //默认选择
                TitleResponse.DataBean.ChildrenListBean curBean = list.get(0);
                // With a preselected id, the list is scanned for a matching item: for ids a, b, c
                // and id b, setCurItem(1) runs and b goes to the fragment. With no match, the
                // first item stays current.
                if (mSelectId != null) {
                    // 对bean  赋值
                    for (int i = 0, size = CollectionUtil.size(list); i < size; i++) {
                        TitleResponse.DataBean.ChildrenListBean dataBean = list.get(i);
                       if (dataBean != null && TextUtils.equals(dataBean.getId(), mSelectId)) {
                           mTitleLeftAdapter.setCurItem(i);
                           curBean = dataBean;
                            break;
                        }
                    }
                    if (mTitleLeftAdapter != null) {
                        // Redraws the whole list so the highlight follows the new current item.
                        mTitleLeftAdapter.notifyDataSetChanged();
                    }
                }
                //拿到这个id 传给右侧fragment 请求数据  默认选择的是第一个
                if (curBean != null) {
                    //这个id 去请求数据
                    String id = curBean.getId();
                    // An item with an empty id is not passed on, so the fragment keeps whatever it
                    // showed before.
                    if (!TextUtils.isEmpty(id)) {
                        if (mExcellentColumnFragment != null) {
                            mExcellentColumnFragment.setTitleId(id);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(int position, String titleId) {
        // Moves the highlight to the clicked row and redraws. The fragment then gets the clicked
        // id, which resets its paging and reloads its content.
        mTitleLeftAdapter.setCurItem(position);
        mTitleLeftAdapter.notifyDataSetChanged();
        //拿到id 发送给右侧fragment 进行处理
        if (mExcellentColumnFragment != null) {
            mExcellentColumnFragment.setTitleId(titleId);
        }
    }
}
