/*
 * Renders a picture post without an author header: the text body, either one sized image or a grid
 * of images, and the comment and like counts. The constructor inflates the layout and initView
 * caches its child views, so setWidgetData works only after construction and can be called again
 * to rebind. setWidgetData parses the post's image JSON into FileListBean items, then uses the
 * single-image view when exactly one entry parsed and the RecyclerView grid otherwise. The inner
 * adapter pads the grid with blank cells for some counts, and its view holder maps cell positions
 * back to list indices. Bitmaps loaded on either path are stored in the shared WeakDataHolder
 * under their load key.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.listener.OnLoadCompleteListener;
import com.valvador.xiaoshixue.main.modules.circle.model.SingleVideoModel;
import com.valvador.xiaoshixue.main.modules.mine.model.PictureInfoModel;
import com.ixtaro.emoji.ExpandableTextView;
import com.ixtaro.lib_base.util.WeakDataHolder;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @content 图文 - 不带头部
 */
public class CommonPicEssayNoHeadWidget extends LinearLayout {

    private Context mContext;

    private ExpandableTextView mExpandableTextView;
    private ImageViewWithBlankWidget mImageViewSingle;
    private RecyclerView mImageViewMultiple;
    /**
     * Created lazily on the first multi-image bind and reused afterwards, so later binds only swap
     * its list.
     */
    private MultipleImageViewAdapter mMultipleImageViewAdapter;
    private TextView mTvCommentCount;
    private TextView mTvLikeCount;

    public CommonPicEssayNoHeadWidget(@NonNull Context context) {
        this(context, null);
    }

    public CommonPicEssayNoHeadWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPicEssayNoHeadWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating into this widget must happen before initView, because findViewById there
        // searches the children added here.
        LayoutInflater.from(context).inflate(R.layout.layout_common_picture_essay_widget, this);
        CommonUtils.setViewBackground(this, R.color.white);
        setOrientation(LinearLayout.VERTICAL);

