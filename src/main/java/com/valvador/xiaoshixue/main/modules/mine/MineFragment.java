/*
 * Drives the user's "mine" page: a profile header, a horizontal list of the user's products and a
 * fixed menu list. initView binds the views, builds the menu and starts a two-step load. The
 * profile query runs first, and its result, its failure or a non-OK response each lead to the
 * product list query. One loading dialog opens when the profile request starts and closes only in
 * the product list callbacks, which also set the flag read by isLoadSuccess. reload() and a
 * RefreshPersonInfoEvent both restart the whole chain.
 */
package com.valvador.xiaoshixue.main.modules.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.login.SaveOrModifyPersonActivity;
import com.valvador.xiaoshixue.login.event.RefreshPersonInfoEvent;
import com.valvador.xiaoshixue.main.modules.live.MineLiveActivity;
import com.valvador.xiaoshixue.main.modules.mine.account.MyAccountActivity;
import com.valvador.xiaoshixue.main.modules.mine.care.MyCareActivity;
import com.valvador.xiaoshixue.main.modules.mine.collection.MyCollectionActivity;
import com.valvador.xiaoshixue.main.modules.mine.everyday.EverydayPictureActivity;
import com.valvador.xiaoshixue.main.modules.mine.extension_center.ExtensionCenterActivity;
import com.valvador.xiaoshixue.main.modules.mine.history.HistoryRecordActivity;
import com.valvador.xiaoshixue.main.modules.mine.invite.InviteFriendActivity;
import com.valvador.xiaoshixue.main.modules.mine.iview.IMobileQueryInfoView;
import com.valvador.xiaoshixue.main.modules.mine.iview.IUserProductListView;
import com.valvador.xiaoshixue.main.modules.mine.model.MineListModel;
import com.valvador.xiaoshixue.main.modules.mine.model.MobileQueryInfoResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.UserProductListResponse;
import com.valvador.xiaoshixue.main.modules.mine.order.MyOrderActivity;
import com.valvador.xiaoshixue.main.modules.mine.presenter.MobileQueryInfoPresenter;
import com.valvador.xiaoshixue.main.modules.mine.presenter.UserProductListPresenter;
import com.valvador.xiaoshixue.main.modules.mine.setting.SettingActivity;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.URLDecoderUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc ：我的 Fragment
 */
public class MineFragment extends BaseMvpFragment implements View.OnClickListener, IUserProductListView, IMobileQueryInfoView, MineListAdapter.OnAdapterClickListener {

    /**
     * Set in initData from getContext() and passed to the presenters, image loading, toasts and
     * activity starts.
     */
    private Context mContext;
    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvIntroduction;
    private ImageView mIvMedal;
    private RecyclerView mRvProduct;
    private ImageView mIvSex;
    /**
     * Sex codes from the profile response: "1" picks the boy icon and "2" the girl icon.
     */
    private static final String SEXY_BOY = "1";
    private static final String SEXY_WOMAN = "2";
    private RecyclerView mMineRecyclerView;

    /**
     * presenter
     */
    private UserProductListPresenter mUserProductListPresenter;
    private MobileQueryInfoPresenter mMobileQueryInfoPresenter;
    /**
     * Written only by the product list callbacks: true when any response arrives, even a non-OK
     * one, and false on error.
     */
    private boolean mLoadSuccess = false;

    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initData() {
        mContext = getContext();
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so turnOffLoginEvent receives events
        // between those two points.
        EventBus.getDefault().register(this);

        //头像
        mIvHead = $(R.id.iv_head);
        //名字
        mTvName = $(R.id.tv_name);
        //简介
        mTvIntroduction = $(R.id.tv_introduction);
        //身份认证
        mIvMedal = $(R.id.iv_medal);
        //个人信息区域
        $(R.id.container).setOnClickListener(this);
        //查看信息
        $(R.id.check_user_info).setOnClickListener(this);
        //开通产品
        mRvProduct = $(R.id.rv_product);
        //性别
        mIvSex = $(R.id.iv_sexy);
        mMineRecyclerView = $(R.id.mine_recycler);
        // The menu is built from fixed data before the network load starts, so it shows even when
        // the requests fail.
        initMineRecyclerView();
        //获取用户信息
        getMobileQueryInfo();
    }

