/*
 * Shows a project-member screen with a horizontal list of top-level columns, a vertical list of
 * the second-level columns under the chosen one, and one ProjectMemberFragment that shows the
 * chosen column's content. start puts the column id, the name and an optional preselected id into
 * the intent, and initData reads them back. initView sets up the header and, when a column id is
 * present, asks ProjectMemberTitleInfoPresenter for the column tree. The answer comes back through
 * onProjectMemberTitleInfoReturned, which fills both lists and adds the fragment. Later taps come
 * back through the two adapters' listeners. mFragment, mChildrenAdapter and mColumnId are shared
 * by all these paths, so each path creates the fragment or the child adapter only while it is
 * still null, and otherwise reuses it or refreshes it.
 */
package com.valvador.xiaoshixue.main.modules.home.member_project;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.home.member_project.adapter.ChildrenTitleAdapter;
import com.valvador.xiaoshixue.main.modules.home.member_project.adapter.ParentTitleAdapter;
import com.valvador.xiaoshixue.main.modules.home.member_project.fragment.ProjectMemberFragment;
import com.valvador.xiaoshixue.main.modules.home.member_project.ivew.IProjectMemberTitleInfoView;
import com.valvador.xiaoshixue.main.modules.home.member_project.model.response.ProjectMemberTitleResponse;
import com.valvador.xiaoshixue.main.modules.home.member_project.presenter.ProjectMemberTitleInfoPresenter;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.List;

/**
 * ProjectMemberActivity是项目会员信息页面
 */
public class ProjectMemberActivity extends XShiBaseMvpActivity implements BaseHeader.OnTitleClickListener, IProjectMemberTitleInfoView, ParentTitleAdapter.OnItemClickListener, ChildrenTitleAdapter.OnItemClickListener {
    /**
     * 栏目Id key值
     */
    private static final String EXTRA_COLUMN_ID = "columnId";
    /**
     * 栏目名称
     */
    private static final String EXTRA_COLUMN_NAME = "columnName";
    /**
     * 选中栏目Id key值
     */
    private static final String EXTRA_TOP_ITEM_ID = "selectId";

    /**
     * Set to the activity in initData; initView reads it for the title string, so initView relies
     * on initData having run first.
     */
    private Context mContext;
    /**
     * 页面的父栏目标题列表对应的RecyclerView列表
     */
    private RecyclerView mParentRecyclerView;
    /**
     * 页面的二级栏目标题列表对应的RecyclerView列表
     */
    private RecyclerView mChildrenRecyclerView;
    /**
     * 页面唯一Fragment
     */
    private ProjectMemberFragment mFragment;

    /**
     * 网络请求项目会员栏目信息的Presenter
     */
    private ProjectMemberTitleInfoPresenter mTitleInfoPresenter;
    /**
     * 父栏目标题列表adapter
     */
    private ParentTitleAdapter mParentAdapter;
    /**
     * 二级栏目标题列表adapter
     */
    private ChildrenTitleAdapter mChildrenAdapter;
    /**
     * 传入的栏目ID
     */
    private String mColumnId;
    /**
     * 传入的栏目名
     */
    private String mColumnName;
    /**
     * 选中的二级栏目位置
     */
    private int mSelectPosition;
    /**
     * Optional id from the four-argument start. It may name a top-level column or a second-level
     * column, and setActivityData searches both levels for it. It is null after the three-argument
     * start, which skips that search.
     */
    private String mSelectId;
    /**
     * Index of the top-level column to highlight; it stays 0 when no preselected id was given or
     * nothing matched.
     */
    private int mSelectParentPosition;

    /**
     * 启动 ProjectMemberActivity 时调用
     *
     * @param context Context
     */
    public static void start(Context context, String columnId, String columnName) {
        // No selectId extra is written, so mSelectId reads back as null and the screen opens on
        // the first top-level column and that column's first child.
        Intent intent = new Intent(context, ProjectMemberActivity.class);
        intent.putExtra(EXTRA_COLUMN_ID, columnId);
        intent.putExtra(EXTRA_COLUMN_NAME, columnName);
        context.startActivity(intent);
    }

