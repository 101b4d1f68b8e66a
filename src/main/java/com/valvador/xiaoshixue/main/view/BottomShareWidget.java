/*
 * Bottom share panel that sends a web link to WEIXIN, WEIXIN_CIRCLE, QQ or QZONE through the Umeng
 * ShareAction, and reports the share to the server through SharePresenter. A caller first fills in
 * the link with one of the setWidgetData overloads. Each button click may ask the presenter to
 * bump the share count, then builds a UMWeb from the stored fields and shares it. The widget acts
 * as its own IShareView, but only onShareReturned does anything: it passes a successful count
 * change to OnWidgetClickListener, which is also told after each share and on cancel.
 */
package com.valvador.xiaoshixue.main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IShareView;
import com.valvador.xiaoshixue.main.modules.circle.model.response.ShareResponse;
import com.valvador.xiaoshixue.main.modules.circle.presenter.SharePresenter;
import com.valvador.xiaoshixue.wxapi.PayUtil;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_base.util.BaseUtil;
import com.ixtaro.lib_util.DeleteHtmlTagUtil;

import io.reactivex.disposables.Disposable;

/**
 * 描述：分享控件
 */
public class BottomShareWidget extends LinearLayout implements View.OnClickListener,IShareView {

    /**
     * Used to launch the share; it must be an Activity, because goToShare casts it.
     */
    private Context mContext;
    private OnWidgetClickListener mOnWidgetClickListener;

    private LinearLayout mWxLayout;
    private ImageView mWxImageView;

    private LinearLayout mWxCircleLayout;
    private ImageView mWxCircleImageView;

    private LinearLayout mQqLayout;
    private LinearLayout mQqCircleLayout;

    /**
     * Share link and content, replaced by each setWidgetData call. mShareUrl stays empty until a
     * type matches, and while it is empty goToShare does nothing.
     */
    private String mShareUrl;
    private String mTitle;
    private String mDescription;
    private String mImageThumb;

    /**
     * Product type and id sent with the share-count request.
     */
    private String mType;
    private String mProductId;


    private SharePresenter mSharePresenter;

    /**
     * True for question types, which skips the share-count request in onClick. Only the
     * five-argument setWidgetData writes it; the other overloads leave the earlier value.
     */
    private boolean mIsAsk;

    public BottomShareWidget(Context context) {
        this(context,null);
    }