    private void initMineRecyclerView() {
        // The fragment registers itself as the menu listener, so row taps arrive in
        // onAdapterListener.
        MineListAdapter adapter = new MineListAdapter(MineListModel.getModels());
        mMineRecyclerView.setAdapter(adapter);
        adapter.setOnAdapterClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps events from reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取个人信息
     */
    private void getMobileQueryInfo() {
        // Reuses the presenter unless it is missing or detached, so reload() and refresh events do
        // not build a new one each time.
        if (null == mMobileQueryInfoPresenter || mMobileQueryInfoPresenter.isDetached()) {
            mMobileQueryInfoPresenter = new MobileQueryInfoPresenter(this);
        }
        mMobileQueryInfoPresenter.mobileQueryInfo(mContext);
    }

    @Override
    public void onMobileQueryInfoStart() {
        // This dialog is dismissed only in onUserProductListReturned or onUserProductListError,
        // which every path below leads to.
        showDefaultLoadingDialog(getString(R.string.get_user_product));
    }

    @Override
    public void onMobileQueryInfoReturned(MobileQueryInfoResponse response) {
        // A non-OK profile response skips showUserInfo but still continues to the product list, so
        // the dialog still gets closed.
        if (!response.isOK()) {
            //接口请求失败，仍获取用户产品
            getUserProductList();
            return;
        }
        //展示数据
        showUserInfo(response.getData());
        //获取用户产品
        getUserProductList();

    }

    @Override
    public void onMobileQueryInfoError(ApiException e) {
        //接口请求失败，仍获取用户产品
        getUserProductList();
    }

    private void getUserProductList() {
        if (null == mUserProductListPresenter || mUserProductListPresenter.isDetached()) {
            mUserProductListPresenter = new UserProductListPresenter(this);
        }
        mUserProductListPresenter.userProductList(mContext);
    }

    @Override
    public void onUserProductListStart() {

    }

    @Override
    public void onUserProductListReturned(UserProductListResponse response) {
        // Set before the OK check, so a non-OK product response still counts as loaded.
        mLoadSuccess = true;
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            return;
        }
        List<UserProductListResponse.DataBean> list = response.getData();
        // With an empty list the previous product adapter, if any, is removed.
        if (CollectionUtil.isEmpty(list)) {
            // Clearing the adapter removes products left over from an earlier load.
            mRvProduct.setAdapter(null);
            return;
        }
        //非空，有数据，展示产品
        showProducts(list);
    }

    @Override
    public void onUserProductListError(ApiException e) {
        mLoadSuccess = false;
        dismissDefaultLoadingDialog();
        // The error's display message is shown as a toast, and the flag is reset so isLoadSuccess
        // reports the failure.
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
    }

