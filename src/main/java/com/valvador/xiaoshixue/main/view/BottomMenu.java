/*
 * Builds one bottom navigation tab from an inflated icon-and-text layout, reading the icon images,
 * icon size, label, colors and text size from XML attributes of the BottomMenu styleable. The
 * normal and selected image ids and colors are kept in fields, so selectMenu and unSelectMenu only
 * swap between them. The tab starts in the normal state.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;

/**
 * 描述：底部导航栏的自定义控件 图片+文字
 */
public class BottomMenu extends LinearLayout {

    private TextView mTvText;
    private ImageView mIvIcon;
    private RelativeLayout mRlIconContainer;
    private TextView mTvRedPoint;

    /**
     * Text colors and drawable ids for the two states are filled by init; each is zero when its
     * attribute is absent.
     */
    private int tvNormal;
    private int tvSelect;
    private int imgNormal;
    private int imgSelect;

    public BottomMenu(Context context) {
        super(context);
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attributeSet){
        // The layout is inflated with this view as root, so its views become children of this
        // LinearLayout and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_menu,this);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        mTvText = findViewById(R.id.tv_tab);
        mIvIcon = findViewById(R.id.iv_tab);
        mTvRedPoint = findViewById(R.id.tv_red_point);
        mRlIconContainer = findViewById(R.id.rl_icon_container);

        // 属性按 R.styleable.BottomMenu 中的下标读取
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet,R.styleable.BottomMenu);
        // Each index is a position in R.styleable.BottomMenu, so reordering that styleable's
        // attributes changes what each index reads.
        String text = typedArray.getString(4);
        mTvText.setText(text);

        ViewGroup.LayoutParams layoutParams = mIvIcon.getLayoutParams();
        // Width and height fall back to the sizes already set in the layout when the attribute is
        // missing.
        int iconWidth= typedArray.getDimensionPixelSize(3,layoutParams.width);
        int iconHeight =typedArray.getDimensionPixelSize(2,layoutParams.height);
        layoutParams.width = iconWidth;
        layoutParams.height = iconHeight;

        imgNormal = typedArray.getResourceId(0, 0);
        imgSelect = typedArray.getResourceId(1, 0);

        tvNormal = typedArray.getColor(5, 0);
        tvSelect = typedArray.getColor(6, 0);

        // Text size falls back to font_20 and is applied in pixels, because getDimension has
        // already converted it to pixels.
        float textSize = typedArray.getDimension(7, getResources().getDimension(R.dimen.font_20));
        mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

        // Every value has been copied out before recycle, since the TypedArray must not be read
        // after it.
        typedArray.recycle();
        mIvIcon.setLayoutParams(layoutParams);

        mTvText.setTextColor(tvNormal);
        mIvIcon.setImageResource(imgNormal);

    }

    public void selectMenu(){
        mIvIcon.setImageResource(imgSelect);
        mTvText.setTextColor(tvSelect);
    }

    public void unSelectMenu(){
        mIvIcon.setImageResource(imgNormal);
        mTvText.setTextColor(tvNormal);
    }

}
