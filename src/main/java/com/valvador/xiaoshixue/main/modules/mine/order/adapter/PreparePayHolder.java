/*
 * Holds the views of one awaiting-payment row and fills them from an order record. The constructor
 * looks up the time, image, title, price, delete and pay views once, and setHolderData then writes
 * the record into them. The delete and pay views are public so PreparePayAdapter and
 * AllOrderAdapter can attach click listeners on each bind.
 */
package com.valvador.xiaoshixue.main.modules.mine.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.mine.order.model.response.OrderResponse;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.valvador.xiaoshixue.utils.Util;

/**
 * desc   :待付款
 */
public class PreparePayHolder extends RecyclerView.ViewHolder {
    public TextView mDeleteTextView;
    private TextView mTimeTextView;
    private ImageView mHeadImageView;
    private TextView mTitleTextView;
    private TextView mPriceTextView;
    /**
     * Pay view; only this holder has one, so only awaiting-payment rows can raise onItemClick.
     */
    public TextView mPayTextView;

    public PreparePayHolder(@NonNull View itemView) {
        super(itemView);
        // Every id must exist in adapter_prepare_pay. findViewById returns null for a missing id,
        // and setHolderData would then throw when it sets text on that view.
        mDeleteTextView = itemView.findViewById(R.id.tv_delete);
        mTimeTextView = itemView.findViewById(R.id.tv_time);
        mHeadImageView = itemView.findViewById(R.id.prepare_pay_img);
        mTitleTextView = itemView.findViewById(R.id.prepare_pay_title);
        mPriceTextView = itemView.findViewById(R.id.prepare_pay_money);
        mPayTextView = itemView.findViewById(R.id.prepare_pay_text);
    }

    /**
     * This binds the same way as the paid holder. The time is shown as given and the image loads
     * through ImageHelp. The title is cleared when the name is empty, and the price goes through
     * Util.formatPrice.
     */
    public void setHolderData(Context context, OrderResponse.RowsBean rowsBean) {
        String orderTime = rowsBean.getCreateTime();
        mTimeTextView.setText(orderTime);
        String imgUrl = rowsBean.getImgUrl();
        ImageHelp.loadRectangleHasCorner(10, context, imgUrl, mHeadImageView);
        String productName = rowsBean.getProductName();
        if (!TextUtils.isEmpty(productName)) {
            mTitleTextView.setText(productName);
        } else {
            mTitleTextView.setText("");
        }
        double totalPrice = rowsBean.getTotalPrice();
        mPriceTextView.setText(Util.formatPrice(totalPrice));
    }
}
