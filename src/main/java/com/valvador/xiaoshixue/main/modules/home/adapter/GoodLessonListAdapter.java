/*
 * Renders course rows in a lesson list. Album-type rows get a description, an episode-progress
 * line and a price, with a struck-through original price when there is a discount. Single lessons
 * show the author in the price slot instead. Every row shows a read, listened or watched count
 * chosen by its type, and every row except the last shows a divider. Tapping a row sends its type,
 * resource id and album type to GoodLessonJumpManager.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.fragment.GoodLessonJumpManager;
import com.valvador.xiaoshixue.main.modules.home.model.response.LessonAlbumListResponse;
import com.ixtaro.lib_util.CommonAppConst;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import java.util.List;

/**
 * 精品课程列表的adapter
 */

public class GoodLessonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<LessonAlbumListResponse.RowsBean> beans;
    private LayoutInflater mLayoutInflater;

    /**
     * Keeps the caller's list by reference, so the caller owns changes to it and must notify the
     * adapter.
     */
    public GoodLessonListAdapter(Context context, List<LessonAlbumListResponse.RowsBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubLessonItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_good_lesson_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null row clears the holder's bean, so a tap on that recycled view does nothing instead
        // of opening the last item it showed.
        LessonAlbumListResponse.RowsBean dataBean = beans.get(position);
        if (dataBean == null) {
            if (holder instanceof SubLessonItemViewHolder) {
                ((SubLessonItemViewHolder) holder).bean = null;
            }
            return;
        }

        if (holder instanceof SubLessonItemViewHolder) {
            ((SubLessonItemViewHolder) holder).bindData(dataBean, position);
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    private class SubLessonItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout root;
        private ImageView mHeaderOne;
        private ImageView mHeaderTwo;
        private TextView title;
        private TextView info;
        private TextView totalCourse;
        private TextView attendanceNum;
        private TextView price;
        private TextView discountPrice;
        private View line;
        /**
         * The row most recently bound. onClick reads it at tap time, and null means the tap is
         * ignored.
         */
        private LessonAlbumListResponse.RowsBean bean;

        public SubLessonItemViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            info = itemView.findViewById(R.id.info);
            totalCourse = itemView.findViewById(R.id.totalCourse);
            attendanceNum = itemView.findViewById(R.id.attendanceNum);
            price = itemView.findViewById(R.id.price);
            discountPrice = itemView.findViewById(R.id.discountPrice);
            mHeaderOne = itemView.findViewById(R.id.img_one);
            mHeaderTwo = itemView.findViewById(R.id.img_two);
            line = itemView.findViewById(R.id.line);
            root = itemView.findViewById(R.id.root);
            // The listener is attached once, in the constructor. Because onClick reads bean when
            // tapped, rebinding never needs to reattach it.
            root.setOnClickListener(this);
        }

        public void bindData(LessonAlbumListResponse.RowsBean bean, int position) {
            this.bean = bean;
            title.setText(bean.getTitle());
            title.setIncludeFontPadding(false);
            String type = bean.getType();
            // Album rows use the first image view. Each branch sets every view's visibility
            // explicitly, because a holder can be recycled between album and single-lesson rows.
            if (CommonAppConst.Homepage.belongToAlbum(type)) {
                //专栏
                mHeaderOne.setVisibility(View.VISIBLE);
                mHeaderTwo.setVisibility(View.GONE);
                ImgLoader.INSTANCE.loadImage(bean.getImgUrl(), mHeaderOne);
                if (TextUtils.isEmpty(bean.getInfo())) {
                    info.setVisibility(View.GONE);
                } else {
                    info.setVisibility(View.VISIBLE);
                    info.setText(bean.getInfo());
                }
                String textTotal = "";
                // Episode text applies only to "course_album". For example, 12 of 12 episodes
                // shows the completed string, 5 of 12 shows the progress string with both numbers,
                // and 0 of 0 also shows progress because completion requires nowEpisodes to be
                // non-zero.
                if (TextUtils.equals(type, "course_album")) {
                    //当前更新课程已经全部完结的提示
                    int nowEpisodes = bean.getNowEpisodes();
                    int episodes = bean.getEpisodes();
                    if (nowEpisodes == episodes && nowEpisodes != 0) {
                        textTotal = String.format(context.getString(R.string.update_course_complete), nowEpisodes + "");
                    } else {
                        textTotal = String.format(context.getString(R.string.has_update_total_course), bean.getNowEpisodes(), bean.getEpisodes());
                    }
                    totalCourse.setText(textTotal);
                    totalCourse.setVisibility(View.VISIBLE);
                } else {
                    // For other album types the episode line is INVISIBLE when there is no info,
                    // so it keeps its space. When info is present it is GONE.
                    if (TextUtils.isEmpty(bean.getInfo())) {
                        totalCourse.setVisibility(View.INVISIBLE);
                    } else {
                        totalCourse.setVisibility(View.GONE);
                    }
                }

                String priceValue = bean.getPrice();
                String discountPriceValue = bean.getDiscountPrice();
                // With no discount, the price view is hidden and cleared, and the original price
                // goes in the discountPrice view in orange bold through showPrice. If there is no
                // price either, both views are hidden.
                if (TextUtils.isEmpty(discountPriceValue)) { // 没有限时折扣价，只显示原价
                    this.price.setVisibility(View.GONE);
                    this.price.setText("");
                    if (TextUtils.isEmpty(priceValue)) {
                        this.discountPrice.setText("");
                        this.discountPrice.setVisibility(View.GONE);
                    } else {
                        this.discountPrice.setText(showPrice(priceValue));
                        this.discountPrice.setVisibility(View.VISIBLE);
                        this.discountPrice.setTextColor(Color.parseColor("#FF6600"));
                        this.discountPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                } else {
                    // The original price appears beside a discount only if it parses to a non-zero
                    // number. For example "99" shows "¥99", while "0", "abc" or an empty value
                    // hides it.
                    if (!TextUtils.isEmpty(priceValue)) {
                        try {
                            double price = Double.parseDouble(bean.getPrice());
                            if (price != 0) {
                                this.price.setVisibility(View.VISIBLE);
                                this.price.setText("¥" + bean.getPrice());
                            } else {
                                this.price.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            this.price.setVisibility(View.GONE);
                        }
                    } else {
                        this.price.setVisibility(View.GONE);
                    }
                    //中划线
                    this.price.getPaint().setFlags(this.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // The discounted price goes through showPrice, so "0" shows the
                    // limited-time-free text instead of a currency amount.
                    this.discountPrice.setText(showPrice(discountPriceValue));
                    this.discountPrice.setTextColor(Color.parseColor("#FF6600"));
                    this.discountPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    this.discountPrice.setVisibility(View.VISIBLE);
                }
            } else {
                //单课
                mHeaderOne.setVisibility(View.GONE);
                // For a single lesson the discountPrice view is reused for the author name in grey
                // normal weight. Its colour and typeface must be reset here because an album bind
                // may have left it orange and bold.
                mHeaderTwo.setVisibility(View.VISIBLE);
                ImgLoader.INSTANCE.loadImage(bean.getImgUrl(), mHeaderTwo);
                info.setVisibility(View.INVISIBLE);
                totalCourse.setVisibility(View.GONE);
                price.setVisibility(View.GONE);
                discountPrice.setVisibility(View.VISIBLE);
                discountPrice.setText(bean.getAuthor());
                discountPrice.setTextColor(Color.parseColor("#656565"));
                discountPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            //已读、已听或已看
            if (TextUtils.equals("text", type)
                    || TextUtils.equals("text_album", type)) {
                // "text" and "text_album" use the read label, and "audio" and "audio_album" use
                // the listened label. Every other type, video and unknown types included, uses the
                // watched label.
                attendanceNum.setText(String.format(context.getString(R.string.num_has_read), FormatNumberUtil.getFormatNumber(bean
                        .getWatchCount())));
            } else if (TextUtils.equals("audio_album", type)
                    || TextUtils.equals("audio", type)) {
                attendanceNum.setText(String.format(context.getString(R.string.num_has_listen), FormatNumberUtil.getFormatNumber(bean
                        .getWatchCount())));
            } else {
                attendanceNum.setText(String.format(context.getString(R.string.num_has_watched), FormatNumberUtil.getFormatNumber(bean.getWatchCount())));
            }
            //画横线，最后的一条item不用画横线
            if (position == beans.size() - 1) {
                // The divider is hidden only on the last row, judged by the list size at bind
                // time. With 5 rows, position 4 hides it and positions 0 to 3 show it.
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }

        /**
         * A value that parses to zero, such as "0" or "0.00", returns the limited-time-free
         * string. Anything else gets a "¥" prefix: "19.9" gives "¥19.9", and a value that cannot
         * be parsed, such as "abc", gives "¥abc" because the parse exception is swallowed.
         */
        private String showPrice(String priceValue) {
            try {
                double price = Double.parseDouble(priceValue);
                if (price == 0) {
                    return context.getResources().getString(R.string.free_for_limit_time);
                }
            } catch (Exception e) {
                // 非数字价格按原文显示
            }
            return "¥" + priceValue;
        }

        @Override
        public void onClick(View v) {
            // A null bean comes from a row that was null at bind time, or from a holder that has
            // not been bound yet.
            if (bean == null) {
                return;
            }
            String type = bean.getType();
            String resourceId = bean.getResourceId();
            // Navigation is left to GoodLessonJumpManager, which gets the row's type, resource id
            // and album type.
            GoodLessonJumpManager.jump(context, type, resourceId, bean.getAlbumType());
        }
    }
}
