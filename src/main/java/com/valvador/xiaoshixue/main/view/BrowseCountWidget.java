/*
 * Shows a content-type icon beside a formatted browse count. Every constructor chains to the
 * three-argument one, which inflates the layout into this widget and caches its image and text
 * children, so setData can then update them on any later call.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;
import com.ixtaro.lib_util.FormatNumberUtil;

import io.reactivex.annotations.Nullable;

public class BrowseCountWidget extends FrameLayout {

    public static final int TYPE_VIDEO = 0;//视频

    public static final int TYPE_TEXT_IMAGE = 1;//文字图片

    private Context mContext;

    private ImageView mIvBrowse;

    private TextView mTvBrowseCount;

    public BrowseCountWidget(Context context) {
        this(context, null);
    }

    public BrowseCountWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowseCountWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Passing this as the root attaches the inflated children to this widget, which is why
        // initView can find them; calling initView before this line would leave both fields null.
        LayoutInflater.from(context).inflate(R.layout.layout_browse_count_widget,this);
        initView();
    }

    private void initView() {
        mIvBrowse = findViewById(R.id.iv_browse);
        mTvBrowseCount = findViewById(R.id.tv_browse_count);
    }

    /**
     * 设置数据
     */
    public void setData(int browseType,int browseCount) {
        // A browseType other than the two constants leaves the icon as it was (layout default or
        // the previous call), but the count text below is still updated.
        if (browseType == TYPE_VIDEO) {
            mIvBrowse.setImageResource(R.drawable.icon_browse_video);
        }else if (browseType == TYPE_TEXT_IMAGE)
            mIvBrowse.setImageResource(R.drawable.icon_browse_text_image);
        mTvBrowseCount.setText(FormatNumberUtil.getFormatNumber(browseCount));
    }

}
