/*
 * Binds one SinglePicModel into the card. Each setWidgetData call replaces every click listener,
 * so a reused card acts on the model it currently shows. Callback clicks are dropped while no
 * ClickCallBack is set. Exactly one file goes to the sized single image view, and any other count
 * goes to the grid RecyclerView through one lazily created ImageAdapter. Bitmaps loaded on either
 * path are saved under their URL in WeakDataHolder, and image taps open ImagePreviewActivity over
 * the whole URL list.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_base.util.WeakDataHolder;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.image_preview.ImagePreviewActivity;
import com.valvador.xiaoshixue.main.listener.OnLoadCompleteListener;
import com.valvador.xiaoshixue.main.modules.circle.model.SinglePicModel;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.utils.ImageHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子列表里的图文卡片：作者、正文、一张按比例显示或多张九宫格、删除（自己的）、分享、点赞。
 * 头像直接进个人主页，其余点击经 ClickCallBack 交给宿主。
 */
public class PictureAndTextWidget extends LinearLayout {

    /**
     * Used for image loading and for starting activities from click handlers.
     */
    private final Context mContext;
    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvContent;
    private RecyclerView mImageViewMultiple;
    private ImageViewWithBlankWidget mImageViewSingle;
    private ImageView mIvLike;
    private TextView mTvLikeNum;
    private TextView mTvTime;
    private TextView mTvDelete;
    private View mIvShare;
    private ImageAdapter mImageAdapter;
    /**
     * Each handler checks this for null, so clicks made before setClickCallBack do nothing.
     */
    private ClickCallBack mClickCallBack;

    /**
     * onClickStart fires from the like icon, onClick from the text, onDelete from the delete label
     * and onShare from the share view. Each receives the model from the latest setWidgetData call.
     */
    public interface ClickCallBack {
        void onClickStart(SinglePicModel model);

        void onClick(SinglePicModel model);

        void onDelete(SinglePicModel model);

        void onShare(SinglePicModel model);
    }

    public PictureAndTextWidget(Context context) {
        this(context, null);
    }

