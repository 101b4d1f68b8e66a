package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.response.BannerResponse;
import com.valvador.xiaoshixue.utils.ImageHelp;

import java.util.List;

/**
 * @Describe 首页 banner 适配
 */
public class BannerAdapter extends PagerAdapter {

    private Context mContext;
    private List<BannerResponse.DataBean> mBeans;

    public BannerAdapter(Context context, List<BannerResponse.DataBean> list) {
        mContext = context;
        mBeans = list;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Positions run far past the list size, so they wrap onto it: with 3 banners, position 7
        // shows banner 1. An empty list has no pages (see getCount), so this never divides by zero.
        final int pos = position % mBeans.size();

        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_banner_item, container, false);
        ImageView ivBanner = view.findViewById(R.id.iv_banner);
        BannerResponse.DataBean bean = mBeans.get(pos);
        // A null bean or empty url leaves the image unloaded, but the page is still added and
        // stays clickable.
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            ImageHelp.loadRectangleHasCorner(24, mContext, mBeans.get(pos).getUrl(), ivBanner);
        }

        container.addView(view);

        //广告栏图片点击事件
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    // Reports the wrapped list index, not the pager position.
                    mListener.clickBanner(pos,bean);
                }
            }
        });

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Paging is effectively endless when there are banners; instantiateItem maps every position back into the list.
        return mBeans.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    //提供mListener编码接口,提供set方法
    private ClickCallBackListener mListener;

    public void setOnClickCallBackListener(ClickCallBackListener listener) {
        mListener = listener;
    }

    public interface ClickCallBackListener {
        /**
         * 回调方法
         */
        void clickBanner(int position,BannerResponse.DataBean dataBean);
    }
}