        initView();
    }

    private void initView() {

        mExpandableTextView = findViewById(R.id.tv_content);

        mImageViewSingle = findViewById(R.id.iv_single_pic);
        mImageViewMultiple = findViewById(R.id.image_view_multiple);

        mTvCommentCount = findViewById(R.id.tv_comment_count);
        mTvLikeCount = findViewById(R.id.tv_like_count);

        int itemSpace = getResources().getDimensionPixelSize(R.dimen.dimen_6);
        // Added once here rather than on every bind, because each addItemDecoration call stacks
        // another decoration and would widen the gaps each time. The same dimen_6 pixel size is
        // passed for both spacing arguments.
        mImageViewMultiple.addItemDecoration(new SpacesItemDecoration(itemSpace, itemSpace, false));
    }

    public void setWidgetData(PictureInfoModel pictureInfoModel) {
        String text = pictureInfoModel.getText();
        mExpandableTextView.setText(text);
        // Null or empty text hides the view entirely instead of leaving a blank line.
        mExpandableTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);

        //  解析图片链接
        String imgUrl = pictureInfoModel.getImgUrl();
        List<SingleVideoModel.FileListBean> fileListBeanList = new ArrayList<>();
        // imgUrl holds a JSON array of objects with fileUrl, width and height fields; a null or
        // empty string leaves the list empty, which sends the bind to the grid branch below.
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                JSONArray jsonArray = new JSONArray(imgUrl);
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = ((JSONObject) jsonArray.get(i));
                    if (jsonObject != null) {
                        SingleVideoModel.FileListBean fileListBean = new SingleVideoModel.FileListBean();
                        // getString and getInt throw JSONException when a key is absent; the catch
                        // below then ends the loop, so only the entries added before the bad one
                        // are kept.
                        String fileUrl = jsonObject.getString("fileUrl");
                        fileListBean.setImgUrl(fileUrl);

                        int width = jsonObject.getInt("width");
                        int height = jsonObject.getInt("height");
                        fileListBean.setWidth(width);
                        fileListBean.setHeight(height);

                        fileListBeanList.add(fileListBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int commentCount = pictureInfoModel.getComment();
        mTvCommentCount.setText(String.valueOf(commentCount));
        // A zero count hides the label; a non-zero count is shown as the raw number.
        mTvCommentCount.setVisibility(commentCount == 0 ? GONE : VISIBLE);

        int likeCount = pictureInfoModel.getLike();
        mTvLikeCount.setText(String.valueOf(likeCount));
        mTvLikeCount.setVisibility(likeCount == 0 ? GONE : VISIBLE);
        // The red icon is chosen only when getIsLike() returns exactly "0"; any other value,
        // including null, gets the plain icon.
        boolean isLiked = TextUtils.equals("0", pictureInfoModel.getIsLike());
        CommonUtils.setViewBackground(mTvLikeCount, isLiked ? R.drawable.icon_like_red : R.drawable.icon_like);

        // Exactly one parsed image uses the sized single view. Zero, or two or more, go to the
        // grid, and zero yields an adapter with no cells.
        if (CollectionUtil.size(fileListBeanList) == 1) {
            mImageViewSingle.setVisibility(VISIBLE);
            mImageViewMultiple.setVisibility(GONE);

            SingleVideoModel.FileListBean imageBean = fileListBeanList.get(0);

            int baseHeight = getResources().getDimensionPixelSize(R.dimen.dimen_218);
            int width = imageBean.getWidth();
            int height = imageBean.getHeight();

            // Height is clamped to the range from baseHeight up to the view's max height, and
            // baseHeight wins if the max height is smaller; width then follows the image's aspect
            // ratio, rounded up. Example with max height 600 and baseHeight 300: a 400x1200 image
            // gives min(1200,600)=600, then max(600,300)=600, and width ceil(600*400/1200)=200.
            int adaptHeight = Math.min(height, mImageViewSingle.getMaxHeight());
            adaptHeight = Math.max(adaptHeight, baseHeight);
            int adaptWidth = (int) Math.ceil(adaptHeight * (float) width / height);

            int maxWidth = mImageViewSingle.getMaxWidth();
            // When the ratio-derived width is too wide, width is pinned to the maximum and height
            // is recomputed from the same ratio, so the height can drop below baseHeight.
            // Continuing the example with a max width of 150: width becomes 150 and height
            // ceil(1200*150/400)=450.
            if (adaptWidth > maxWidth) {
                adaptWidth = maxWidth;
                adaptHeight = (int) Math.ceil((float) height * adaptWidth / width);
            }

            // Fallback sizes cover a zero result; for instance, a zero width in the JSON makes the
            // ratio width 0 here.
            if (adaptWidth == 0) {
                adaptWidth = getResources().getDimensionPixelOffset(R.dimen.dimen_300);
            }

            if (adaptHeight == 0) {
                adaptHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_384);
            }

            String picUrl = imageBean.getImgUrl();
            // The stored URL is passed through CommonUtils.getFsUrl before loading, whereas grid
            // cells receive the stored strings directly.
            String url = CommonUtils.getFsUrl(picUrl);
            mImageViewSingle.setData(adaptWidth, adaptHeight, url, new OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(String key, Bitmap bitmap) {
                    // Caches the decoded bitmap in the WeakDataHolder singleton, keyed by the key
                    // the loader supplies.
                    WeakDataHolder.getInstance().saveData(key, bitmap);
                }
            });
        } else {
            mImageViewSingle.setVisibility(GONE);
            mImageViewMultiple.setVisibility(VISIBLE);

            // Only the URLs are handed to the grid; the parsed width and height are not used on
            // this path.
            List<String> fileUrlList = new ArrayList<>();
            for (SingleVideoModel.FileListBean fileListBean : fileListBeanList) {
                fileUrlList.add(fileListBean.getImgUrl());
            }

            if (mMultipleImageViewAdapter == null) {
                mMultipleImageViewAdapter = new MultipleImageViewAdapter(fileUrlList);
                mImageViewMultiple.setAdapter(mMultipleImageViewAdapter);
            } else {
                mMultipleImageViewAdapter.setImageList(fileUrlList);
            }
        }
    }

    /**
     * Adapter over a list of image URL strings whose cell count can exceed the list size; padded
     * cells are bound invisible rather than left out.
     */
    class MultipleImageViewAdapter extends RecyclerView.Adapter<MultipleImageViewAdapter.MultipleImageViewViewHolder> {

        List<String> imageList;

        public MultipleImageViewAdapter(List<String> imageList) {
            this.imageList = imageList;
        }

        /**
         * Replaces the list reference and rebinds all cells; the list is stored as given, so later
         * changes to it show on the next bind.
         */
        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MultipleImageViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is a new SquareImageViewWithBlankWidget built with the outer widget's
            // context, and there is only one view type.
            SquareImageViewWithBlankWidget itemView = new SquareImageViewWithBlankWidget(getContext());
            return new MultipleImageViewViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MultipleImageViewViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // Counts below 3 are padded to 3, and a count of 4 becomes 5 by inserting one blank
            // cell; other counts are returned unchanged. Example: 2 images give 3 cells, with the
            // third blank; 4 images give 5 cells, with the blank at position 2, so images 2 and 3
            // shift to positions 3 and 4.
            if (CollectionUtil.isEmpty(imageList)) {
                return 0;
            } else {
                int size = imageList.size();
                if (size < 3) {
                    size = 3;
                } else if (size == 4) {
                    size = 5;
                }
                return size;
            }
        }

        class MultipleImageViewViewHolder extends RecyclerView.ViewHolder {

            final SquareImageViewWithBlankWidget squareImageViewWithBlankWidget;

            MultipleImageViewViewHolder(@NonNull SquareImageViewWithBlankWidget squareImageViewWithBlankWidget) {
                super(squareImageViewWithBlankWidget);
                this.squareImageViewWithBlankWidget = squareImageViewWithBlankWidget;
            }

            void bindData(int position) {
                // Visibility is checked before getItemUrl because, for padded cells in a short
                // list, getRealPosition returns the position itself and imageList.get would run
                // past the end; with 2 images, position 2 is such a cell.
                if (isItemVisible(position)) {
                    squareImageViewWithBlankWidget.setVisibility(VISIBLE);

                    String imageFileId = getItemUrl(position);
                    squareImageViewWithBlankWidget.setData(imageFileId, new OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(String key, Bitmap bitmap) {
                            WeakDataHolder.getInstance().saveData(key, bitmap);
                        }
                    });
                } else {
                    // INVISIBLE keeps the cell's space in the layout so the remaining images hold
                    // their positions, and clicks on the blank are disabled.
                    squareImageViewWithBlankWidget.setVisibility(INVISIBLE);
                    squareImageViewWithBlankWidget.setClickable(false);
                }
            }

            /**
             * 根据当前的position，得到它在真实数据集合里的position（因为有占位使用）
             * 以4图为例（共5格，index == 2 的时候用于占位）：
             * index == 0  获得是real list position:0 ， 正常
             * index == 1  获得是real list position：1 ， 正常
             * index == 2  此时占位，-1不做加载
             * index == 3  获得是real list position：2 ， 因为多了一个占位，所以index要-1
             */
            private int getRealPosition(int position) {
                // Only a 4-image list is remapped, since that is the only size where getItemCount
                // adds a cell beyond 3; for sizes below 3 or from 5 up, the position is returned
                // as it is.
                int originLength = MultipleImageViewAdapter.this.imageList.size();
                if (originLength < 3) {//  2图的时候不需要填坑
                    return position;
                }
                if (originLength == MultipleImageViewAdapter.this.getItemCount()) {//  数据和总数相同，也不需要处理
                    return position;
                }
                //  正常位置
                if (position < 2) {
                    return position;
                }
                if (position > 2) {
                    return position - 1;//  后面的排顺序要-1
                }
                return -1;
            }

            private String getItemUrl(int index) {
                int realPos = getRealPosition(index);
                // The -1 returned for the placeholder slot skips the lookup and yields null.
                if (realPos >= 0) {
                    String s = MultipleImageViewAdapter.this.imageList.get(realPos);
                    if (s != null) {
                        return s;
                    }
                }
                return null;
            }

            private boolean isItemVisible(int position) {
                int originLength = MultipleImageViewAdapter.this.imageList.size();
                int total = MultipleImageViewAdapter.this.getItemCount();
                // Equal counts mean there is no padding, so every cell holds an image.
                if (originLength == total) {//  可见
                    return true;
                }
                if (originLength < 3) {
                    return position < originLength;
                }
                // Reached only for a 4-image list, where position 2 is the inserted blank.
                return !(position == 2);
            }
        }
    }
}
