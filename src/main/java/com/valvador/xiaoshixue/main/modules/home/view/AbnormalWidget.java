/*
 * Shows an empty-state panel made of an icon and a line of text, inflated from a layout into this
 * RelativeLayout. The constructors inflate first and then look up the two child views, so the
 * setters can be called right after construction. setAbnormalData picks an icon and a fallback
 * message by type. A tap on the icon goes to whatever listener is registered at that moment.
 */
package com.valvador.xiaoshixue.main.modules.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;

/**
 * @Description: 页面展示异常时添加此控件
 */
public class AbnormalWidget extends RelativeLayout {

    private ImageView mIconImageView;
    private TextView mTextView;
    private Context mContext;

    public AbnormalWidget(Context context) {
        this(context, null);
    }

    public AbnormalWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbnormalWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //inflate layout
        LayoutInflater.from(context).inflate(R.layout.widget_abnormal, this);
        // Kept so setAbnormalData can load the fallback strings.
        mContext = context;
        //init widget's data and event
        initWidget();
    }

    private void initWidget() {
        mIconImageView = findViewById(R.id.abnormal_icon);
        mTextView = findViewById(R.id.abnormal_text);
        //点击空页面
        mIconImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAbnormalWidgetListener != null) {
                    mAbnormalWidgetListener.onAbnormalClick();
                }
            }
        });
    }

    /**
     * 设置空页面内容数据
     *
     * @param type 0：空作品集页面
     *             1：空订单页面
     */
    public void setAbnormalData(int type) {
        // An empty string always triggers the per-type fallback text below; for example, type 1
        // ends up showing the no-order message.
        setAbnormalData(type, "");
    }

    /**
     * 设置空页面内容数据
     *
     * @param type 0：空作品集页面
     *             1：空订单页面
     */
    public void setAbnormalData(int type, String content) {
        // True for both null and empty strings, so callers can pass either to get the default
        // text.
        boolean isContentEmpty = TextUtils.isEmpty(content);
        switch (type) {
            case 0: //空作品集
                mIconImageView.setBackgroundResource(R.drawable.icon_no_works);
                if (isContentEmpty) {
                    content = mContext.getString(R.string.no_data_hit_try_again);
                }
                break;
            case 1: //空订单
                mIconImageView.setBackgroundResource(R.drawable.icon_no_order);
                if (isContentEmpty) {
                    content = mContext.getString(R.string.no_order);
                }
                break;
            // Any other type keeps the current icon and shows content unchanged, with no fallback
            // text.
            default:
                break;
        }
        mTextView.setText(content);
    }

    private AbnormalWidgetListener mAbnormalWidgetListener;

    public void setAbnormalWidgetListener(AbnormalWidgetListener abnormalWidgetListener) {
        this.mAbnormalWidgetListener = abnormalWidgetListener;
    }

    public interface AbnormalWidgetListener {
        void onAbnormalClick();
    }
}
