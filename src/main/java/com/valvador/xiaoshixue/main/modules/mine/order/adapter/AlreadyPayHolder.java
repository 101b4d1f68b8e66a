/*
 * Holds the views of one paid-order row and fills them from an order record. The constructor looks
 * up the views once, and setHolderData writes time, image, title and formatted price into them.
 * The delete view is public so the adapters can attach their own click listener.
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
 * desc   :已付款
 */
public class AlreadyPayHolder extends RecyclerView.ViewHolder {
    public TextView mDeleteTextView;
    private TextView mTimeTextView;
    private ImageView mHeadImageView;
    private TextView mTitleTextView;
    private TextView mPriceTextView;

    public AlreadyPayHolder(@NonNull View itemView) {
        super(itemView);
        // The image, title and price ids carry prepare_pay names, so adapter_already_pay must
        // declare the same ids as the awaiting-payment layout. findViewById returns null for any
        // id the layout lacks.
        mDeleteTextView = itemView.findViewById(R.id.tv_delete);
        mTimeTextView = itemView.findViewById(R.id.tv_time);
        mHeadImageView = itemView.findViewById(R.id.prepare_pay_img);
        mTitleTextView = itemView.findViewById(R.id.prepare_pay_title);
        mPriceTextView = itemView.findViewById(R.id.prepare_pay_money);
    }

    /**
     * The create time is shown as given, with no formatting. An empty product name clears the
     * title text. The price goes through Util.formatPrice.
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
        // The price is read as a primitive double and displayed only in the form Util.formatPrice
        // returns.
        double totalPrice = rowsBean.getTotalPrice();
        mPriceTextView.setText(Util.formatPrice(totalPrice));
    }
}