    public PictureAndTextWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureAndTextWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);
        // Inflates into this view itself, so the findViewById calls below can only follow this
        // line.
        LayoutInflater.from(context).inflate(R.layout.layout_myself_pic_text_widget, this);
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.tv_name);
        mTvContent = findViewById(R.id.tv_content);
        mImageViewMultiple = findViewById(R.id.image_view_multiple);
        mImageViewSingle = findViewById(R.id.iv_single_pic);
        mIvLike = findViewById(R.id.iv_like);
        mTvLikeNum = findViewById(R.id.tv_like_num);
        mTvTime = findViewById(R.id.tv_time);
        mTvDelete = findViewById(R.id.tv_delete);
        mIvShare = findViewById(R.id.share);
        // This card hides the layout's expand label and its comment icon and count.
        findViewById(R.id.tv_text_expand_status).setVisibility(GONE);
        findViewById(R.id.iv_comment).setVisibility(GONE);
        findViewById(R.id.tv_comment_num).setVisibility(GONE);
        // The decoration is added once, here, because adding it on every bind would stack the
        // gaps. Columns and rows both get a gap of dimen_6, with no outer edge.
        int space = getResources().getDimensionPixelSize(R.dimen.dimen_6);
        mImageViewMultiple.addItemDecoration(new SpacesItemDecoration(space, space, false));
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }

    /**
     * Listeners capture the model passed here, so each rebind replaces all of them.
     */
    public void setWidgetData(final SinglePicModel model) {
        ImageHelp.loadCircleImage(mContext, model.getAuthorHeadUrl(), mIvHead);
        mIvHead.setOnClickListener(v -> PersonHomePageActivity.start(mContext, model.getAuthorTel()));
        mTvName.setText(model.getAuthorName());
        mTvTime.setText(TimeHelper.format(model.getCreateTime()));
        String text = model.getText();
        mTvContent.setText(text);
        mTvContent.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        mTvContent.setOnClickListener(v -> {
            if (mClickCallBack != null) mClickCallBack.onClick(model);
        });
        // The delete label is shown only for posts where isCurrentLoginUser is true.
        mTvDelete.setVisibility(model.isCurrentLoginUser() ? VISIBLE : GONE);
        mTvDelete.setOnClickListener(v -> {
            if (mClickCallBack != null) mClickCallBack.onDelete(model);
        });
        mIvShare.setOnClickListener(v -> {
            if (mClickCallBack != null) mClickCallBack.onShare(model);
        });
        mIvLike.setOnClickListener(v -> {
            if (mClickCallBack != null) mClickCallBack.onClickStart(model);
        });
        // setLikeUi is public, so a like toggle can refresh just the icon and count without
        // rebinding the whole card.
        setLikeUi(model);
        setImages(model.getFileList());
    }

    /**
     * 只刷新点赞数和图标；"1" 为未赞
     */
    public void setLikeUi(SinglePicModel model) {
        // The icon is icon_like only when getIsStar equals "1". Any other value, null included,
        // gives icon_like_red.
        mTvLikeNum.setText(FormatNumberUtil.getFormatNumber(model.getStar()));
        mIvLike.setImageResource(TextUtils.equals(model.getIsStar(), "1") ? R.drawable.icon_like : R.drawable.icon_like_red);
    }

    private void setImages(List<SinglePicModel.FileListBean> fileList) {
        // URLs keep file order, so preview indexes match grid positions. A null file list gives an
        // empty list.
        final List<String> urls = new ArrayList<>();
        if (fileList != null) {
            for (SinglePicModel.FileListBean bean : fileList) {
                urls.add(CommonUtils.getFsUrl(bean.getFileUrl()));
            }
        }
        // Exactly one file takes the single-image branch. Zero or two or more files use the grid.
        if (CollectionUtil.size(fileList) == 1) {
            mImageViewMultiple.setVisibility(GONE);
            mImageViewSingle.setVisibility(VISIBLE);
            SinglePicModel.FileListBean bean = fileList.get(0);
            // 高度限制在 [dimen_218, maxHeight]，宽按原图比例，超宽再按宽缩
            int height = Math.max(getResources().getDimensionPixelSize(R.dimen.dimen_218),
                    Math.min(bean.getHeight(), mImageViewSingle.getMaxHeight()));
            // Width follows the source aspect ratio. A source height of 0 or less leaves the width
            // 0 instead of dividing by zero. Example: with a floor of 300, maxHeight 600 and an
            // 400x800 source, height is max(300, min(800, 600)) = 600 and width is
            // ceil(600*400/800) = 300.
            int width = bean.getHeight() > 0 ? (int) Math.ceil(height * (float) bean.getWidth() / bean.getHeight()) : 0;
            // A too-wide image is pinned to maxWidth and its height recomputed from the same
            // ratio, which can take it below the floor. Example: with maxWidth 500, floor 300 and
            // a 1000x400 source, height 400 gives width 1000, so width becomes 500 and height
            // ceil(400*500/1000) = 200.
            if (width > mImageViewSingle.getMaxWidth()) {
                width = mImageViewSingle.getMaxWidth();
                height = (int) Math.ceil((float) bean.getHeight() * width / bean.getWidth());
            }
            // When the sizes come out as zero, they fall back to fixed dimen_300 and dimen_384
            // values.
            if (width == 0) width = getResources().getDimensionPixelOffset(R.dimen.dimen_300);
            if (height == 0) height = getResources().getDimensionPixelOffset(R.dimen.dimen_384);
            mImageViewSingle.setData(width, height, urls.get(0), new OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(String url, Bitmap bitmap) {
                    WeakDataHolder.getInstance().saveData(url, bitmap);
                }
            });
            // Opens the preview at index 0 over the one-element URL list.
            mImageViewSingle.setOnClickListener(v -> ImagePreviewActivity.actionStart(mContext, 0, urls));
        } else {
            mImageViewSingle.setVisibility(GONE);
            // An empty list hides the grid, but the adapter is still given the list so it keeps no
            // URLs from an earlier bind.
            mImageViewMultiple.setVisibility(urls.isEmpty() ? GONE : VISIBLE);
            // Created on first grid use and reused on later binds.
            if (mImageAdapter == null) {
                mImageAdapter = new ImageAdapter();
                mImageViewMultiple.setAdapter(mImageAdapter);
            }
            mImageAdapter.setUrls(urls);
        }
    }

    /**
     * Grid adapter whose items are square image views created in code. It keeps a reference to the
     * list passed to setUrls and reads it on every bind.
     */
    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> mUrls = new ArrayList<>();

        void setUrls(List<String> urls) {
            mUrls = urls;
            // Full refresh, because the whole list is replaced on each card bind.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The
            // item view is the image itself, which onBindViewHolder casts back.
            return new RecyclerView.ViewHolder(new SquareImageViewWithBlankWidget(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SquareImageViewWithBlankWidget imageView = (SquareImageViewWithBlankWidget) holder.itemView;
            imageView.setData(mUrls.get(position), new OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(String url, Bitmap bitmap) {
                    WeakDataHolder.getInstance().saveData(url, bitmap);
                }
            });
            // getAdapterPosition is read at tap time, so the preview opens on the tapped item's
            // current position, not the position captured at bind.
            imageView.setOnClickListener(v -> ImagePreviewActivity.actionStart(mContext, holder.getAdapterPosition(), mUrls));
        }

        @Override
        public int getItemCount() {
            return mUrls.size();
        }
    }
}
