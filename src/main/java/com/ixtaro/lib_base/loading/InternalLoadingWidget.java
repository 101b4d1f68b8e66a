/*
 * A FrameLayout overlay that shows either a progress ring or a clickable error image above a
 * message, and hides a separate content view while it is visible. Each show call first picks the
 * loading or error state through setState, then sets the text and image. It then calls
 * showInternalLoadingWidgetOrNot, which makes this widget visible and the content view gone; hide
 * reverses both. The content view is either set directly or looked up in the parent by the
 * contentViewId attribute, both after construction through post and lazily on the next show or
 * hide. An ErrorHelper supplies the message and icon for each status code; setStatus updates it,
 * and showStatus and showEmpty read from it.
 */
package com.ixtaro.lib_base.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

import com.ixtaro.lib_base.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class InternalLoadingWidget extends FrameLayout implements View.OnClickListener {
    private static final int STATE_LOADING = 0;
    private static final int STATE_ERROR = 1;

    private AppProgressView mProgressView;
    private ImageView mIvErrorImage;
    private TextView mTvContent;
    private ActionListener mActionListener;
    private ErrorHelper mErrorHelper;
    /**
     * The view swapped with this widget; while it stays null, only this widget's own visibility
     * changes.
     */
    private View mContentView;
    /**
     * Zero means no id was given, so no lookup is tried.
     */
    private int mContentViewId = 0;

    @Override
    public void onClick(View v) {
        // Only the error image is registered with this listener, and clicks are dropped while no
        // ActionListener is set.
        if(v.getId() == R.id.iv_error && mActionListener != null){
            mActionListener.onErrorClicked();
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void showLoading(){
        showLoading(R.string.loading_hint);
    }

    public void showLoading(@StringRes int msgId){
        setState(STATE_LOADING);
        mTvContent.setText(msgId);
        showInternalLoadingWidgetOrNot(true);
    }

    public void showLoading(String msg){
        setState(STATE_LOADING);
        // An empty message keeps the text that was shown before.
        if(!TextUtils.isEmpty(msg)){
            mTvContent.setText(msg);
        }
        showInternalLoadingWidgetOrNot(true);
    }

    public void setStatus(int code, String info){
        // Empty info is ignored, so the stored entry keeps its message.
        if(TextUtils.isEmpty(info)){
            return;
        }
        mErrorHelper.updateRes(code, info);

    }

    public void setStatus(int code, @DrawableRes int iconRes){
        if(iconRes == 0){
            return;
        }
        mErrorHelper.updateRes(code, iconRes);

    }

    public void setStatus(int code, String info, @DrawableRes int iconRes){

        // Returns only when both are missing; otherwise updateRes applies whichever value is
        // present.
        if(TextUtils.isEmpty(info) && iconRes == 0){
            return;
        }

        mErrorHelper.updateRes(code, info, iconRes);
    }

    public void showEmpty(){
        // Reads the empty-state entry, whose icon an emptyImage attribute or setStatus with
        // ERR_EMPTY may have replaced.
        ErrorHelper.ErrorRes res = mErrorHelper.getRes(ErrorHelper.ERR_EMPTY);
        showError(res.getInfo(), res.getIcon());
    }

    public void showStatus(int code){
        // Codes with no entry show the default error entry's message and icon.
        ErrorHelper.ErrorRes res = mErrorHelper.getRes(code);
        showError(res.getInfo(), res.getIcon());
    }

    public void showStatus(int code, String info){
        ErrorHelper.ErrorRes res = mErrorHelper.getRes(code, info);
        showError(res.getInfo(), res.getIcon());
    }

    public void showError(){
        showError(R.string.loading_failed);
    }

    public void showError(@StringRes int msgId){
        setState(STATE_ERROR);
        mTvContent.setText(msgId);
        showInternalLoadingWidgetOrNot(true);
    }

    public void showError(String msg){
        setState(STATE_ERROR);
        // An empty message keeps the previous text but still switches to the error state.
        if(!TextUtils.isEmpty(msg)){
            mTvContent.setText(msg);
        }
        showInternalLoadingWidgetOrNot(true);
    }

    public void showError(@StringRes int msgId, @DrawableRes int imageId){
        setState(STATE_ERROR);
        mTvContent.setText(msgId);
        mIvErrorImage.setImageResource(imageId);
        showInternalLoadingWidgetOrNot(true);
    }

    public void showError(String msg, @DrawableRes int imageId){
        setState(STATE_ERROR);
        // Unlike showError(String), this sets the text even when msg is empty.
        mTvContent.setText(msg);
        mIvErrorImage.setImageResource(imageId);
        showInternalLoadingWidgetOrNot(true);
    }

    /**
     * The lazy lookup in showInternalLoadingWidgetOrNot runs only while this is null, but the
     * lookup posted from init replaces it whenever contentViewId is set.
     */
    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    /**
     * 注意：仅可隐藏控制自己添加的loading视图
     */
    public void hide(){
        showInternalLoadingWidgetOrNot(false);
    }

    public InternalLoadingWidget(Context context) {
        this(context, null);
    }

    public InternalLoadingWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InternalLoadingWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InternalLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Inflating with this widget as root adds the layout's children to it, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_internal_loading, this);

        mErrorHelper = new ErrorHelper();
        mProgressView = findViewById(R.id.progress_view);
        mIvErrorImage = findViewById(R.id.iv_error);
        mTvContent = findViewById(R.id.tv_content);
        mIvErrorImage.setOnClickListener(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InternalLoadingWidget, defStyleAttr, 0);
        int len = typedArray.getIndexCount();
        for (int i = 0; i < len; i++) {
            int attrIndex = typedArray.getIndex(i);
            if(attrIndex == R.styleable.InternalLoadingWidget_android_text){
                mTvContent.setText(typedArray.getText(attrIndex));
            }else if(attrIndex == R.styleable.InternalLoadingWidget_android_textColor){
                mTvContent.setTextColor(typedArray.getColorStateList(attrIndex));
            }else if(attrIndex == R.styleable.InternalLoadingWidget_android_textSize){
                // The size is passed in pixels so the dimension is not scaled a second time; 28 is
                // used only if no size can be read.
                mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(attrIndex, 28));
            }else if(attrIndex == R.styleable.InternalLoadingWidget_errorImage){
                // The image is shown at once, and its resource id also becomes the default error
                // entry's icon, so later showStatus calls for unknown codes use it.
                mIvErrorImage.setImageDrawable(typedArray.getDrawable(attrIndex));
                setStatus(ErrorHelper.ERR_DEFAULT, typedArray.getResourceId(attrIndex, 0));
            }else if(attrIndex == R.styleable.InternalLoadingWidget_emptyImage){
                setStatus(ErrorHelper.ERR_EMPTY, typedArray.getResourceId(attrIndex, 0));
            }else if(attrIndex == R.styleable.InternalLoadingWidget_defaultState){
                // setState treats 0 as loading and any other value as error.
                setState(typedArray.getInt(attrIndex, 0));
            }else if(attrIndex == R.styleable.InternalLoadingWidget_contentViewId){
                mContentViewId = typedArray.getResourceId(attrIndex, 0);
            }
        }

        typedArray.recycle();

        // Deferred with post because the parent and layout params are assigned only after the
        // constructor returns. The runnable forces the widget to fill its parent and then resolves
        // contentViewId.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(layoutParams);

                tryFindContentViewById();
            }
        });
    }

    private void tryFindContentViewById() {
        if(mContentViewId != 0){
            // Searches the parent's descendants, so the id usually names a sibling of this widget.
            // The cast requires the parent to be a ViewGroup.
            mContentView = ((ViewGroup)getParent()).findViewById(mContentViewId);
        }
    }

    @IntDef({STATE_ERROR, STATE_LOADING})
    @Retention(RetentionPolicy.SOURCE)
    private @interface State{};

    /**
     * Loading shows the ring and removes the error image, and any other value does the reverse, so
     * the error image can only be clicked in the error state.
     */
    private void setState(@State int state){
        if(state == STATE_LOADING){
            mProgressView.setVisibility(VISIBLE);
            mIvErrorImage.setVisibility(GONE);
        }else{
            mProgressView.setVisibility(GONE);
            mIvErrorImage.setVisibility(VISIBLE);
        }
    }

    private void showInternalLoadingWidgetOrNot(boolean isShow){
        // Retries the lookup in case a show or hide call arrives before the posted lookup has run.
        if(mContentView == null){
            tryFindContentViewById();
        }

        if(isShow){
            if(mContentView != null){
                mContentView.setVisibility(GONE);
            }

            setVisibility(VISIBLE);
        }else{
            if(mContentView != null){
                mContentView.setVisibility(VISIBLE);
            }
            setVisibility(GONE);
        }
    }

    public interface ActionListener {
        void onErrorClicked();
    }
}
