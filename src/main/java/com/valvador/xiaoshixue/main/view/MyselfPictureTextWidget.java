/*
 * Renders one post card: author avatar and name, text that folds to three lines, either one sized
 * image or a grid of images, the like count and state, the time, and delete and share actions.
 * setContentData binds a SinglePicModel at an adapter position. Fold states are kept per position
 * in a SparseIntArray, which is cleared when a post with another id is bound. Text overflow is
 * measured once in a pre-draw listener, and setState then records and applies the result. Card
 * taps go to ClickCallBack, grid touches go to Callback, and image taps open ImagePreviewActivity.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.image_preview.ImagePreviewActivity;
import com.valvador.xiaoshixue.image_preview.model.ImageItem;
import com.valvador.xiaoshixue.main.listener.OnLoadCompleteListener;
import com.valvador.xiaoshixue.main.modules.circle.model.SinglePicModel;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_base.util.WeakDataHolder;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class MyselfPictureTextWidget extends LinearLayout {

    private Context mContext;
    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvContent;
    private TextView mTvTextExpandStatus;
    private RecyclerView mImageViewMultiple;
    private ImageViewWithBlankWidget mImageViewSingle;
    private ImageView mIvLike;
    private TextView mTvLikeNum;
    private ImageView mIvComment;
    private TextView mTvCommentNum;
    private TextView mTvTime;
    private TextView mTvDelete;
    private View mIvShare;


    /**
     * 状态表示文本的初始状态，也表示文本的高度测量还未开始
     */
    private final static int STATE_UNKNOWN = -1;

    /**
     * 状态表示文本的行数没有达到阈值
     */
    private final static int STATE_NOT_OVERFLOW = 1;

    /**
     * 状态表示文本处于折叠状态
     */
    private final static int STATE_COLLAPSED = 2;

    /**
     * 状态表示文本处于完全展开状态
     */
    private final static int STATE_EXPANDED = 3;
    /**
     * Number of lines shown while collapsed, and the line count above which text is folded.
     */
    private static final int MAX_LINE_COUNT = 3;
    private MultipleImageViewAdapter mMultipleImageViewAdapter;


    /**
     * 保存文本行数折叠或展开的状态
     */
    private SparseIntArray mTextStateList;
    /**
     * Id of the post last bound; a change of id discards all stored fold states.
     */
    private String mBoundId;


    /**
     * onClickStart is fired by the like icon, onClick by a tap on the whole card, onDelete by the
     * delete text and onShare by the share view.
     */
    public interface ClickCallBack {
        void onClickStart(SinglePicModel model);

        void onClick(SinglePicModel model);

        void onDelete(SinglePicModel model);

        void onShare(SinglePicModel model);
    }

    /**
     * 多图点击事件回调
     */
    public interface Callback {
        /**
         * Fired on every ACTION_UP anywhere over the grid, not per image.
         */
        void onMultipleImageViewClicked();
    }

    public MyselfPictureTextWidget(Context context) {
        this(context, null);
    }

    public MyselfPictureTextWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyselfPictureTextWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_myself_pic_text_widget, this);
        CommonUtils.setViewBackground(this, R.drawable.shape_white_corner_10);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.tv_name);
        mTvContent = findViewById(R.id.tv_content);
        mTvTextExpandStatus = findViewById(R.id.tv_text_expand_status);
        mImageViewMultiple = findViewById(R.id.image_view_multiple);
        mImageViewSingle = findViewById(R.id.iv_single_pic);
        mIvLike = findViewById(R.id.iv_like);
        mTvLikeNum = findViewById(R.id.tv_like_num);
        mIvComment = findViewById(R.id.iv_comment);
        mTvCommentNum = findViewById(R.id.tv_comment_num);
        mTvTime = findViewById(R.id.tv_time);
        mTvDelete = findViewById(R.id.tv_delete);
        mIvShare = findViewById(R.id.share);
        // The same pixel spacing is passed for both spacing arguments of the decoration.
        int spacePx = getResources().getDimensionPixelSize(R.dimen.dimen_6);
        mImageViewMultiple.addItemDecoration(new SpacesItemDecoration(spacePx, spacePx, false));
        // Returning false leaves the event to the RecyclerView and its items, so image taps still
        // work after the callback fires.
        mImageViewMultiple.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mCallback != null) {
                        mCallback.onMultipleImageViewClicked();
                    }
                }

                return false;
            }
        });
        mTextStateList = new SparseIntArray();

    }

    public void setContentData(final int position, final SinglePicModel singlePicModel) {
        // Stored states are kept while the same post is bound again, and dropped for another post.
        if (!TextUtils.equals(mBoundId, singlePicModel.getId())) {
            mTextStateList.clear();
            mBoundId = singlePicModel.getId();
        }
        ImgLoader.INSTANCE.loadImage(singlePicModel.getAuthorHeadUrl(), R.drawable.iv_head_default, mIvHead);
        mTvName.setText(singlePicModel.getAuthorName());

        // Delete is offered only when the post belongs to the logged-in user.
        mTvDelete.setVisibility(singlePicModel.isCurrentLoginUser() ? VISIBLE : GONE);
        if (TextUtils.isEmpty(singlePicModel.getText())) {
            mTvContent.setVisibility(GONE);
            mTvTextExpandStatus.setVisibility(GONE);
        } else {
            mTvContent.setVisibility(VISIBLE);

            // States are keyed by adapter position, so a position bound before reuses its state
            // without measuring again.
            int state = mTextStateList.get(position, STATE_UNKNOWN);
            //初始状态，高度测量还未开始
            if (state == STATE_UNKNOWN) {
                // The listener removes itself first so it runs only once per bind. It runs at the
                // next draw, after setText below, so the line count reflects the new text.
                mTvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        mTvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                        //已经测量可以获得文本行数
                        int lineCount = mTvContent.getLineCount();

                        // For example, 5 measured lines gives STATE_COLLAPSED and the toggle
                        // shows, while 3 lines gives STATE_NOT_OVERFLOW and it stays hidden.
                        if (lineCount > MAX_LINE_COUNT) {
                            setState(position, STATE_COLLAPSED);
                        } else {
                            setState(position, STATE_NOT_OVERFLOW);
                        }
                        // True lets the current frame draw; the maxLines change made by setState
                        // takes effect on a later layout.
                        return true;
                    }
                });
                //设置MaxLines为无穷大以便测量文本高度
                mTvContent.setMaxLines(Integer.MAX_VALUE);
            } else {
                setState(position, state);
            }

            mTvContent.setText(singlePicModel.getText());
            //展开和关闭文本
            mTvTextExpandStatus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read at tap time, so taps while the state is unknown or not
                    // overflowing do nothing.
                    int state = mTextStateList.get(position, STATE_UNKNOWN);

                    if (state == STATE_COLLAPSED) {
                        setState(position, STATE_EXPANDED);
                    } else if (state == STATE_EXPANDED) {
                        setState(position, STATE_COLLAPSED);
                    }
                }
            });
        }


        // The count is formatted here, while upDateView and setStarStatus show the raw number.
        mTvLikeNum.setText(FormatNumberUtil.getFormatNumber(singlePicModel.getStar()));
        mTvTime.setText(TimeHelper.format(singlePicModel.getCreateTime()));
        // An isStar value of "1" selects icon_like; any other value, including null, selects
        // icon_like_red.
        mIvLike.setImageResource(TextUtils.equals(singlePicModel.getIsStar(), "1") ? R.drawable.icon_like : R.drawable.icon_like_red);
        final List<SinglePicModel.FileListBean> fileList = singlePicModel.getFileList();
        // Exactly one file uses the single-image view; zero or several use the grid, whose adapter
        // reports no items for an empty list.
        if (CollectionUtil.size(fileList) == 1) {
            mImageViewSingle.setVisibility(VISIBLE);
            mImageViewMultiple.setVisibility(GONE);
            SinglePicModel.FileListBean fileListBean = fileList.get(0);
            int minHeight = getResources().getDimensionPixelSize(R.dimen.dimen_218);
            int width = fileListBean.getWidth();
            int height = fileListBean.getHeight();
            int maxHeight = mImageViewSingle.getMaxHeight();
            // Height is clamped into the min–max range first, then width follows from the image's
            // aspect ratio. For example, with min 600, max 1000 and max width 900, an 800x1600
            // image becomes 500x1000.
            if (height > maxHeight) {
                height = maxHeight;
            }
            if (height < minHeight) {
                height = minHeight;
            }
            // Float division keeps the ratio; an original width of 0 yields 0 here, and the
            // fallback below replaces it.
            width = (int) Math.ceil(height * (float) width / fileListBean.getHeight());
            int maxWidth = mImageViewSingle.getMaxWidth();
            // When the width overflows, it is capped and the height is recomputed from the
            // original ratio, so the height can drop below minHeight. For example, a 2000x500
            // image gives a height of 600 and a width of 2400, which becomes 900x225.
            if (width > maxWidth) {
                width = maxWidth;
                height = (int) Math.ceil((float) fileListBean.getHeight() * width / fileListBean.getWidth());
            }

            // Fallback sizes apply when either dimension ends up 0.
            if (width == 0) {
                width = getResources().getDimensionPixelOffset(R.dimen.dimen_300);
            }

            if (height == 0) {
                height = getResources().getDimensionPixelOffset(R.dimen.dimen_384);
            }

            // The converted url is also the key under which the loaded bitmap is saved in
            // WeakDataHolder.
            final String originalUrl = CommonUtils.getFsUrl(fileListBean.getFileUrl());
            mImageViewSingle.setData(width, height, originalUrl, new OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(String url, Bitmap bitmap) {
                    WeakDataHolder.getInstance().saveData(url, bitmap);
                }
            });

            mImageViewSingle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview receives only this one image, converted through
                    // generateImageItem from the raw file url.
                    ImagePreviewActivity.actionStartImageItem(getContext(), new ImageItem[]{generateImageItem(fileList.get(0).getFileUrl())});
                }
            });
        } else {
            mImageViewSingle.setVisibility(GONE);
            mImageViewMultiple.setVisibility(VISIBLE);

            List<String> fileUrlList = new ArrayList<>();
            for (SinglePicModel.FileListBean fileListBean : fileList) {
                fileUrlList.add(fileListBean.getFileUrl());
            }
            // The adapter is created once per widget and then only given new lists, so rebinding
            // does not replace it.
            if (mMultipleImageViewAdapter == null) {
                mMultipleImageViewAdapter = new MultipleImageViewAdapter(fileUrlList);
                mImageViewMultiple.setAdapter(mMultipleImageViewAdapter);
            } else {
                mMultipleImageViewAdapter.setImageList(fileUrlList);
            }
        }

        // 点赞
        mIvLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallBack != null) {
                    // The widget never changes the like icon on tap; upDateView or setStarStatus
                    // must be called to refresh it.
                    mClickCallBack.onClickStart(singlePicModel);
                }
            }
        });
        mIvHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's page using the author's phone value as the key.
                PersonHomePageActivity.start(mContext, singlePicModel.getAuthorTel());
            }
        });
        // 整个item点击
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallBack != null) {
                    mClickCallBack.onClick(singlePicModel);
                }
            }
        });
        // 删除
        mTvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallBack != null) {
                    mClickCallBack.onDelete(singlePicModel);
                }
            }
        });
        mIvShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallBack != null) {
                    mClickCallBack.onShare(singlePicModel);
                }
            }
        });
    }

    /**
     * The state is stored before it is applied; values other than the three handled cases are
     * stored without changing any view.
     */
    private void setState(final int position, final int state) {
        mTextStateList.put(position, state);
        switch (state) {
            case STATE_NOT_OVERFLOW:
                mTvTextExpandStatus.setVisibility(View.GONE);
                break;

            case STATE_COLLAPSED:
                //折叠文本，只显示三行
                mTvContent.setMaxLines(MAX_LINE_COUNT);
                mTvTextExpandStatus.setText(R.string.text_expand);
                mTvTextExpandStatus.setVisibility(View.VISIBLE);
                break;

            case STATE_EXPANDED:
                mTvContent.setMaxLines(Integer.MAX_VALUE);
                mTvTextExpandStatus.setText(R.string.text_collapse);
                mTvTextExpandStatus.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the raw star count and the icon for isStar, without rebinding the rest of the card.
     */
    public void upDateView(SinglePicModel singlePicModel) {
        mTvLikeNum.setText(String.valueOf(singlePicModel.getStar()));
        mIvLike.setImageResource(TextUtils.equals(singlePicModel.getIsStar(), "1") ? R.drawable.icon_like : R.drawable.icon_like_red);
    }

    /**
     * Does the same work as upDateView.
     */
    public void setStarStatus(SinglePicModel singlePicModel) {
        mTvLikeNum.setText(String.valueOf(singlePicModel.getStar()));
        mIvLike.setImageResource(TextUtils.equals(singlePicModel.getIsStar(), "1") ? R.drawable.icon_like : R.drawable.icon_like_red);
    }


    /**
     * Applies the same getFsUrl conversion used for the single image.
     */
    private ImageItem generateImageItem(String fileUrl) {
        String url = CommonUtils.getFsUrl(fileUrl);
        ImageItem imageItem = new ImageItem(url);
        return imageItem;
    }

    /**
     * Set through setCallback; may be null, in which case grid touches are ignored.
     */
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Set through setClickCallBack; every use checks it for null before calling.
     */
    public ClickCallBack mClickCallBack;

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }


    /**
     * Fills the grid with square image widgets. The item count is padded so that short or
     * four-image lists gain hidden filler slots, and holders map slot positions back to list
     * indexes.
     */
    class MultipleImageViewAdapter extends RecyclerView.Adapter<MultipleImageViewAdapter.MultipleImageViewViewHolder> {

        List<String> imageList;

        public MultipleImageViewAdapter(List<String> imageList) {
            this.imageList = imageList;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
            this.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MultipleImageViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Holders are built in code from a fresh widget, not inflated from a layout.
            return new MultipleImageViewViewHolder(new SquareImageViewWithBlankWidget(getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull MultipleImageViewViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives no slots. One or two images give 3 slots, four give 5,
            // and any other count is kept, such as 3, 5 or 9.
            if (CollectionUtil.isEmpty(imageList)) {
                return 0;
            }
            int imageAmount = imageList.size();
            if (imageAmount < 3) {
                imageAmount = 3;
            } else if (imageAmount == 4) {
                imageAmount = 5;
            }
            return imageAmount;
        }


        class MultipleImageViewViewHolder extends RecyclerView.ViewHolder {

            final SquareImageViewWithBlankWidget squareImageViewWithBlankWidget;

            MultipleImageViewViewHolder(SquareImageViewWithBlankWidget squareImageViewWithBlankWidget) {
                super(squareImageViewWithBlankWidget);
                this.squareImageViewWithBlankWidget = squareImageViewWithBlankWidget;
            }

            void bindData(final int position) {
                // Filler slots are made INVISIBLE, not GONE, so they still take up their cell in
                // the grid.
                if (isItemVisible(position)) {
                    squareImageViewWithBlankWidget.setVisibility(View.VISIBLE);
                    final String url = getItemUrl(position);
                    squareImageViewWithBlankWidget.setData(url, new OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(String url, Bitmap bitmap) {
                            WeakDataHolder.getInstance().saveData(url, bitmap);
                        }
                    });
                    squareImageViewWithBlankWidget.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview opens at the slot's list index, computed when tapped,
                            // and receives the raw url list.
                            ImagePreviewActivity.actionStart(getContext(), getRealPosition(position), imageList);
                        }
                    });
                } else {
                    squareImageViewWithBlankWidget.setVisibility(View.INVISIBLE);
                    squareImageViewWithBlankWidget.setClickable(false);
                }
            }

            private boolean isItemVisible(int position) {
                int imageAmount = imageList.size();
                int viewHolderAmount = getItemCount();
                // When no padding was added, every slot holds an image.
                if (imageAmount == viewHolderAmount) {
                    return true;
                }
                // With 1 or 2 images in 3 slots, only the first slots are shown; for example, 2
                // images show slots 0 and 1 and hide slot 2.
                if (imageAmount < 3) {
                    return position < imageAmount;
                }

                // The only padded case left is 4 images in 5 slots, where slot 2 is the blank.
                return position != 2;
            }

            private String getItemUrl(int position) {
                int realPosition = getRealPosition(position);
                // Slot 2 of the five-slot layout maps to -1 and yields null; bindData asks only
                // for visible slots.
                if (realPosition >= 0) {
                    String url = imageList.get(realPosition);
                    if (null != url) {
                        return url;
                    }
                }
                return null;
            }

            /**
             * In the five-slot layout for four images, slots 0 and 1 map to indexes 0 and 1, slot
             * 2 to -1, and slots 3 and 4 to indexes 2 and 3. Every other case maps a slot to
             * itself.
             */
            private int getRealPosition(int position) {
                int imageAmount = imageList.size();
                if (imageAmount < 3) {
                    return position;
                }
                int itemCount = getItemCount();
                if (imageAmount == itemCount) {
                    return position;
                }
                if (position < 2) {
                    return position;
                }
                if (position > 2) {
                    return position - 1;
                }
                return -1;
            }
        }
    }
}
