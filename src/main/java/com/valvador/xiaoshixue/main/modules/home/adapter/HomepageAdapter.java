/*
 * Feeds a RecyclerView of homepage items by turning each DataBean's type string into one of five
 * view types, building the matching holder for that type and handing the bean to that holder's
 * bindData. The list comes in through setAdapterData, which copies it into a new list without
 * notifying, or through updateAdapterData, which keeps the caller's list itself and by default
 * calls notifyDataSetChanged. getItemViewType and onCreateViewHolder must agree on the five
 * constants, and the holder class then picks the bind call in onBindViewHolder. The entry type
 * given at construction is passed on to the holders whose bindData takes it.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.holder.HomepageCircleImageHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.HomepageCircleTextHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.HomepageCircleVideoHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.HomepageTextImageHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.HomepageTextVideoHolder;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：首页适配器
 */
public class HomepageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Backing list read by getItemCount, getItemViewType and onBindViewHolder; it is null until
     * setAdapterData or updateAdapterData runs, so one of them must be called before the
     * RecyclerView asks for items.
     */
    private List<HomepageResponse.DataBean> mDataBeans;
    private final LayoutInflater mLayoutInflater;
    private boolean mIsShowFootView; //是否显示脚部
    /**
     * Passed unchanged to the holders whose bindData takes an entry type; the text-image and
     * text-video holders compare it to fragment names when deciding whether a tap opens a screen.
     */
    private String mEntryType;

    /**
     * View-type codes returned by getItemViewType; 0 is left for unknown or empty type strings and
     * gets a bare placeholder holder.
     */
    private static final int TYPE_TEXT = 1; //图文
    private static final int TYPE_VIDEO = 2; //视频
    private static final int TYPE_SHOW_TEXT = 3; //秀课模式图文
    private static final int TYPE_SHOW_VIDEO = 4; //秀课模式视频
    private static final int TYPE_SHOW = 5; //秀课模式

    public HomepageAdapter(Context context, String entryType) {
        this.mContext = context;
        this.mEntryType = entryType;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Copies the given list into a fresh ArrayList, so later adds or removes on the caller's list
     * do not reach the adapter, but posts no refresh; the caller must notify the adapter itself.
     */
    public void setAdapterData(List<HomepageResponse.DataBean> dataBeans) {
        this.mDataBeans = new ArrayList<>();
        this.mDataBeans.addAll(dataBeans);
    }

    public void updateAdapterData(List<HomepageResponse.DataBean> dataBeans, boolean isShowFootView) {
        updateAdapterData(dataBeans, isShowFootView, true);
    }

    /**
     * Unlike setAdapterData this stores the caller's list itself, so both share it; with isNotify
     * false no refresh is posted and the RecyclerView keeps showing the old rows until something
     * notifies it.
     */
    public void updateAdapterData(List<HomepageResponse.DataBean> dataBeans, boolean isShowFootView, boolean isNotify) {
        this.mDataBeans = dataBeans;
        this.mIsShowFootView = isShowFootView;
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch inflates its layout into parent without attaching it, as RecyclerView
        // requires; for example a "showvideo" item yields view type 4 and a
        // HomepageCircleVideoHolder.
        if (viewType == TYPE_TEXT) {
            return new HomepageTextImageHolder(mLayoutInflater.inflate(R.layout.holder_homepage_text_image, parent, false));
        } else if (viewType == TYPE_VIDEO) {
            return new HomepageTextVideoHolder(mLayoutInflater.inflate(R.layout.holder_homepage_text_video, parent, false));
        } else if (viewType == TYPE_SHOW_TEXT) {
            return new HomepageCircleImageHolder(mLayoutInflater.inflate(R.layout.holder_homepage_circle_image, parent, false));
        } else if (viewType == TYPE_SHOW_VIDEO) {
            return new HomepageCircleVideoHolder(mLayoutInflater.inflate(R.layout.holder_homepage_circle_video, parent, false));
        } else if (viewType == TYPE_SHOW) {
            return new HomepageCircleTextHolder(mLayoutInflater.inflate(R.layout.holder_homepage_circle_text, parent, false));
        } else {
            // Type 0 gets an empty View wrapped in an anonymous subclass, since ViewHolder is
            // abstract; no branch in onBindViewHolder matches it, so that row stays blank.
            return new RecyclerView.ViewHolder(new View(mContext)) {
            };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomepageResponse.DataBean dataBean = mDataBeans.get(position);
        if (dataBean == null) {
            return;
        }
        // Every row but the first shows its holder's empty view: position 0 gets false, position 3
        // gets true.
        boolean isShowEmptyView = position != 0;
        // The holder's class, fixed by its view type, chooses the bindData overload; the circle
        // image and circle text holders take no entry type.
        if (holder instanceof HomepageTextImageHolder) {
            ((HomepageTextImageHolder) holder).bindData(mContext, dataBean, isShowEmptyView, mEntryType);
        } else if (holder instanceof HomepageTextVideoHolder) {
            ((HomepageTextVideoHolder) holder).bindData(mContext, dataBean, isShowEmptyView, mEntryType);
        } else if (holder instanceof HomepageCircleImageHolder) {
            ((HomepageCircleImageHolder) holder).bindData(mContext, dataBean, isShowEmptyView);
        } else if (holder instanceof HomepageCircleVideoHolder) {
            ((HomepageCircleVideoHolder) holder).bindData(mContext, dataBean, isShowEmptyView, mEntryType);
        } else if (holder instanceof HomepageCircleTextHolder) {
            ((HomepageCircleTextHolder) holder).bindData(mContext, dataBean, isShowEmptyView);
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        //0：默认，1：文字+图片模式，2：文字+视频模式，3：秀课模式图文，4：秀课模式视频，5：秀课模式
        String type = mDataBeans.get(position).getType();
        // Matching is exact and case sensitive, so "Video", " video", an empty string or null all
        // fall through to 0.
        if (!TextUtils.isEmpty(type)) {
            if ("text".equals(type)) {
                return TYPE_TEXT;
            } else if ("video".equals(type)) {
                return TYPE_VIDEO;
            } else if ("showtext".equals(type)) {
                return TYPE_SHOW_TEXT;
            } else if ("showvideo".equals(type)) {
                return TYPE_SHOW_VIDEO;
            } else if ("show".equals(type)) {
                return TYPE_SHOW;
            }
        }
        return 0;
    }

}
