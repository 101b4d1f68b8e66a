/*
 * Runs the cash-withdrawal screen. The balance comes in through the intent extra and is the upper
 * limit for the typed amount; name, account and region are prefilled from the last cash-out. Each
 * region tap downloads the province/city/district tree, flattens it into three parallel lists and
 * opens a three-level picker. The picker and the prefill both fill mProvince, mCity and mDistrict,
 * which the submit request then sends. A good result posts RefreshCashEvent and closes the screen.
 * Every presenter is created on first use and created again once it reports itself detached.
 */
package com.valvador.xiaoshixue.main.modules.mine.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.mine.account.event.RefreshCashEvent;
import com.valvador.xiaoshixue.main.modules.mine.iview.IGetAllDistrictView;
import com.valvador.xiaoshixue.main.modules.mine.iview.ILastCashOutInfoView;
import com.valvador.xiaoshixue.main.modules.mine.iview.IWithdrawDepositView;
import com.valvador.xiaoshixue.main.modules.mine.model.GetAllDistrictResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.LastCashOutInfoResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.WithdrawDepositResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.GetAllDistrictPresenter;
import com.valvador.xiaoshixue.main.modules.mine.presenter.LastCashOutInfoPresenter;
import com.valvador.xiaoshixue.main.modules.mine.presenter.WithdrawDepositPresenter;
import com.valvador.xiaoshixue.picker_view.bean.JsonBean;
import com.valvador.xiaoshixue.picker_view.builder.OptionsPickerBuilder;
import com.valvador.xiaoshixue.picker_view.listener.OnOptionsSelectListener;
import com.valvador.xiaoshixue.picker_view.view.OptionsPickerView;
import com.valvador.xiaoshixue.utils.Util;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description ：提现页面
 */
public class WithdrawDepositActivity extends XShiBaseMvpActivity implements View.OnClickListener, IGetAllDistrictView, IWithdrawDepositView, ILastCashOutInfoView {
    /**
     * Shows the available balance, formatted once in initView from mCurrentCash.
     */
    private TextView mTvMoneyCount;
    /**
     * Over-limit warning, shown or hidden only by mEtMoneyCountWatcher as the amount text changes.
     */
    private TextView mTvErrorHint;
    private EditText mEtMoneyCount;
    /**
     * Balance read from the intent in initData, 0.00 when the extra is absent; both the live
     * warning and withdrawDeposit compare the amount against it.
     */
    private double mCurrentCash;
    private EditText mEtName;
    private EditText mEtZfbAccount;
    /**
     * Picks which branch withdrawDeposit uses to get the amount; onClick sets it to CLICK_DEPOSIT
     * before every submit.
     */
    private int mCurrentDepositWay = 0;
    private static final int CLICK_DEPOSIT = 0;
    private static final int CLICK_DEPOSIT_ALL = 1;
    /**
     * Intent key shared by start, which writes it, and initData, which reads it back.
     */
    private static final String EXTRA_CURRENT_CASH = "currentCash";
    private GetAllDistrictPresenter mGetAllDistrictPresenter;
    private LastCashOutInfoPresenter mLastCashOutInfoPresenter;
    /**
     * Province level of the picker; each JsonBean holds its city beans and their area names.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    /**
     * City names per province, so options2Items.get(p).get(c) is the picker's second column.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Area names per city per province, so options3Items.get(p).get(c).get(a) is the picker's
     * third column.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private WithdrawDepositPresenter mWithdrawDepositPresenter;
    /**
     * Region parts filled by the last cash-out info or by the picker, joined for display and sent
     * with the withdrawal request.
     */
    private String mProvince;
    private String mCity;
    private String mDistrict;
    private TextView mTvRegionInput;

