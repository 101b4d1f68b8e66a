/*
 * Lays out a circle post's video preview: it inflates a fixed layout holding an image widget and a
 * play icon. setData sizes the image to fit within the image widget's reported max width and
 * height while keeping the source aspect ratio. A deferred step after construction sets the
 * widget's own layout params to wrap content and shows the play icon. Items without positive
 * dimensions get a fixed-width placeholder with no image.
 */
package com.valvador.xiaoshixue.main.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.circle.model.SingleVideoModel;
import com.ixtaro.lib_util.CommonUtils;

public class CircleVideoContentWidget extends RelativeLayout {

    private ImageViewWithBlankWidget mImageViewWithBlankWidget;
    private View mIvVideoPlay;

    public CircleVideoContentWidget(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CircleVideoContentWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleVideoContentWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleVideoContentWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Shared by every constructor; inflating with this as root attaches the layout's views to the
     * widget itself, so the findViewById lookups work only after the inflate.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_class_circle_video_content, this);
        mImageViewWithBlankWidget = findViewById(R.id.image_view_with_blank_widget);
        mIvVideoPlay = findViewById(R.id.iv_video_play);

        // Deferred with post because layout params come from the parent, not the constructor; the
        // runnable relies on them being non-null when it runs.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = CircleVideoContentWidget.this.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                CircleVideoContentWidget.this.setLayoutParams(layoutParams);
                mIvVideoPlay.setVisibility(VISIBLE);
            }
        });
    }

    public void setData(SingleVideoModel.FileListBean data) {
        if (data == null)
            return;
        int width = data.getWidth();
        int height = data.getHeight();
        String url = data.getImgUrl();
        String fileUrl = data.getFileUrl();
        // Both dimensions must be positive so the ratio divisions below never divide by zero.
        if (width > 0 && height > 0) {

            int maxHeight = mImageViewWithBlankWidget.getMaxHeight();
            int fitH = height > maxHeight ? maxHeight : height;
            // Width scaled to the capped height, e.g. 800x1200 with max height 600 gives fitH 600
            // and ceil(800*600/1200)=400, kept if within the max width. If it exceeds the max
            // width, height is recomputed from the max width instead: 1600x900, max height 600,
            // max width 500 gives ceil(900*500/1600)=282.
            int maxWidth = (int) Math.ceil((float) width * fitH / (float) height);
            int fitW = mImageViewWithBlankWidget.getMaxWidth();
            if (maxWidth > fitW) {
                //fitW不变，等比例变换
                fitH = (int) Math.ceil((float) height * fitW / (float) width);
            } else {
                //fitH不变，等比例变化
                fitW = maxWidth;
            }
            // A zero here would size the image to nothing, so resource dimensions are used
            // instead.
            if (fitW == 0) {
                fitW = getResources().getDimensionPixelOffset(R.dimen.dimen_300);
            }
            if (fitH == 0) {
                fitH = getResources().getDimensionPixelOffset(R.dimen.dimen_384);
            }
            String loadUrl = CommonUtils.getFsUrl(url);
            mImageViewWithBlankWidget.setData(fitW, fitH, loadUrl, null);

            // Registering a listener, even an empty one, marks the view clickable so taps are
            // consumed here.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // No usable dimensions: a fixed resource width and the max height are used, and a null
            // URL means no image is loaded.
            int maxHeight = mImageViewWithBlankWidget.getMaxHeight();
            int fitW = getResources().getDimensionPixelSize(R.dimen.dimen_340);
            mImageViewWithBlankWidget.setData(fitW, maxHeight, null, null);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