    public BottomShareWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BottomShareWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_bottom_share,this);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.white);

        initWidget(context);
    }

    /**
     * Builds the share link from the type and product id, choosing the test or release host
     * through BaseUtil.isTestApi. An empty id or type returns before any field changes. An
     * unmatched type updates the text fields but leaves mShareUrl as it was. For example, type
     * video with id 42 gives the video page link ending in productId=42.
     */
    public void setWidgetData(String type,String productId,String title,String description,String imageThumb){
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(type)) {
            return;
        }

        mType = type;
        mProductId = productId;
        mTitle = title;
        mDescription = description;
        mIsAsk = false;

        boolean isTestApi = BaseUtil.isTestApi(mContext);
        if (TextUtils.equals("text",type)) {
            mShareUrl = (isTestApi ?
                    "http://dev.sharehost.example/text?productType=text&productId=" :
                    "http://abc.sharehost.example/text?productType=text&productId=") + productId;
        } else if (TextUtils.equals("video",type)) {
            mShareUrl = (isTestApi ?
                    "http://dev.sharehost.example/video?productType=video&productId=" :
                    "http://abc.sharehost.example/video?productType=video&productId=") + productId;
        } else if (TextUtils.equals("question_list",type)) {
            // Question pages set mIsAsk, so their clicks do not request a share-count change.
            mIsAsk = true;
            mShareUrl = (isTestApi ?
                    "http://dev.sharehost.example/q&a?id=" :
                    "http://abc.sharehost.example/q&a?id=") + productId;
        } else if (TextUtils.equals("question_detail",type)) {
            mIsAsk = true;
            mShareUrl = (isTestApi ?
                    "http://dev.sharehost.example/answerDetail?id=" :
                    "http://abc.sharehost.example/answerDetail?id=") + productId;
        } else if (TextUtils.equals("audio",type)) {
            mShareUrl = (isTestApi ?
                    "https://dev.sharehost.example/audioPlay?id=" :
                    "https://abc.sharehost.example/audioPlay?id=") + productId;
        } else if (TextUtils.equals("audio_album",type)) {
            mShareUrl = (isTestApi ?
                    "https://dev.sharehost.example/audioColumn?id=" :
                    "https://abc.sharehost.example/audioColumn?id=") + productId;
        }
        mImageThumb = imageThumb;
    }

    /**
     * Takes a ready-made link as it is, with no empty checks and without touching mIsAsk.
     */
    public void setWidgetData(String type, String productId, String title, String description, String imageThumb,String shareUrl) {
        mType = type;
        mProductId = productId;
        mTitle = title;
        mDescription = description;
        mImageThumb = imageThumb;
        mShareUrl = shareUrl;
    }

    /**
     * Works like the five-argument form but appends the user id: id 7 and userId 3 give a link
     * ending contentId=7&userId=3. Only xyqshare, image_essay and video_essay produce a link here.
     */
    public void setWidgetData(String type,String productId,String title,String description,String imageThumb,long userId){
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(type)) {
            return;
        }

        mType = type;
        mProductId = productId;
        mTitle = title;
        mDescription = description;

        boolean isTestApi = BaseUtil.isTestApi(mContext);
        if (TextUtils.equals("xyqshare",type)) {
            mShareUrl = (isTestApi ?
                    "http://dev.sharehost.example/xyqshare?contentId=" :
                    "http://abc.sharehost.example/xyqshare?contentId=") + productId + "&userId=" + userId;
        } else if (TextUtils.equals("image_essay",type) || TextUtils.equals("video_essay", type)) {
            mShareUrl = (isTestApi ?
                    "http://dev.sharehost.example/essay?contentId=" :
                    "http://abc.sharehost.example/essay?contentId=") + productId + "&userId=" + userId;
        }
        mImageThumb = imageThumb;
    }

    private void initWidget(Context context) {
        mWxLayout = findViewById(R.id.wx_layout);
        mWxImageView = findViewById(R.id.wx_img);

        mWxCircleLayout = findViewById(R.id.wx_circle_layout);
        mWxCircleImageView = findViewById(R.id.wx_circle_img);

        mQqLayout = findViewById(R.id.qq_layout);
        mQqCircleLayout = findViewById(R.id.qq_circle_layout);

        // Cancel only notifies the listener; it shares nothing and sends no count request.
        findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnWidgetClickListener != null){
                    mOnWidgetClickListener.onWidgetClick();
                }
            }
        });

        mQqLayout.setOnClickListener(this);
        mQqCircleLayout.setOnClickListener(this);

        setIconVisible(context);
    }

    /**
     * When PayUtil.isWeiXinInstalled is false, the two Weixin buttons get grey icons and no
     * listener, so taps on them do nothing; the check runs once, when the widget is built.
     */
    private void setIconVisible(Context context){
        if (PayUtil.isWeiXinInstalled(context)) {
            mWxImageView.setBackgroundResource(R.drawable.icon_wx_1);
            mWxCircleImageView.setBackgroundResource(R.drawable.icon_py);

            mWxLayout.setOnClickListener(this);
            mWxCircleLayout.setOnClickListener(this);
        } else {
            mWxImageView.setBackgroundResource(R.drawable.icon_wx_1_grey);
            mWxCircleImageView.setBackgroundResource(R.drawable.icon_py_grey);

        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // WEIXIN is used for any view id not matched below.
        SHARE_MEDIA mMedia = SHARE_MEDIA.WEIXIN;
        // The count request goes out before the share and whatever its outcome, so it is sent even
        // when mShareUrl is empty and goToShare returns early.
        if(!mIsAsk){
            requestChangeShareCount();
        }

        switch (vId){
            case R.id.wx_layout:
                mMedia = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.wx_circle_layout:
                mMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.qq_layout:
                mMedia = SHARE_MEDIA.QQ;
                break;
            case R.id.qq_circle_layout:
                mMedia = SHARE_MEDIA.QZONE;
                break;
            default:
                break;
        }

        goToShare(mMedia);

    }

    private void requestChangeShareCount(){
        // A new presenter is made when none exists or the old one is detached, so requests never
        // go through a detached presenter.
        if(mSharePresenter == null || mSharePresenter.isDetached()){
            mSharePresenter = new SharePresenter(this);
        }

        mSharePresenter.requestChangeShareCount(mProductId,mType);
    }

    /**
     * Without a link nothing is shared, and the listener is not notified either.
     */
    private void goToShare(SHARE_MEDIA share_media) {
        if (TextUtils.isEmpty(mShareUrl)) {
            return;
        }

        UMWeb umWeb = new UMWeb(mShareUrl);

        if (!TextUtils.isEmpty(mTitle)) {
            umWeb.setTitle(mTitle);
        }
        if (!TextUtils.isEmpty(mDescription)) {
            // HTML tags are stripped and written back to mDescription, so later shares reuse the
            // stripped text; a result that is empty after stripping becomes a single space.
            mDescription = DeleteHtmlTagUtil.delHtmlTag(mDescription);
            if(TextUtils.isEmpty(mDescription)){
                umWeb.setDescription(" ");
            } else {
                umWeb.setDescription(mDescription);
            }
        } else {
            // A missing description is also sent as a single space, so the description is always
            // set.
            umWeb.setDescription(" ");
        }

        if (!TextUtils.isEmpty(mImageThumb)) {
            umWeb.setThumb(new UMImage(getContext(), mImageThumb));
        }else{
            // Only question types get the app logo as a fallback thumbnail, encoded as PNG; other
            // types with no image are shared without a thumbnail.
            if("question_list".equals(mType) || "question_detail".equals(mType) ){
                UMImage thumb =  new UMImage(mContext, R.mipmap.icon_app_logo);
                thumb.compressFormat = Bitmap.CompressFormat.PNG;
                umWeb.setThumb(thumb);
            }
        }

        // Casting mContext to Activity throws ClassCastException if the widget was built with a
        // non-Activity context.
        new ShareAction((Activity) mContext).setPlatform(share_media).withMedia(umWeb).share();

        // The listener is notified right after the share is started, not when it completes.
        if(mOnWidgetClickListener != null){
            mOnWidgetClickListener.onWidgetClick();
        }
    }

    //请求
    @Override
    public void addPresenter(BasePresenter titlePresenter) {
    }

    @Override
    public void onShareStart() {
    }


    //请求成功
    @Override
    public void onShareReturned(ShareResponse response) { //分享成功回调
        // A failed response shows the server's msg when there is one, and the listener is not
        // notified.
        if(!response.isOK()){
            String msg = response.msg;
            if(!TextUtils.isEmpty(msg)){
                ToastHelper.showCommonToast(mContext,msg);
            }

            return;
        }

        // Tells the listener the share count was changed on the server.
        if(mOnWidgetClickListener != null){
            mOnWidgetClickListener.changeShareCountSuccess();
        }
    }

    @Override
    public void onShareError(ApiException e) { //分享失败回调
    }


    //生命周期相关
    @Override
    public void addDisposable(Disposable disposable) {
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void showToast(@StringRes int id) {
    }

    @Override
    public void showLongToast(String msg) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showProgress(String msg) {
    }

    @Override
    public void showProgress(boolean immersive) {
    }

    @Override
    public void showProgress(boolean cancelable, String msg) {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void close() {
    }

    /**
     * The listener receives the cancel and after-share notifications and successful count changes;
     * null turns off all three.
     */
    public void setOnWidgetClickListener(OnWidgetClickListener onWidgetClickListener) {
        this.mOnWidgetClickListener = onWidgetClickListener;
    }

    public interface OnWidgetClickListener{
        void onWidgetClick();

        void changeShareCountSuccess();
    }
}
