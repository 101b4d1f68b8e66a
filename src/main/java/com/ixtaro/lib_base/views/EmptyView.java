/*
 * Placeholder panel for a screen with no data. It inflates an icon, a message and an optional
 * button into itself and applies XML attributes. Once posted, it stretches itself to fill its
 * parent. Every show and hide method ends in showEmptyViewOrNot, which swaps visibility between
 * this view and an optional sibling content view found by id in the parent.
 */
package com.ixtaro.lib_base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixtaro.lib_base.R;
import com.ixtaro.lib_base.util.ViewUtils;

/**
 * description: 空视图
 */
public class EmptyView extends LinearLayout {
  private ImageView mIvEmpty;
  private TextView mTvEmpty;
  private Button mBtnEmpty;
  /**
   * Id of the sibling content view from the contentViewId attribute; 0 means none, so show and
   * hide only toggle this view.
   */
  private int mContentViewId = 0;
  /**
   * Resolved lazily from mContentViewId; while the parent has no matching view it stays null and
   * is looked up again on each toggle.
   */
  private View mContentView;

  public EmptyView(Context context) {
    this(context, null);
  }

  public EmptyView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Attaching the layout to this view is what lets the findViewById calls below find the icon,
    // text and button.
    LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this);
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER);
    ViewUtils.setPaddingBottom(this, getResources().getDimensionPixelSize(R.dimen.dimen_200));
    mIvEmpty = findViewById(R.id.iv_empty);
    mTvEmpty = findViewById(R.id.tv_empty);
    mBtnEmpty = findViewById(R.id.btn_empty);

    // Without XML attributes none of the defaults below are applied.
    if (attrs != null) {
      // 获取自定义属性
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
      mIvEmpty.setImageResource(typedArray.getResourceId(R.styleable.EmptyView_imageResourceId, R.drawable.icon_empty));
      mTvEmpty.setText(typedArray.getResourceId(R.styleable.EmptyView_textResourceId, R.string.empty_tip));
      int backgroundColor = typedArray.getColor(R.styleable.EmptyView_backgroundColor, getResources().getColor(R.color.color_background_new_2));
      setBackgroundColor(backgroundColor);
      boolean isShowBtn = typedArray.getBoolean(R.styleable.EmptyView_isShowBtn, false);
      // The button starts hidden unless isShowBtn is true.
      mBtnEmpty.setVisibility(isShowBtn ? VISIBLE : GONE);
      mBtnEmpty.setText(typedArray.getResourceId(R.styleable.EmptyView_btnTextResourceId, R.string.go_now));
      mContentViewId = typedArray.getResourceId(R.styleable.EmptyView_contentViewId, 0);
      // 回收资源
      typedArray.recycle();
    }

    // Deferred so layout params and a parent exist: -1 is MATCH_PARENT for width and height, and
    // the content view lookup searches the parent.
    post(() -> {
      // 设置自己的占满父容器
      ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
      layoutParams.width = -1;
      layoutParams.height = -1;
      this.setLayoutParams(layoutParams);
      tryFindContentViewById();
    });
  }

  private void tryFindContentViewById() {
    if (mContentViewId != 0) {
      mContentView = ((ViewGroup) getParent()).findViewById(mContentViewId);
    }
  }

  /**
   * With true the content view is hidden and this view shown, and with false the reverse; for
   * example, hide() with a content id set brings the content back.
   */
  private void showEmptyViewOrNot(boolean isShow) {
    if (mContentView == null) {
      tryFindContentViewById();
    }
    if (isShow) {
      if (mContentView != null) {
        mContentView.setVisibility(GONE);
      }
      setVisibility(VISIBLE);
    } else {
      if (mContentView != null) {
        mContentView.setVisibility(VISIBLE);
      }
      setVisibility(GONE);
    }
  }

  /**
   * 显示数据加载为空的View
   */
  public void showEmptyIcon(@DrawableRes int drawableId) {
    if (null != mIvEmpty) {
      mIvEmpty.setImageResource(drawableId);
    }
    // The button is not touched here, so a button shown earlier stays visible.
    showEmptyViewOrNot(true);
  }

  public void showEmptyIconText(@DrawableRes int drawableId, String text) {
    if (null != mTvEmpty) {
      mTvEmpty.setText(text);
    }
    showEmptyIcon(drawableId);
  }

  public void showEmptyIconText(@DrawableRes int drawableId, @StringRes int text) {
    if (null != mTvEmpty) {
      mTvEmpty.setText(text);
    }
    showEmptyIcon(drawableId);
  }

  /**
   * Replaces the text's layout params with new wrap-content ones carrying only the given top
   * margin in pixels.
   */
  public void showEmptyIconText(@DrawableRes int drawableId, @StringRes int text, int margin, @ColorInt int color) {
    if (null != mTvEmpty) {
      mTvEmpty.setText(text);
      LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      layoutParams.topMargin = margin;
      mTvEmpty.setLayoutParams(layoutParams);
      mTvEmpty.setTextColor(color);
    }

    showEmptyIcon(drawableId);
  }

  /**
   * Shows the button and sets its listener before delegating, so the icon and text overloads then
   * reveal the whole panel.
   */
  public void showEmptyIconTextBtn(@DrawableRes int drawableId, String text, OnClickListener onClickListener) {
    if (null != mBtnEmpty) {
      mBtnEmpty.setVisibility(VISIBLE);
      mBtnEmpty.setOnClickListener(onClickListener);
    }
    showEmptyIconText(drawableId, text);
  }

  public void showEmptyIconTextBtn(@DrawableRes int drawableId, @StringRes int text, OnClickListener onClickListener) {
    if (null != mBtnEmpty) {
      mBtnEmpty.setVisibility(VISIBLE);
      mBtnEmpty.setOnClickListener(onClickListener);
    }
    showEmptyIconText(drawableId, text);
  }

  public void setBtnClickListener(OnClickListener onClickListener) {
    if (null != mBtnEmpty) {
      mBtnEmpty.setOnClickListener(onClickListener);
    }
  }

  /**
   * Only changes the text; visibility is left as it is.
   */
  public void setEmptyText(@StringRes int text) {
    if (null != mTvEmpty) {
      mTvEmpty.setText(text);
    }
  }

  /**
   * 隐藏View
   */
  public void hide() {
    showEmptyViewOrNot(false);
  }

  /**
   * 显示View
   */
  public void show() {
    showEmptyViewOrNot(true);
  }
}