    /**
     * 展示用户开通的产品（横向列表）
     */
    private void showProducts(List<UserProductListResponse.DataBean> list) {
        // A new adapter and a horizontal layout manager are set on every successful load,
        // replacing the previous ones.
        ProductAdapter productAdapter = new ProductAdapter(mContext, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvProduct.setLayoutManager(layoutManager);
        mRvProduct.setAdapter(productAdapter);
    }

    /**
     * 展示数据
     *
     * @param dataBean
     */
    private void showUserInfo(MobileQueryInfoResponse.DataBean dataBean) {
        // A null data bean skips all view updates and the local user record update.
        if (null == dataBean) {
            return;
        }
        //头像
        if (TextUtils.isEmpty(dataBean.getAvatar())) {
            mIvHead.setImageResource(R.drawable.iv_head_default);
        } else {
            // The avatar is URL-decoded before it is loaded, but the local user record below
            // stores the undecoded value.
            ImageHelp.loadRectangleHasCorner(1, mContext, URLDecoderUtil.getDecodeStr(dataBean.getAvatar()), mIvHead);
        }
        //更新UserInfo信息
        String nickName = dataBean.getNickName();
        String avatar = dataBean.getAvatar();

        // The local current-user record is updated only if one exists: username, nickname and
        // avatar, with empty values stored as empty strings.
        UserInfo currentLoginUser = UserInfoManager.getInstance(mContext).getCurrentLoginUser();
        if (null != currentLoginUser) {
            currentLoginUser.setUsername(dataBean.getUserName());
            currentLoginUser.setNickName(TextUtils.isEmpty(nickName) ? "" : nickName);
            currentLoginUser.setHeadImage(TextUtils.isEmpty(avatar) ? "" : avatar);
            UserInfoManager.getInstance(mContext).insertOrUpdateUser(currentLoginUser);
        }

        //昵称
        boolean isNeedSubString = !TextUtils.isEmpty(nickName) && nickName.length() > 8;
        mTvName.setText(isNeedSubString ? nickName.substring(0, 8) + "..." : nickName);
        //自我介绍、机构
        mTvIntroduction.setText(dataBean.getOrg());
        //是否展示荣誉图表
        mIvMedal.setVisibility(TextUtils.equals(dataBean.getHasAuthed(), "2") ? View.VISIBLE : View.GONE);
        //设置用户性别
        String sex = dataBean.getSex();
        setSexy(sex);
    }

    /**
     * 设置性别
     *
     * @param sex
     */
    private void setSexy(String sex) {
        // Any code other than "1" or "2" leaves the sex icon as it was.
        if (TextUtils.equals(sex, SEXY_BOY)) {
            mIvSex.setImageResource(R.drawable.ic_boy_statsus);
        } else if (TextUtils.equals(sex, SEXY_WOMAN)) {
            mIvSex.setImageResource(R.drawable.ic_girl_statsus);
        }
    }

    @Override
    public void onAdapterListener(int textId) {
        // The menu row's string resource id is used as its key; ids not listed here are ignored.
        // My Account is started with the host activity rather than the cached context.
        switch (textId) {
            case R.string.text_ding_dan:
                MyOrderActivity.start(mContext);
                break;
            case R.string.text_tui_xiao:
                ExtensionCenterActivity.start(mContext);
                break;
            case R.string.text_my_live:
                MineLiveActivity.start(mContext);
                break;
            case R.string.text_my_care:
                MyCareActivity.start(mContext);
                break;
            case R.string.text_collection:
                MyCollectionActivity.start(mContext);
                break;
            case R.string.text_history:
                HistoryRecordActivity.start(mContext);
                break;
            case R.string.invite_text:
                InviteFriendActivity.start(mContext);
                break;
            case R.string.everyday_picture:
                EverydayPictureActivity.start(mContext);
                break;
            case R.string.my_account:
                MyAccountActivity.start(getActivity());
                break;
            case R.string.text_setting:
                SettingActivity.start(mContext);
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the info area and the "check info" link both open the profile editor.
        switch (v.getId()) {
            case R.id.container:
            case R.id.check_user_info:
                SaveOrModifyPersonActivity.start(mContext);
                break;
        }
    }

    public boolean isLoadSuccess() {
        return mLoadSuccess;
    }

    /**
     * Repeats the full chain, including the loading dialog and the product list refresh.
     */
    public void reload() {
        getMobileQueryInfo();
    }

    /**
     * Keeps a reference to the list it was given and loads each product's icon into one banner
     * item.
     */
    class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {

        private Context mContext;

        private List<UserProductListResponse.DataBean> dataBeans;

        public ProductAdapter(Context context, List<UserProductListResponse.DataBean> list) {
            this.mContext = context;
            dataBeans = list;
        }

        @Override
        public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductHolder(LayoutInflater.from(mContext).inflate(R.layout.banner_product_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(dataBeans);
        }


        class ProductHolder extends RecyclerView.ViewHolder {
            final ImageView ivProduct;

            public ProductHolder(View itemView) {
                super(itemView);
                ivProduct = itemView.findViewById(R.id.iv_banner);
            }

            public void bindData(int position) {
                // Each icon is drawn with a corner radius of 16.
                ImageHelp.loadRectangleHasCorner(16, mContext, dataBeans.get(position).getIcon(), ivProduct);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void turnOffLoginEvent(RefreshPersonInfoEvent event){
        getMobileQueryInfo();
    }

}