    /**
     * selectId may be either a top-level or a second-level column id; the screen opens with the
     * matching entry selected.
     */
    public static void start(Context context, String columnId, String selectId, String columnName) {
        Intent intent = new Intent(context, ProjectMemberActivity.class);
        intent.putExtra(EXTRA_COLUMN_ID, columnId);
        intent.putExtra(EXTRA_TOP_ITEM_ID, selectId);
        intent.putExtra(EXTRA_COLUMN_NAME, columnName);
        context.startActivity(intent);
    }

    /**
     * Copies the launch extras into fields before the view is built. With a null intent all three
     * fields stay null, and initView then makes no request. The column id is also passed to the
     * base class's generateStayTimeInfo.
     */
    @Override
    public void initData() {
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            mColumnId = intent.getStringExtra(EXTRA_COLUMN_ID);
            mColumnName = intent.getStringExtra(EXTRA_COLUMN_NAME);
            mSelectId = intent.getStringExtra(EXTRA_TOP_ITEM_ID);
            generateStayTimeInfo(getClass().toString(), "", "detail", "项目会员", mColumnId, "column");
        }
    }

    /**
     * The request starts before the two RecyclerViews are looked up; they are used only later,
     * once the presenter reports the response.
     */
    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.setOnTitleClickListener(this);
        header.setTitle(mContext.getString(R.string.project_member));
        if (!TextUtils.isEmpty(mColumnId)) {
            requestTitleInfo();
        }
        mParentRecyclerView = $(R.id.project_introduction_title_recycler);
        mChildrenRecyclerView = $(R.id.project_introduction_sub_title_recycler);
    }

    private void requestTitleInfo() {
        // A new presenter is made on first use or once the old one reports it is detached;
        // otherwise the existing one is reused.
        if (mTitleInfoPresenter == null || mTitleInfoPresenter.isDetached()) {
            mTitleInfoPresenter = new ProjectMemberTitleInfoPresenter(this);
        }
        mTitleInfoPresenter.requestProjectMemberTitleInfo(mColumnId);
    }

    @Override
    public void onLeftClick(View v) {
        // The header's left icon closes the screen.
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onProjectMemberTitleInfoStart() {

    }

    /**
     * On success the tree goes to setActivityData. On failure the server message is shown, or,
     * when that message is empty, the loading-failed text followed by the numeric code (code 500
     * gives that text plus "500").
     */
    @Override
    public void onProjectMemberTitleInfoReturned(ProjectMemberTitleResponse response) {
        if (response.isOK()) {
            setActivityData(response);
        } else {
            int errorCode = response.code;
            String message = response.msg;
            if (TextUtils.isEmpty(message)) {
                // 没有返回错误的时候
                String info = getString(R.string.loading_failed) + errorCode;
                ToastHelper.showCommonToast(mContext, info);
            } else {
                ToastHelper.showCommonToast(mContext, message);
            }

        }
    }

    /**
     * Builds the screen from the column tree: data's children are the top-level columns, and their
     * children are the second-level columns. A null data object or an empty top-level list leaves
     * both lists blank and adds no fragment.
     */
    private void setActivityData(ProjectMemberTitleResponse response) {
        ProjectMemberTitleResponse.DataBean data = response.getData();
        if (data != null) {
            List<ProjectMemberTitleResponse.DataBean.ChildrenListBeanX> parentTitleList = data.getChildrenList();
            if (CollectionUtil.notEmpty(parentTitleList)) {
                // 初始化父栏目列表数据
                LinearLayoutManager managerParent = new LinearLayoutManager(mContext);
                managerParent.setOrientation(LinearLayoutManager.HORIZONTAL);
                mParentRecyclerView.setLayoutManager(managerParent);
                mParentAdapter = new ParentTitleAdapter(mContext);
                mParentAdapter.setAdapterData(parentTitleList);
                mParentRecyclerView.setAdapter(mParentAdapter);
                mParentAdapter.addItemClickListener(this);
                parentTitleList.get(0).getId();
                // firstData is the top-level column whose children fill the second list. It starts
                // as index 0 and is replaced by the column that matches mSelectId.
                ProjectMemberTitleResponse.DataBean.ChildrenListBeanX firstData = parentTitleList.get(0);
                // 传入的topID
                if (mSelectId != null) {
                    // 遍历
                    int sizeTwo = CollectionUtil.size(parentTitleList);
                    // Each top-level column is first compared by its own id; if that fails, its
                    // children are searched, and a hit records the child index in mSelectPosition
                    // and the parent index in mSelectParentPosition. Both ids are trimmed before
                    // comparing, so " 12" matches "12".
                    for (int i = 0; i < sizeTwo; i++) {
                        ProjectMemberTitleResponse.DataBean.ChildrenListBeanX beanX = parentTitleList.get(i);
                        beanX.getId();
                        if (beanX != null) {
                            // 父栏目直接匹配成功
                            if (TextUtils.equals(beanX.getId().trim(), mSelectId.trim())) {
                                firstData = beanX;
                                mParentAdapter.setCurItem(i);
                                mSelectParentPosition = i;
                                break;
                            } else {
                                // 匹配最后一级子栏目
                                List<ProjectMemberTitleResponse.DataBean.ChildrenListBeanX.ChildrenListBean> childrenDataList = beanX.getChildrenList();
                                int sizeThree = CollectionUtil.size(childrenDataList);
                                for (int j = 0; j < sizeThree; j++) {
                                    ProjectMemberTitleResponse.DataBean.ChildrenListBeanX.ChildrenListBean listBean = childrenDataList.get(j);
                                    if (listBean != null) {
                                        if (TextUtils.equals(listBean.getId().trim(), mSelectId.trim())) {
                                            mSelectPosition = j;
                                            mSelectParentPosition = i;
                                            firstData = beanX;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Applies the parent index found above (0 when nothing matched), scrolls it
                    // into view and redraws the highlight.
                    if (mParentAdapter != null) {
                        mParentAdapter.setCurItem(mSelectParentPosition);
                        mParentRecyclerView.smoothScrollToPosition(mSelectParentPosition);
                        mParentAdapter.notifyDataSetChanged();
                    }
                }
                // 初始化二级栏目列表数据
                if (firstData != null) {
                    List<ProjectMemberTitleResponse.DataBean.ChildrenListBeanX.ChildrenListBean> childrenList = firstData.getChildrenList();
                    String first = firstData.getId();
                    // If the chosen top-level column has children, the second list is shown with
                    // mSelectPosition highlighted and the fragment opens on that child. Otherwise
                    // initFragmentByParentTitleId hides the second list and uses the top-level id.
                    if (CollectionUtil.notEmpty(childrenList)) {
                        mChildrenRecyclerView.setVisibility(View.VISIBLE);
                        // The child adapter, its listener and the first fragment are set up only
                        // while no child adapter exists yet.
                        if (mChildrenAdapter == null) {
                            LinearLayoutManager managerChild = new LinearLayoutManager(mContext);
                            managerChild.setOrientation(LinearLayoutManager.VERTICAL);
                            mChildrenRecyclerView.setLayoutManager(managerChild);
                            mChildrenAdapter = new ChildrenTitleAdapter(mContext);
                            mChildrenAdapter.setAdapterData(childrenList);
                            mChildrenAdapter.setCurItem(mSelectPosition);
                            mChildrenRecyclerView.setAdapter(mChildrenAdapter);
                            mChildrenAdapter.addItemClickListener(this);
                            // Example: if mSelectId matched the third child, mSelectPosition is 2
                            // and the fragment opens on that child's id; with no match it is 0,
                            // the first child.
                            ProjectMemberTitleResponse.DataBean.ChildrenListBeanX.ChildrenListBean listDataInfo = childrenList.get(mSelectPosition);
                            if (listDataInfo != null) {
                                // mColumnId now holds the shown child's id instead of the launch
                                // id; an empty id returns here with no fragment added.
                                mColumnId = listDataInfo.getId();
                                if (TextUtils.isEmpty(mColumnId)) {
                                    return;
                                }
                                if (mFragment == null) {
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    mFragment = ProjectMemberFragment.newInstance(mColumnId);
                                    transaction.add(R.id.project_introduction_content, mFragment);
                                    // commitAllowingStateLoss lets the add go through even after
                                    // the activity's state has been saved; the add is then not
                                    // kept if that state is restored.
                                    transaction.commitAllowingStateLoss();
                                }
                            }
                        }
                    } else {
                        initFragmentByParentTitleId(first);
                    }
                }
            }
        }
    }

    /**
     * Used when a top-level column has no children. It hides the second list and shows the
     * top-level column itself, adding the fragment the first time and otherwise asking the
     * fragment to reload for the new id. An empty id leaves the current fragment as it is.
     */
    private void initFragmentByParentTitleId(String parentTitleId) {
        mChildrenRecyclerView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(parentTitleId)) {
            if (mFragment == null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                mFragment = ProjectMemberFragment.newInstance(parentTitleId);
                transaction.add(R.id.project_introduction_content, mFragment);
                transaction.commitAllowingStateLoss();
            } else {
                // 刷新
                mFragment.changeColumnDataById(parentTitleId);
            }
        }
    }

    @Override
    public void onProjectMemberTitleInfoError(ApiException e) {

    }

    @Override
    public int layoutId() {
        return R.layout.activity_project_member;
    }

    /**
     * Moves the highlight to the tapped top-level column. If the column has children, they fill
     * the second list and the first child is opened; otherwise the column's own id is loaded.
     */
    @Override
    public void onParentItemClick(int position, String columnIdParent, List<ProjectMemberTitleResponse.DataBean.ChildrenListBeanX.ChildrenListBean> childrenDataList) {
        mParentAdapter.setCurItem(position);
        mParentAdapter.notifyDataSetChanged();
        if (CollectionUtil.notEmpty(childrenDataList)) {
            mChildrenRecyclerView.setVisibility(View.VISIBLE);
            // The child adapter can still be null here if the first response's chosen column had
            // no children; it is created now, and its default selection of 0 matches the first
            // child loaded below.
            if (mChildrenAdapter == null) {
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                mChildrenRecyclerView.setLayoutManager(manager);
                mChildrenAdapter = new ChildrenTitleAdapter(mContext);
                mChildrenAdapter.setAdapterData(childrenDataList);
                mChildrenRecyclerView.setAdapter(mChildrenAdapter);
                mChildrenAdapter.addItemClickListener(this);
            } else {
                // A reused adapter keeps its old selection, so it is reset to 0 to match the first
                // child loaded below.
                mChildrenAdapter.setAdapterData(childrenDataList);
                mChildrenAdapter.setCurItem(0);
                mChildrenAdapter.notifyDataSetChanged();
            }
            // The first child's id drives the fragment. An empty id returns early without touching
            // the fragment.
            ProjectMemberTitleResponse.DataBean.ChildrenListBeanX.ChildrenListBean listDataInfo = childrenDataList.get(0);
            if (listDataInfo != null) {
                mColumnId = listDataInfo.getId();
                if (TextUtils.isEmpty(mColumnId)) {
                    return;
                }
                if (mFragment == null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    mFragment = ProjectMemberFragment.newInstance(mColumnId);
                    transaction.add(R.id.project_introduction_content, mFragment);
                    transaction.commitAllowingStateLoss();
                } else {
                    // 刷新
                    mFragment.changeColumnDataById(mColumnId);
                }
            }
        } else {
            // 隐藏二级栏目列表
            initFragmentByParentTitleId(columnIdParent);
        }
    }

    /**
     * Highlights the tapped second-level column and points the fragment at its id. The adapter
     * passes an empty id for a null bean, which skips the fragment step.
     */
    @Override
    public void onChildrenItemClick(int position, String columnIdChild) {
        mChildrenAdapter.setCurItem(position);
        mChildrenAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(columnIdChild)) {
            if (mFragment == null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                mFragment = ProjectMemberFragment.newInstance(columnIdChild);
                transaction.add(R.id.project_introduction_content, mFragment);
                transaction.commitAllowingStateLoss();
            } else {
                // 刷新
                mFragment.changeColumnDataById(columnIdChild);
            }
        }
    }
}
