/*
 * Vertical block of fixed home-page entry icons that open the intro, membership and column
 * screens. setWidgetData stores the server's column list. On each tap, onClick finds the matching
 * column through setAccessColumnData, then starts the activity with that column's id and a fixed
 * source tag. Columns are matched by their description text against a string resource. Taps carry
 * a real id only after the list is set; before that the lookup finds nothing, and the id of an
 * empty bean is passed.
 */
package com.valvador.xiaoshixue.main.modules.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.enterprise.EnterpriseIntroductionActivity;
import com.valvador.xiaoshixue.main.modules.home.excellent_column.ExcellentColumnActivity;
import com.valvador.xiaoshixue.main.modules.home.member_project.ProjectMemberActivity;
import com.valvador.xiaoshixue.main.modules.home.model.response.AccessColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.project.ProjectIntroductionActivity;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 固定Icon
 */
public class HomepageFixedIconWidget extends LinearLayout implements View.OnClickListener {

    /**
     * Column found by the latest lookup. onClick reads its id right after setAccessColumnData
     * replaces it.
     */
    private AccessColumnResponse.DataBean mDataBean;
    private List<AccessColumnResponse.DataBean> mDataBeans;
    private Context mContext;


    public HomepageFixedIconWidget(Context context) {
        this(context, null);
    }

    public HomepageFixedIconWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomepageFixedIconWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_homepage_fixed_icons, this);
        setOrientation(VERTICAL);
        mContext = context;
        initWidget();
    }

    public void setWidgetData(List<AccessColumnResponse.DataBean> dataBeans) {
        mDataBeans = new ArrayList<>();
        // Keeps the caller's list reference, so later changes to that list are seen by the next
        // tap.
        mDataBeans = dataBeans;
        // Resets the lookup result, which is rebuilt on each tap anyway.
        mDataBean = new AccessColumnResponse.DataBean();
    }


    private void initWidget() {
        findViewById(R.id.enterprise_introduction_img).setOnClickListener(this);
        findViewById(R.id.project_introduction_img).setOnClickListener(this);
        findViewById(R.id.layout_365_member).setOnClickListener(this);
        findViewById(R.id.layout_project_member).setOnClickListener(this);
        findViewById(R.id.layout_excellent_column).setOnClickListener(this);
        findViewById(R.id.layout_Free_listen).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Each case must call setAccessColumnData before start, because start reads mDataBean and
        // would otherwise get the previous tap's column.
        switch (v.getId()) {
            //企业介绍
            case R.id.enterprise_introduction_img:
                // The key is the localized resource string. It matches only while the server's
                // description equals that label in the current language.
                setAccessColumnData(mContext.getString(R.string.enterprise_introduction));
                EnterpriseIntroductionActivity.start(mContext, mDataBean.getId(), "EnterpriseIntroduction");
                break;

            //项目介绍
            case R.id.project_introduction_img:
                setAccessColumnData(mContext.getString(R.string.project_introduction));
                ProjectIntroductionActivity.start(mContext, mDataBean.getId(), "ProjectIntroduction");
                break;

            //中心顾问/项目会员
            case R.id.layout_project_member:
                setAccessColumnData(mContext.getString(R.string.project_member));
                ProjectMemberActivity.start(mContext, mDataBean.getId(), "ProjectMember");
                break;

            //精品专栏
            case R.id.layout_excellent_column:
                setAccessColumnData(mContext.getString(R.string.excellent_column));
                ExcellentColumnActivity.start(mContext, mDataBean.getId(), "ExcellentColumn");
                break;

            default:
                break;
        }
    }

    /**
     * 设置言道数据
     *
     * @param title
     */
    private void setAccessColumnData(String title) {
        // Each call starts from an empty bean, so a null or empty list or no match leaves it empty.
        // Null entries are skipped. With several matches the last one wins, because the loop never breaks.
        mDataBean = new AccessColumnResponse.DataBean();
        if (CollectionUtil.notEmpty(mDataBeans)) {
            int size = mDataBeans.size();
            for (int i = 0; i < size; i++) {
                AccessColumnResponse.DataBean dataBean = mDataBeans.get(i);
                if (dataBean != null) {
                    String description = dataBean.getDescription();
                    if (!TextUtils.isEmpty(description) && description.equals(title)) {
                        mDataBean = dataBean;
                    }
                }
            }
        }
    }
}
