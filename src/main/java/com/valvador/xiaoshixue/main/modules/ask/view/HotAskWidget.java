/*
 * Renders one hot-question item from a HotAskModel in a vertical LinearLayout inflated from
 * widget_hot_ask. setWidgetData fills the title and author header, then setContainerData chooses
 * between two layouts. With no content and no image it shows answer, follow and time counts plus
 * an optional go-answer button. Otherwise it shows agree and comment counts, the answer time, and
 * either text with one thumbnail or images only. Image data arrives as a JSON array of Info
 * objects parsed by getImageInfo: one image goes to a sized ImageViewWithBlankWidget, several go
 * to a RecyclerView whose inner adapter pads the grid with invisible cells. Visibility and click
 * listeners are set on each bind rather than in the constructor.
 */
package com.valvador.xiaoshixue.main.modules.ask.view;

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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.image_preview.ImagePreviewActivity;
import com.valvador.xiaoshixue.image_preview.model.ImageItem;
import com.valvador.xiaoshixue.main.listener.OnLoadCompleteListener;
import com.valvador.xiaoshixue.main.modules.ask.AnswerListActivity;
import com.valvador.xiaoshixue.main.modules.ask.model.HotAskModel;
import com.valvador.xiaoshixue.main.modules.ask.quiz.AnswerQuestionActivity;
import com.valvador.xiaoshixue.main.modules.home.model.Info;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.main.view.ImageViewWithBlankWidget;
import com.valvador.xiaoshixue.main.view.SpacesItemDecoration;
import com.valvador.xiaoshixue.main.view.SquareImageViewWithBlankWidget;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_base.util.WeakDataHolder;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.MyLogUtil;
import com.ixtaro.lib_util.TDevice;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 这是热门提问的自定义控件类
 */
public class HotAskWidget extends LinearLayout {
    /**
     * Context kept from construction; used for image loading and for starting every activity these
     * click handlers open.
     */
    private Context mContext;
    private ViewGroup mItemLayout;
    private TextView mTitleTextView;
    private ImageView mHeadImageView;
    private TextView mAuthorTextView;
    private TextView mDescribeTextView;
    private ViewGroup mTextImgLayout;
    private TextView mTextImgContent;
    private ImageView mTextImgPic;
    private ViewGroup mOnlyImgLayout;
    private ImageViewWithBlankWidget mBlankWidget;
    private RecyclerView mRecyclerView;
    private TextView mOtherTextView;
    private TextView mTimeTextView;
    private ViewGroup mGoAnswerLayout;
    private ViewGroup mHeaderLayout;
    private ViewGroup mFlContainer;
    /**
     * Created on the first multi-image bind and reused afterwards, so later binds only swap its
     * list.
     */
    private MultipleImageViewAdapter mAdapter;

    public HotAskWidget(Context context) {
        this(context, null);
    }

    public HotAskWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotAskWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls in initView only succeed after this line.
        LayoutInflater.from(context).inflate(R.layout.widget_hot_ask, this);

