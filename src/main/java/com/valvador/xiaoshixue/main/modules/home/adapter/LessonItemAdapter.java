/*
 * Shows a vertical list of lesson resources, each row bound from a ResourceListBean held in the
 * adapter's own list. updateData replaces that list and refreshes every row. onBindViewHolder
 * passes the bean and its position to the holder's bindData. bindData chooses the row's look from
 * the bean's type: album types get the first image slot, info, episode text and prices, and all
 * other types get the second image slot and the author name. Tapping a row sends the bound bean's
 * type, resource id and album type to GoodLessonJumpManager.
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
import com.valvador.xiaoshixue.main.modules.home.model.response.LessonPortraitColumnResponse;
import com.ixtaro.lib_util.CommonAppConst;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class LessonItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Owned by the adapter and changed only through updateData; bindData also reads its size to
     * find the last row.
     */
    private List<LessonPortraitColumnResponse.DataBean.ResourceListBean> beans;
    public LessonItemAdapter(Context context) {
        this.context = context;
        beans = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubLessonItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sub_lesson_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped and its row is not bound here.
        LessonPortraitColumnResponse.DataBean.ResourceListBean bean = beans.get(position);
        if(null == bean){
            return;
        }
        if(holder instanceof SubLessonItemViewHolder){
            ((SubLessonItemViewHolder) holder).bindData(bean, position);
        }

    }

    @Override
    public int getItemCount() {
        return beans.size();
    }
    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not show until updateData runs again; a null list fails in addAll. notifyDataSetChanged
     * then redraws every row.
     */
    public void updateData(List<LessonPortraitColumnResponse.DataBean.ResourceListBean> list){
        beans.clear();
        beans.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Keeps the bean from the latest bindData call, which onClick reads; the row root is the only
     * view given a click listener.
     */
    private class SubLessonItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private TextView info;
        private TextView totalCourse;
        private TextView attendanceNum;
        private TextView price;
        private TextView discountPrice;
        private ImageView mHeaderOne;
        private ImageView mHeaderTwo;
        private View line;
        private LinearLayout root;
        private LessonPortraitColumnResponse.DataBean.ResourceListBean bean;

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
            root.setOnClickListener(this);
        }


        /**
         * Both branches set the visibility of the two images, info, totalCourse, price and
         * discountPrice, so a recycled row takes none of these from the bean it showed before.
         */
        public void bindData(LessonPortraitColumnResponse.DataBean.ResourceListBean bean, int position) {
            this.bean = bean;
            title.setText(bean.getTitle());
            title.setIncludeFontPadding(false);
            String jumpType = bean.getType();
            // Album types show the first image slot with info, episode text and prices; every
            // other type goes to the else branch.
            if (CommonAppConst.Homepage.belongToAlbum(jumpType)) {
                mHeaderOne.setVisibility(View.VISIBLE);
                mHeaderTwo.setVisibility(View.GONE);
                ImgLoader.INSTANCE.loadImage(bean.getImgUrl(), mHeaderOne);
                if (TextUtils.isEmpty(bean.getInfo())) {
                    info.setVisibility(View.GONE);
                } else {
                    info.setVisibility(View.VISIBLE);
                    info.setText(bean.getInfo());
                }
                // Only course_album shows episode progress. For example, nowEpisodes 12 of
                // episodes 12 uses the completed text with "12", while 5 of 12, or 0 of 0, uses
                // the updated-so-far text with both numbers.
                if (TextUtils.equals(jumpType, "course_album")) {
                    String upDatedTimes;
                    if (bean.getNowEpisodes() == bean.getEpisodes() && bean.getNowEpisodes() != 0) {
                        upDatedTimes = String.format(context.getString(R.string.update_course_complete),bean.getEpisodes()+"");
                    } else {
                        upDatedTimes = String.format(context.getString(R.string.has_update_total_course), bean.getNowEpisodes(), bean.getEpisodes());
                    }
                    totalCourse.setText(upDatedTimes);
                    totalCourse.setVisibility(View.VISIBLE);
                } else {
                    // Other album types hide the episode view: INVISIBLE keeps its space when
                    // there is no info text, and GONE drops it when info is shown.
                    if (TextUtils.isEmpty(bean.getInfo())) {
                        totalCourse.setVisibility(View.INVISIBLE);
                    } else {
                        totalCourse.setVisibility(View.GONE);
                    }
                }
                // With no discount price, the regular price goes into the discount view in bold
                // orange and the struck price view is hidden; with neither price, both views are
                // hidden.
                String realPrice = bean.getPrice();
                String disCountPrice = bean.getDiscountPrice();
                if (TextUtils.isEmpty(disCountPrice)) {      //如果无优惠价
                    price.setVisibility(View.GONE);
                    price.setText("");
                    if (TextUtils.isEmpty(realPrice)) {
                        discountPrice.setText("");
                        discountPrice.setVisibility(View.GONE);
                    } else {
                        discountPrice.setText(showPrice(realPrice));
                        discountPrice.setVisibility(View.VISIBLE);
                        discountPrice.setTextColor(Color.parseColor("#FF6600"));
                        discountPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                } else {
                    // With a discount, the regular price is shown with a ¥ sign only if it parses
                    // as a non-zero number; an empty, zero or unparsable price hides it. Example:
                    // price "19.9" and discount "9.9" show ¥19.9 struck through beside ¥9.9.
                    if (!TextUtils.isEmpty(realPrice)){

                        try {
                            double aDouble = Double.parseDouble(bean.getPrice());
                            if (aDouble!=0){
                                price.setVisibility(View.VISIBLE);
                                price.setText("¥" + bean.getPrice());
                            } else {
                                price.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            price.setVisibility(View.GONE);
                        }

                    }else {
                        price.setVisibility(View.GONE);
                    }

                    // ORs the strikethrough flag onto the paint's current flags, so its other
                    // flags stay as they were.
                    price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    discountPrice.setText(showPrice(disCountPrice));
                    discountPrice.setTextColor(Color.parseColor("#FF6600"));
                    discountPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    discountPrice.setVisibility(View.VISIBLE);
                }
            } else {
                // Non-album items show no price and put the author name in the discount view, in
                // grey at normal weight.
                mHeaderOne.setVisibility(View.GONE);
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
                    /*以下逻辑是为了展示已经
                    （1）读 text ， text_album
                    （2）听 audio_album， audio
                    （3）其余为看
                     */
            if (TextUtils.equals("text", jumpType) || TextUtils.equals("text_album", jumpType)) {
                // watchCount is cast to int before FormatNumberUtil formats it into the read,
                // listen or watched text chosen by type.
                attendanceNum.setText(String.format(context.getString(R.string.num_has_read), FormatNumberUtil.getFormatNumber((int) bean.getWatchCount())));
            } else if (TextUtils.equals("audio_album", jumpType) || TextUtils.equals("audio", jumpType)) {
                attendanceNum.setText(String.format(context.getString(R.string.num_has_listen), FormatNumberUtil.getFormatNumber((int) bean.getWatchCount())));
            } else {
                attendanceNum.setText(String.format(context.getString(R.string.num_has_watched), FormatNumberUtil.getFormatNumber((int) bean.getWatchCount())));
            }
            // The divider is hidden only for the last position in beans.
            if (position == beans.size() - 1) {
                line.setVisibility(View.GONE);
            }else {
                line.setVisibility(View.VISIBLE);
            }
        }
        /**
         * Returns the limited-time-free text when the price parses to zero, such as "0" or "0.00".
         * Any other number, or text that does not parse, comes back with ¥ in front, so "9.9"
         * gives "¥9.9".
         */
        private String showPrice(String price) {
            try {
                double aDouble = Double.parseDouble(price);
                if (aDouble == 0) {
                    return context.getResources().getString(R.string.free_for_limit_time);
                }
            } catch (Exception e) {
                // 非数字价格按原文显示
            }
            return "¥" + price;
        }
        @Override
        public void onClick(View v) {
            // Uses the bean stored by the latest bindData, so the jump matches the row that is on
            // screen.
            String type = bean.getType();
            String resourceId = bean.getResourceId();
            GoodLessonJumpManager.jump(context,type,resourceId,bean.getAlbumType());
        }
    }
}