    /**
     * 打开提现页面
     *
     * @param context      上下文
     * @param currentCash  当前现金
     */
    public static void start(Context context, double currentCash) {
        // Passes the balance as a double extra under EXTRA_CURRENT_CASH for initData to read.
        Intent intent = new Intent(context, WithdrawDepositActivity.class);
        intent.putExtra(EXTRA_CURRENT_CASH, currentCash);
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.text_EF6848);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves the balance at 0.00, so any typed amount above zero sets off
            // the over-limit warning.
            mCurrentCash = intent.getDoubleExtra(EXTRA_CURRENT_CASH, 0.00d);
        }
        generateStayTimeInfo(this.getClass().toString(), _this().getString(R.string.withdraw_deposit),
                "module", "", "", "");
    }

    @Override
    public void initView() {
        $(R.id.frame_back).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tv_center_title)).setText(getString(R.string.withdraw_deposit));
        mTvMoneyCount = $(R.id.tv_money_count);
        mTvErrorHint = $(R.id.tv_error_hint);
        $(R.id.tv_deposit).setOnClickListener(this);
        $(R.id.tv_deposit_all).setOnClickListener(this);
        mEtMoneyCount = $(R.id.et_account);
        mEtName = $(R.id.et_name);
        mTvRegionInput = $(R.id.tv_region_input);
        mTvRegionInput.setOnClickListener(this);
        mEtZfbAccount = $(R.id.et_zfb);
        // The watcher must be attached before the balance is shown, so every edit, including the
        // one from the withdraw-all button, is checked against mCurrentCash.
        mEtMoneyCount.addTextChangedListener(mEtMoneyCountWatcher);
        mTvMoneyCount.setText(Util.formatPrice(mCurrentCash));
        // Needs the region view and edit fields to be bound first, because the result callback
        // writes into them.
        getLastCashOutInfo();
    }

    /**
     * 拉取上次提现的信息
     */
    private void getLastCashOutInfo() {
        // Reuses the presenter unless it is missing or detached, in which case a new one is bound
        // to this view.
        if (mLastCashOutInfoPresenter == null || mLastCashOutInfoPresenter.isDetached()) {
            mLastCashOutInfoPresenter = new LastCashOutInfoPresenter(this);
        }
        mLastCashOutInfoPresenter.lastCashOutInfo(_this());
    }

    @Override
    public void onLastCashOutInfoStart() {
        showDefaultLoadingDialog(getString(R.string.loading_data));
    }


    @Override
    public void onLastCashOutInfoReturn(LastCashOutInfoResponse response) {
        dismissDefaultLoadingDialog();
        // A failed or empty response leaves the form as it is without a message; only
        // onLastCashOutInfoError shows a toast.
        if (!response.isOK()) {
            return;
        }
        LastCashOutInfoResponse.DataBean data = response.getData();
        if (data == null) {
            return;
        }
        showLastCashOutInf(data);
    }

    /**
     * 展示上次提现信息
     *
     * @param data 上次提现信息
     */
    private void showLastCashOutInf(LastCashOutInfoResponse.DataBean data) {
        mProvince = data.getProvince();
        mCity = data.getCity();
        mDistrict = data.getDistrict();

        // setRegionColor runs next and replaces this text with the hint if the joined region is
        // empty.
        mTvRegionInput.setText(mProvince + mCity + mDistrict);
        setRegionColor();

        mEtName.setText(data.getRealName());
        mEtZfbAccount.setText(data.getAccount());
    }

    @Override
    public void onLastCashOutInfoError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    /**
     * Keeps the over-limit warning in step with the amount field; it only toggles visibility and
     * never blocks input.
     */
    private TextWatcher mEtMoneyCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String countString = s.toString();
            // An empty field hides the warning rather than treating the amount as zero.
            if (TextUtils.isEmpty(countString)) {
                mTvErrorHint.setVisibility(View.INVISIBLE);
                return;
            }
            Double currentInputMoney;
            try {
                currentInputMoney = Double.parseDouble(countString);
            } catch (NumberFormatException e) {
                mTvErrorHint.setVisibility(View.INVISIBLE);
                return;
            }
            // Example: balance 50.00 and input "60" shows the warning; "50" equals the balance and
            // keeps it hidden.
            if (currentInputMoney > mCurrentCash) {
                mTvErrorHint.setVisibility(View.VISIBLE);
            } else {
                mTvErrorHint.setVisibility(View.INVISIBLE);
            }
        }
    };


    @Override
    public int layoutId() {
        return R.layout.activity_withdraw_deposit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_deposit:
                // The deposit button always uses the typed-amount path of withdrawDeposit.
                mCurrentDepositWay = CLICK_DEPOSIT;
                withdrawDeposit();
                break;
            case R.id.tv_deposit_all:
                // Only fills the amount field with the formatted balance; the withdrawal still
                // starts from the deposit button, so this text goes through the same parsing and
                // checks.
                mEtMoneyCount.setText(Util.formatPrice(mCurrentCash));
                break;
            case R.id.tv_region_input:
                // Downloads the district tree again on every tap, and convertDataBeans rebuilds
                // the picker lists each time.
                getRegionData();
                break;
            default:
                break;
        }
    }

    /**
     * 提现
     **/
    private void withdrawDeposit() {
        double inputMoney = 0.00d;
        if (mCurrentDepositWay == CLICK_DEPOSIT) {
            String moneyCount = mEtMoneyCount.getText().toString().trim();
            if (TextUtils.isEmpty(moneyCount)) {
                ToastHelper.showCommonToast(_this(), getString(R.string.please_input_withdraw_deposit_money_count));
                return;
            }

            try {
                inputMoney = Double.parseDouble(moneyCount);
            } catch (NumberFormatException e) {
                ToastHelper.showCommonToast(_this(), getString(R.string.please_input_withdraw_deposit_money_count));
                return;
            }
            // Amounts below 1.00, such as "0.5", are refused with the same prompt as an empty
            // field.
            if (inputMoney < 1.00d) {
                ToastHelper.showCommonToast(_this(), getString(R.string.please_input_withdraw_deposit_money_count));
                return;
            }

            // Returns without a toast; the over-limit warning from mEtMoneyCountWatcher is already
            // visible in this case.
            if (inputMoney > mCurrentCash) {
                return;
            }

        } else if (mCurrentDepositWay == CLICK_DEPOSIT_ALL) {
            // In the all-cash branch the whole balance is the amount, still held to the 1.00
            // minimum.
            inputMoney = mCurrentCash;
            if (inputMoney < 1.00d) {
                ToastHelper.showCommonToast(_this(), getString(R.string.please_input_withdraw_deposit_money_count));
                return;
            }
        }

        String realName = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastHelper.showCommonToast(_this(), getString(R.string.please_input_deposit_name_hint));
            return;
        }
        String aliAccount = mEtZfbAccount.getText().toString().trim();

        if (TextUtils.isEmpty(aliAccount)) {
            ToastHelper.showCommonToast(_this(), getString(R.string.please_input_zfb_hint));
            return;
        }
        String selectAddress = mTvRegionInput.getText().toString().trim();
        // The region text equals the hint exactly when setRegionColor found all three parts empty,
        // so a match means no region has been chosen.
        if (TextUtils.equals(selectAddress, getString(R.string.please_region_input_hint))) {
            ToastHelper.showCommonToast(_this(), getString(R.string.please_region_input_error_hint));
            return;
        }
        realWithdrawDeposit(inputMoney, realName, aliAccount);
    }

    /**
     * 提现操作
     *
     * @param cashOut   提现
     * @param name      姓名
     * @param aliAcount 支付宝账号
     */
    private void realWithdrawDeposit(double cashOut, String name, String aliAcount) {
        // Same lazy create-or-recreate rule as the other presenters.
        if (mWithdrawDepositPresenter == null || mWithdrawDepositPresenter.isDetached()) {
            mWithdrawDepositPresenter = new WithdrawDepositPresenter(this);
        }
        // The region is taken from the fields, not from the displayed text, so it is whatever the
        // prefill or the picker last stored.
        mWithdrawDepositPresenter.withdrawDeposit(_this(), aliAcount, name, cashOut, mProvince, mCity, mDistrict);
    }

    @Override
    public void onWithdrawDepositStart() {
        showDefaultLoadingDialog(getString(R.string.cash_out_loading));
    }

    @Override
    public void onWithdrawDepositReturn(WithdrawDepositResponse response) {
        dismissDefaultLoadingDialog();
        // A failed result shows a fixed failure string rather than the server message.
        if (!response.isOK()) {
            ToastHelper.showCommonToast(_this(), getString(R.string.cash_out_failed));
            return;
        }
        //发布Event,刷新页面
        EventBus.getDefault().post(new RefreshCashEvent());
        // The event is posted before finish so that subscribers can reload the balance; the
        // server's own message is shown as the success toast.
        ToastHelper.showCommonToast(_this(), response.msg);
        finish();
    }

    @Override
    public void onWithdrawDepositError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }


    /**
     * 联网获取省市区数据
     */

    private void getRegionData() {
        // Created when missing or detached, then asked to load the full district tree.
        if (mGetAllDistrictPresenter == null || mGetAllDistrictPresenter.isDetached()) {
            mGetAllDistrictPresenter = new GetAllDistrictPresenter(this);
        }
        mGetAllDistrictPresenter.getAllDistrict(_this());
    }


    @Override
    public void onGetAllDistrictStart() {
        showDefaultLoadingDialog(getString(R.string.getting_address));
    }

    @Override
    public void onGetAllDistrictReturned(GetAllDistrictResponse response) {
        dismissDefaultLoadingDialog();
        // A failed or empty result closes the loading dialog without opening the picker.
        if (!response.isOK()) {
            return;
        }
        List<GetAllDistrictResponse.DataBean> data = response.getData();
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        convertDataBeans(data);
    }

    /**
     * 处理省市区数据，并展示选择器
     *
     * @param provinceDataList 省份列表
     */
    private void convertDataBeans(List<GetAllDistrictResponse.DataBean> provinceDataList) {
        // 每次重新获取时清空旧数据，避免重复
        options1Items.clear();
        // Both passes below append, so clearing all three lists first keeps an earlier download
        // from doubling the picker entries.
        options2Items.clear();
        options3Items.clear();
        int provinceCount = CollectionUtil.size(provinceDataList);
        for (int i = 0; i < provinceCount; i++) {
            GetAllDistrictResponse.DataBean provinceDataBean = provinceDataList.get(i);
            if (provinceDataBean == null) {
                continue;
            }
            JsonBean jsonBeanProvince = new JsonBean();
            jsonBeanProvince.setName(provinceDataBean.getName());
            List<GetAllDistrictResponse.DataBean.ChildrenListBeanX> cityList = provinceDataBean.getChildrenList();
            if (CollectionUtil.isEmpty(cityList)) {
                // A province with no cities is never added to options1Items, which keeps the
                // province list and the per-province lists below at the same positions.
                continue;
            }
            List<JsonBean.CityBean> cityBeanList = new ArrayList<>();
            int cityCount = CollectionUtil.size(cityList);
            for (int j = 0; j < cityCount; j++) {
                GetAllDistrictResponse.DataBean.ChildrenListBeanX cityDataBean = cityList.get(j);
                if (cityDataBean == null) {
                    continue;
                }
                JsonBean.CityBean cityBean = new JsonBean.CityBean();
                cityBean.setName(cityDataBean.getName());
                cityBeanList.add(cityBean);
                // Called on each pass with the same list object, so the province ends up holding
                // every non-null city collected so far.
                jsonBeanProvince.setCityList(cityBeanList);
                List<GetAllDistrictResponse.DataBean.ChildrenListBeanX.ChildrenListBean> areaList = cityDataBean.getChildrenList();
                List<String> areaNames = new ArrayList<>();
                if (CollectionUtil.isEmpty(areaList)) {
                    // A city with no areas is already in cityBeanList but keeps no area list; the
                    // second pass turns it into an empty third column.
                    continue;
                }
                ArrayList<String> areaCityList = new ArrayList<>();
                int areaCount = CollectionUtil.size(areaList);
                for (int k = 0; k < areaCount; k++) {
                    GetAllDistrictResponse.DataBean.ChildrenListBeanX.ChildrenListBean areaDataBean = areaList.get(k);
                    if (areaDataBean == null) {
                        continue;
                    }
                    areaNames.add(areaDataBean.getName());
                    areaCityList.add(areaDataBean.getName());
                }
                // Stores only the non-null area names for this city.
                cityBean.setArea(areaNames);
            }
            options1Items.add(jsonBeanProvince);
        }

        // Flattens the beans into the parallel lists the picker needs. Example: province A with
        // city B (areas c1, c2) and city D (no areas) gives options1Items [A], options2Items [[B,
        // D]] and options3Items [[[c1, c2], []]].
        for (int x = 0; x < options1Items.size(); x++) {
            JsonBean provinceName = options1Items.get(x);
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> areaList = new ArrayList<>();
            List<JsonBean.CityBean> cityList = provinceName.getCityList();
            if (CollectionUtil.isEmpty(cityList)) {
                continue;
            }
            for (int y = 0; y < cityList.size(); y++) {
                JsonBean.CityBean cityName = cityList.get(y);
                if (cityName == null) {
                    continue;
                }
                CityList.add(cityName.getName());
                ArrayList<String> city_AreaList = new ArrayList<>();
                List<String> areaName = cityName.getArea();
                // A missing area list adds an empty list, so the city keeps its slot in
                // options3Items.
                if (CollectionUtil.notEmpty(areaName)) {
                    city_AreaList.addAll(areaName);
                }
                areaList.add(city_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(areaList);
        }
        // The picker opens only after all three lists are complete.
        showSelectDressView();
    }

    @Override
    public void onGetAllDistrictError(ApiException e) {
        // Only closes the loading dialog; no message is shown and the picker does not open.
        dismissDefaultLoadingDialog();
    }

    /**
     * 弹出选择住址视图
     */
    private void showSelectDressView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mProvince =
                        options1Items.size() > 0
                                ? options1Items.get(options1).getPickerViewText()
                                : "";
                // Each level falls back to an empty string when its list is empty. In the example
                // above, choosing (0, 1, 0) gives mCity D and mDistrict "", because D's area list
                // has size 0.
                mCity =
                        options2Items.size() > 0
                                && options2Items.get(options1).size() > 0
                                ? options2Items.get(options1).get(options2)
                                : "";
                mDistrict =
                        options2Items.size() > 0
                                && options3Items.get(options1).size() > 0
                                && options3Items.get(options1).get(options2).size() > 0
                                ? options3Items.get(options1).get(options2).get(options3)
                                : "";
                mTvRegionInput.setText(mProvince + mCity + mDistrict);
                setRegionColor();
            }
        })
                .setTitleText(_this().getString(R.string.your_address))
                .setDividerColor(getResources().getColor(R.color.text_a3a3a3))
                .setTextColorCenter(getResources().getColor(R.color.title_1d1b1b))
                .setContentTextSize(20)
                .build();

        // Hands the picker the three parallel lists, and its selected indices come back to the
        // listener above.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }


    /**
     * 根据地址是否被选择来设置颜色和tip
     */
    private void setRegionColor() {
        // Joins the three parts; if the result is empty the hint text is shown in grey, otherwise
        // the region is shown in the dark title colour.
        String region = mProvince + mCity + mDistrict;
        boolean isTipSelected = TextUtils.isEmpty(region);
        mTvRegionInput.setText(isTipSelected ? getString(R.string.please_region_input_hint) : region);
        mTvRegionInput.setTextColor(isTipSelected ? getResources().getColor(R.color.text_a3a3a3)
                : getResources().getColor(R.color.title_1d1b1b));
    }


}