        setOrientation(VERTICAL);
        mContext = context;
        initView();
    }

    private void initView() {
        mItemLayout = findViewById(R.id.item_layout);
        mTitleTextView = findViewById(R.id.hot_ask_title);
        mHeadImageView = findViewById(R.id.hot_ask_head_img);
        mAuthorTextView = findViewById(R.id.hot_ask_author_name);
        mDescribeTextView = findViewById(R.id.hot_ask_author_describe);
        mTextImgLayout = findViewById(R.id.has_text_or_img_layout);
        mTextImgContent = findViewById(R.id.has_text_or_img_text);
        mTextImgPic = findViewById(R.id.has_text_or_img_img);
        mOnlyImgLayout = findViewById(R.id.only_img_layout);
        mBlankWidget = findViewById(R.id.only_one_img);
        mRecyclerView = findViewById(R.id.over_one_img);
        mOtherTextView = findViewById(R.id.hot_ask_other);
        mTimeTextView = findViewById(R.id.hot_ask_create_time);
        mGoAnswerLayout = findViewById(R.id.go_to_answer);
        mHeaderLayout = findViewById(R.id.header_layout);
        mFlContainer = findViewById(R.id.fl_container);

        // The spacing decoration is added once here; RecyclerView keeps every added decoration, so
        // adding it on each bind would stack the spacing.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.dimen_6);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(dimensionPixelSize, dimensionPixelSize, false));
    }

    /**
     * Expects a non-null model. Empty title, author name and description are hidden and their text
     * cleared, so a reused widget never shows text from an earlier model.
     */
    public void setWidgetData(HotAskModel model) {
        String title = model.getTitle();
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(GONE);
            mTitleTextView.setText("");
        } else {
            mTitleTextView.setText(title);
            mTitleTextView.setVisibility(VISIBLE);
        }

        ImageHelp.loadCircleImage(mContext, model.getHeadUrl(), mHeadImageView);
        // The listener is replaced on every bind and captures the current model; an empty author
        // tel makes the tap do nothing beyond logging.
        mHeadImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String authorTel = model.getAuthorTel();
                MyLogUtil.e("TAG", "" + authorTel);
                if (!TextUtils.isEmpty(authorTel)) {
                    PersonHomePageActivity.start(mContext,authorTel);
                }
            }
        });

        String authorName = model.getAuthorName();
        if (TextUtils.isEmpty(authorName)) {
            mAuthorTextView.setVisibility(GONE);
            mAuthorTextView.setText("");
        } else {
            mAuthorTextView.setVisibility(VISIBLE);
            mAuthorTextView.setText(authorName);
        }

        String authorDescribe = model.getAuthorDescribe();
        if (TextUtils.isEmpty(authorDescribe)) {
            mDescribeTextView.setVisibility(GONE);
            mDescribeTextView.setText("");
        } else {
            mDescribeTextView.setVisibility(VISIBLE);
            mDescribeTextView.setText(authorDescribe);
        }

        setContainerData(model);
    }

    /**
     * Example: content "" and imgUrl "" take the no-content branch; content "" with a non-empty
     * image JSON takes the has-content branch.
     */
    private void setContainerData(final HotAskModel model) {
        String content = model.getContent();
        String imgUrl = model.getImgUrl();

        // 如果文本和图片信息都为空，则显示“去回答”按钮和评论关注时间，否则反之
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imgUrl)) {
            setNoContentData(model);
        } else {
            setHasContentData(model);
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so the go-answer button is hidden both when the
     * local user name matches the author tel and when both are null.
     */
    private void setNoContentData(final HotAskModel model) {
        mHeaderLayout.setVisibility(GONE);
        mFlContainer.setVisibility(GONE);
        mTimeTextView.setVisibility(GONE);

        if (TextUtils.equals(model.getLocalUserName(), model.getAuthorTel())) {
            mGoAnswerLayout.setVisibility(GONE);
        } else {
            mGoAnswerLayout.setVisibility(VISIBLE);
        }

        setNoContentOther(model);

        mGoAnswerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id passed here is the model's answer id, read when the button is tapped.
                AnswerQuestionActivity.start(mContext, model.getAnswerId());
            }
        });

        // 点击整个item布局进入此问题的回答列表
        mItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String questionId = model.getQuestionId();
                if (!TextUtils.isEmpty(questionId)) {
                    // In this branch the answer list is opened with the question id; the
                    // has-content branch passes the answer id to the same method.
                    AnswerListActivity.start(mContext, questionId,model.getLocalUserName());
                }
            }
        });
    }

    /**
     * Header, container and time are made visible and the go-answer button hidden, undoing
     * whatever the no-content branch set on an earlier bind.
     */
    private void setHasContentData(final HotAskModel model) {
        mHeaderLayout.setVisibility(VISIBLE);
        mFlContainer.setVisibility(VISIBLE);
        mTimeTextView.setVisibility(VISIBLE);
        mGoAnswerLayout.setVisibility(GONE);

        String content = model.getContent();
        String imgUrl = model.getImgUrl();

        // Content takes priority: when both content and images exist, the text layout with a
        // single thumbnail is used and any further images are not shown.
        if (!TextUtils.isEmpty(content)) {
            setHasContentOther(model);
            setTextAndImg(content, imgUrl);
        } else if (!TextUtils.isEmpty(imgUrl)) {
            setHasContentOther(model);
            setOnlyPicture(imgUrl);
        }

        // 点击整个item布局进入回答详情
        mItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String answerId = model.getAnswerId();
                if (!TextUtils.isEmpty(answerId)) {
                    AnswerListActivity.start(mContext, answerId,model.getLocalUserName());
                }
            }
        });
    }

    private void setHasContentOther(HotAskModel model) {
        int agreeCount = model.getAgreeCount();
        int commentCount = model.getCommentCount();
        // Both counts go through FormatNumberUtil, giving text of the form "<agree>赞同 ·
        // <comment>评论".
        String other = FormatNumberUtil.getFormatNumber(agreeCount) + "赞同 · " + FormatNumberUtil.getFormatNumber(commentCount) + "评论";
        mOtherTextView.setText(other);

        long answerTime = model.getAnswerTime();
        // The has-content layout shows the answer time in its own view, whereas the no-content
        // layout folds the creation time into the counts line.
        mTimeTextView.setText(TimeHelper.format(answerTime));
    }

    private void setNoContentOther(HotAskModel model) {
        long createTime = model.getCreateTime();
        int commentCount = model.getCommentCount();
        int focusCount = model.getFocusCount();
        // The comment count is labelled as the answer count here, giving "<comments>回答 · <focus>关注
        // · <time>".
        String other = FormatNumberUtil.getFormatNumber(commentCount) + "回答 · " + FormatNumberUtil.getFormatNumber(focusCount) + "关注 · " + TimeHelper.format(createTime);
        mOtherTextView.setText(other);
    }

    /**
     * Only the first parsed Info is used as the thumbnail. The picture is hidden when the image
     * JSON is empty, parses to no entries, or starts with a null entry.
     */
    private void setTextAndImg(String content, String imgUrl) {
        mTextImgLayout.setVisibility(VISIBLE);
        mOnlyImgLayout.setVisibility(GONE);
        mTextImgContent.setText(content);

        if (TextUtils.isEmpty(imgUrl)) {
            mTextImgPic.setVisibility(GONE);
        } else {
            List<Info> list = getImageInfo(imgUrl);
            if (CollectionUtil.notEmpty(list)) {
                final Info info = list.get(0);
                if (info != null) {
                    mTextImgPic.setVisibility(VISIBLE);
                    final String url = info.getFileUrl();
                    // The first argument, 10, is passed to ImageHelp as the corner value for the
                    // rounded rectangle load.
                    ImageHelp.loadRectangleHasCorner(10, mContext, url, mTextImgPic);

                    // 点击事件
                    mTextImgPic.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Preview gets a one-element list, so the start index is always 0.
                            List<String> u = new ArrayList<>();
                            u.add(url);
                            ImagePreviewActivity.actionStart(mContext, 0, u);
                        }
                    });
                } else {
                    mTextImgPic.setVisibility(GONE);
                }
            } else {
                mTextImgPic.setVisibility(GONE);
            }
        }
    }

    /**
     * Hides the text layout and shows the image-only layout. With exactly one parsed image it uses
     * the single sized widget; with more it uses the RecyclerView grid.
     */
    private void setOnlyPicture(String imgUrl) {
        mTextImgLayout.setVisibility(GONE);
        mOnlyImgLayout.setVisibility(VISIBLE);

        List<Info> list = getImageInfo(imgUrl);
        if (CollectionUtil.notEmpty(list)) {
            int size = list.size();
            if (size == 1) {
                // 显示自定义控件，隐藏recyclerView
                mBlankWidget.setVisibility(VISIBLE);
                mRecyclerView.setVisibility(GONE);

                Info info = list.get(0);
                final String loadImageUrl = info.getFileUrl();
                // Only URLs containing "htt" are loaded. Otherwise the widget is hidden and its
                // click listener cleared, so a tap cannot open an image from a previous bind.
                if (!TextUtils.isEmpty(loadImageUrl) && loadImageUrl.contains("htt")) {
                    int width = info.getWidth();
                    int height = info.getHeight();

                    // 宽度按屏幕宽度的三分之二计算，高度按原图宽高比缩放
                    int picWidth = (TDevice.getScreenWidth() / 3 * 2) - getResources().getDimensionPixelOffset(R.dimen.dimen_60)+ getResources().getDimensionPixelOffset(R.dimen.dimen_6);
                    // Keeps the source aspect ratio, rounding up: picWidth 600 for a 1000×500
                    // image gives ceil(500 * 600 / 1000) = 300. A zero width or height falls back
                    // to a square picWidth × picWidth.
                    int picHeight = (width == 0 || height == 0) ? picWidth : (int) Math.ceil((float) height * picWidth / width);

                    // The raw URL is converted with getFsUrl before loading; the click handler
                    // converts it again through generateImageItem.
                    String fsUrl = CommonUtils.getFsUrl(loadImageUrl);
                    mBlankWidget.setData(picWidth, picHeight, fsUrl, new OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(String url, Bitmap bitmap) {
                            // 保存此url对应的bitmap
                            WeakDataHolder.getInstance().saveData(url, bitmap);
                        }
                    });

                    mBlankWidget.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImagePreviewActivity.actionStartImageItem(mContext, new ImageItem[]{generateImageItem(loadImageUrl)});
                        }
                    });
                } else {
                    mBlankWidget.setVisibility(GONE);
                    mBlankWidget.setOnClickListener(null);
                }
            } else {
                mBlankWidget.setVisibility(GONE);
                mRecyclerView.setVisibility(VISIBLE);

                // 设置adapter
                List<String> imageList = getImageUrls(list);
                // The RecyclerView keeps the adapter from the first multi-image bind; later binds
                // call setImageList, which redraws all cells.
                if (mAdapter == null) {
                    mAdapter = new MultipleImageViewAdapter(imageList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setImageList(imageList);
                }
            }
        }
    }

    /**
     * Parses the image JSON into Info objects. Any exception during parsing is swallowed and the
     * empty list created on the first line is returned.
     */
    private List<Info> getImageInfo(String json) {
        List<Info> infoList = new ArrayList<>();
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Type listType = new TypeToken<List<Info>>() {
            }.getType();

            infoList = gson.fromJson(json, listType);
        } catch (Exception e) {
            // 解析失败时返回空列表
        }
        return infoList;
    }

    /**
     * Wraps the getFsUrl form of the URL in an ImageItem for the preview screen.
     */
    private ImageItem generateImageItem(String url) {
        String fsUrl = CommonUtils.getFsUrl(url);
        return new ImageItem(fsUrl);
    }

    /**
     * Keeps only entries at indices 0 to 2 and skips null ones, so the result has at most three
     * URLs, e.g. [a, null, c, d] gives [a, c].
     */
    private List<String> getImageUrls(List<Info> imageInfo) {
        List<String> resultList = new ArrayList<>();
        int size = imageInfo.size();
        for (int i = 0; i < size; i++) {
            Info info = imageInfo.get(i);
            if (info == null) {
                continue;
            }
            if (i < 3) {
                resultList.add(info.getFileUrl());
            }
        }
        return resultList;
    }

    /**
     * 两张或两张以上图片的适配器,修改getItemCount，使其至少为3，4张时为5
     */
    class MultipleImageViewAdapter extends RecyclerView.Adapter<MultipleImageViewAdapter.MultipleImageViewViewHolder> {
        /**
         * Holds the list reference handed in, not a copy; setImageList replaces it and calls
         * notifyDataSetChanged so every cell rebinds.
         */
        List<String> imageList;

        public MultipleImageViewAdapter(List<String> images) {
            imageList = images;
        }

        public void setImageList(List<String> images) {
            imageList = images;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MultipleImageViewAdapter.MultipleImageViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is a fresh SquareImageViewWithBlankWidget, and there is only one view
            // type.
            SquareImageViewWithBlankWidget widget = new SquareImageViewWithBlankWidget(getContext());
            return new MultipleImageViewViewHolder(widget);
        }

        @Override
        public void onBindViewHolder(@NonNull MultipleImageViewAdapter.MultipleImageViewViewHolder holder, int position) {
            holder.bindData(position);
        }

        /*
         * count<3 ? 3 : count==4? 5: count
         * */
        @Override
        public int getItemCount() {
            // A null or empty list gives no cells. Examples: two URLs give 3 cells with the third
            // left blank; four give 5 cells with a blank at index 2; three or five are shown as
            // they are.
            if (CollectionUtil.isEmpty(imageList)) {
                return 0;
            }
            int count = imageList.size();
            return count < 3 ? 3 : count == 4 ? 5 : count;
        }

        // 适配器的内部类
        class MultipleImageViewViewHolder extends RecyclerView.ViewHolder {
            final SquareImageViewWithBlankWidget squareImageViewWithBlankWidget;

            MultipleImageViewViewHolder(SquareImageViewWithBlankWidget widget) {
                super(widget);
                squareImageViewWithBlankWidget = widget;
            }

            // 设置图片绑定数据
            void bindData(final int position) {
                // Visible cells load the URL found by getItemUrl. Padding cells become INVISIBLE,
                // which keeps their grid space, and are made non-clickable.
                if (isItemVisible(position)) {
                    squareImageViewWithBlankWidget.setVisibility(VISIBLE);

                    // 显示图片
                    String itemUrl = getItemUrl(position);
                    squareImageViewWithBlankWidget.setData(itemUrl, new OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(String url, Bitmap bitmap) {
                            // 保存此url对应的bitmap
                            WeakDataHolder.getInstance().saveData(url, bitmap);
                        }
                    });

                    // 将图片添加到单击事件中
                    squareImageViewWithBlankWidget.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview opens at the cell's index within imageList, which can
                            // differ from the adapter position when a blank cell sits before it.
                            ImagePreviewActivity.actionStart(getContext(), getRealPosition(position), imageList);
                        }
                    });
                } else {
                    // 占位，显示透明
                    squareImageViewWithBlankWidget.setVisibility(INVISIBLE);
                    squareImageViewWithBlankWidget.setClickable(false);
                }
            }

            /**
             * Maps an adapter position to an imageList index. Example with 4 URLs and 5 cells:
             * positions 0,1,2,3,4 map to 0,1,-1,2,3, with -1 marking the blank cell. With fewer
             * than 3 URLs, or when no padding was added, the position is used unchanged.
             */
            private int getRealPosition(int position) {
                int size = imageList.size();
                if (size < 3) {
                    return position;
                }
                if (size == getItemCount()) {
                    return position;
                }

                if (position < 2) {
                    return position;
                } else if (position > 2) {
                    return position - 1;
                } else {
                    return -1;
                }
            }

            private String getItemUrl(int position) {
                int realPosition = getRealPosition(position);
                if (realPosition >= 0) {
                    // A -1 index for the blank cell never reaches list access; it falls through to
                    // the null return.
                    String url = imageList.get(realPosition);
                    if (url != null) {
                        return url;
                    }
                }

                return null;
            }

            /**
             * With no padding every cell is visible. With fewer than 3 URLs only the leading cells
             * holding images are visible, e.g. 2 URLs make position 2 blank. Otherwise only
             * position 2 is blank, which matches the -1 from getRealPosition.
             */
            private boolean isItemVisible(int position) {
                int size = imageList.size();
                int count = getItemCount();
                // 图片占位
                if (size == count) {
                    return true;
                }

                if (size < 3) {
                    return position < size;
                }

                return position != 2;
            }
        }
    }
}
