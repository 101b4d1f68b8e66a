/*
 * Renders one search-result card from a HotAskModel in one of two forms: a no-content form, or a
 * content form showing answer text, one sized image, or a grid of images. setWidgetData fills the
 * title and author rows. It then calls setContainerData, which picks setNoContentData or
 * setHasContentData depending on whether the content and image JSON are both empty. The image
 * field is a JSON array of Info parsed by getImageInfo. The grid is backed by the inner
 * MultipleImageViewAdapter, which pads the cell count with invisible blank cells. Click listeners
 * open the author page, the answer or answer-list screens, or the image preview.
 */
package com.valvador.xiaoshixue.main.modules.ask.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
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
import com.ixtaro.lib_util.TDevice;

import java.util.ArrayList;
import java.util.List;

public class AskSearchDetailWidget extends LinearLayout {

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

    public AskSearchDetailWidget(Context context) {
        this(context, null);
    }

    public AskSearchDetailWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AskSearchDetailWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this widget itself, so initView must run after this line for
        // findViewById to find the children.
        LayoutInflater.from(context).inflate(R.layout.widget_hot_ask, this);
        setOrientation(LinearLayout.VERTICAL);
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
        // The dimen_6 pixel size is passed for both spacing arguments; it is added only here, in
        // the constructor path, so decorations do not stack when the widget is rebound.
        int spanCount = getResources().getDimensionPixelSize(R.dimen.dimen_6);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spanCount, spanCount, false));

    }

    /**
     * Each text row is either shown with HTML-parsed text or hidden and cleared, so rebinding with
     * another bean leaves no text from the previous one.
     */
    public void setWidgetData(HotAskModel bean) {
        String title = bean.getTitle();
        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(Html.fromHtml(title));
            mTitleTextView.setVisibility(VISIBLE);
        } else {
            mTitleTextView.setVisibility(GONE);
            mTitleTextView.setText("");
        }

        // The head image is loaded as a circle; tapping it opens the person page only when the
        // author tel is non-empty.
        ImageHelp.loadCircleImage(mContext, bean.getHeadUrl(), mHeadImageView);
        mHeadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String authorTel = bean.getAuthorTel();
                if (!TextUtils.isEmpty(authorTel)) {
                    PersonHomePageActivity.start(mContext, authorTel);
                }
            }
        });
        String authorName = bean.getAuthorName();
        if (!TextUtils.isEmpty(authorName)) {
            mAuthorTextView.setVisibility(VISIBLE);
            mAuthorTextView.setText(Html.fromHtml(authorName));
        } else {
            mAuthorTextView.setVisibility(GONE);
            mAuthorTextView.setText("");
        }

        String authorDescribe = bean.getAuthorDescribe();
        if (!TextUtils.isEmpty(authorDescribe)) {
            mDescribeTextView.setVisibility(VISIBLE);
            mDescribeTextView.setText(Html.fromHtml(authorDescribe));
        } else {
            mDescribeTextView.setVisibility(GONE);
            mDescribeTextView.setText("");
        }

        setContainerData(bean);
    }

    private void setContainerData(final HotAskModel bean) {
        String content = bean.getContent();
        String imgUrl = bean.getImgUrl();
        // The no-content form is used only when both content and image JSON are empty; one
        // non-empty field is enough for the content form.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imgUrl)) {
            setNoContentData(bean);
        } else {
            setHasContentData(bean);
        }
    }

    private void setNoContentData(final HotAskModel bean) {
        mHeaderLayout.setVisibility(GONE);
        mFlContainer.setVisibility(GONE);
        mTimeTextView.setVisibility(GONE);

        // The go-to-answer row hides when the local user name equals the author tel;
        // TextUtils.equals also treats two nulls as equal, so it hides then too.
        if (TextUtils.equals(bean.getLocalUserName(), bean.getAuthorTel())) {
            mGoAnswerLayout.setVisibility(GONE);
        } else {
            mGoAnswerLayout.setVisibility(VISIBLE);
        }

        setNoContentOther(bean);

        mGoAnswerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerQuestionActivity.start(mContext, bean.getAnswerId());
            }
        });

        mItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This form opens the answer list by question id, while the content form below
                // passes the answer id to the same activity.
                String questionId = bean.getQuestionId();
                if (!TextUtils.isEmpty(questionId)) {
                    AnswerListActivity.start(mContext, questionId, bean.getLocalUserName());
                }
            }
        });
    }

    private void setHasContentData(final HotAskModel bean) {
        mHeaderLayout.setVisibility(VISIBLE);
        mFlContainer.setVisibility(VISIBLE);
        mTimeTextView.setVisibility(VISIBLE);
        mGoAnswerLayout.setVisibility(GONE);

        String content = bean.getContent();
        String imgUrl = bean.getImgUrl();
        // Content takes priority: with both fields present, the text layout is used and only the
        // first image from the JSON shows beside it.
        if (!TextUtils.isEmpty(content)) {
            setHasContentOther(bean);
            setTextAndImg(content, imgUrl);
        } else if (!TextUtils.isEmpty(imgUrl)) {
            setHasContentOther(bean);
            setOnlyPicture(imgUrl);
        }

        mItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String answerId = bean.getAnswerId();
                if (!TextUtils.isEmpty(answerId)) {
                    AnswerListActivity.start(mContext, answerId, bean.getLocalUserName());
                }
            }
        });
    }

    private void setHasContentOther(HotAskModel bean) {
        int agreeCount = bean.getAgreeCount();
        int commentCount = bean.getCommentCount();
        // Both counts pass through FormatNumberUtil before being joined with the agree and comment
        // labels; the no-content form shows the formatted create time here instead.
        String showOther = FormatNumberUtil.getFormatNumber(agreeCount) + "赞同 · " +
                FormatNumberUtil.getFormatNumber(commentCount) + "评论";
        mOtherTextView.setText(showOther);
        long answerTime = bean.getAnswerTime();
        mTimeTextView.setText(TimeHelper.format(answerTime));
    }

    private void setNoContentOther(HotAskModel bean) {
        long createTime = bean.getCreateTime();
        String showOther = TimeHelper.format(createTime);
        mOtherTextView.setText(showOther);
    }

    private void setTextAndImg(String text, String infos) {
        mTextImgLayout.setVisibility(VISIBLE);
        mOnlyImgLayout.setVisibility(GONE);

        mTextImgContent.setText(Html.fromHtml(text));
        // The picture hides when the JSON is empty, parses to no items, or has a null first item.
        // Otherwise only the first item's URL loads with corner radius 10, and a tap previews that
        // single image at index 0.
        if (TextUtils.isEmpty(infos)) {
            mTextImgPic.setVisibility(GONE);
        } else {
            List<Info> imageInfo = getImageInfo(infos);
            if (CollectionUtil.notEmpty(imageInfo)) {
                Info info = imageInfo.get(0);
                if (info != null) {
                    mTextImgPic.setVisibility(VISIBLE);
                    String url = info.getFileUrl();
                    ImageHelp.loadRectangleHasCorner(10, mContext, url, mTextImgPic);

                    mTextImgPic.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> imageList = new ArrayList<>();
                            imageList.add(url);
                            ImagePreviewActivity.actionStart(mContext, 0, imageList);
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

    private void setOnlyPicture(String imgUrl) {
        mTextImgLayout.setVisibility(GONE);
        mOnlyImgLayout.setVisibility(VISIBLE);
        List<Info> imageInfo = getImageInfo(imgUrl);
        if (CollectionUtil.notEmpty(imageInfo)) {
            if (imageInfo.size() == 1) {
                // 只有一张图片时，设置图片的大小
                mBlankWidget.setVisibility(VISIBLE);
                mRecyclerView.setVisibility(GONE);
                Info info = imageInfo.get(0);
                int width = info.getWidth();
                int height = info.getHeight();
                // Integer math divides first: a 1080 px screen gives 1080 / 3 * 2 = 720, but 1000
                // px gives 333 * 2 = 666. The dimen_60 offset is then subtracted and dimen_6
                // added.
                int fixWidth = (TDevice.getScreenWidth() / 3 * 2)
                        - getResources().getDimensionPixelOffset(R.dimen.dimen_60)
                        + getResources().getDimensionPixelOffset(R.dimen.dimen_6);
                int fixHeight;
                // A missing width or height gives a square. Otherwise the height keeps the aspect
                // ratio: a 400x300 image with fixWidth 600 gives ceil(300 * 600 / 400) = 450.
                if (width == 0 || height == 0) {
                    fixHeight = fixWidth;
                } else {
                    fixHeight = (int) Math.ceil((float) height * fixWidth / width);
                }
                String url = info.getFileUrl();
                // Loading uses the getFsUrl form, and the tap preview converts the same raw url
                // through generateImageItem.
                String loadImageUrl = CommonUtils.getFsUrl(url);
                mBlankWidget.setData(fixWidth, fixHeight, loadImageUrl, new OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(String key, Bitmap bitmap) {
                        // The loaded bitmap is stored in WeakDataHolder under the key the loader
                        // reports.
                        WeakDataHolder.getInstance().saveData(key, bitmap);
                    }
                });
                mBlankWidget.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageItem item = generateImageItem(url);
                        ImagePreviewActivity.actionStartImageItem(getContext(), new ImageItem[]{item});
                    }
                });
            } else if (imageInfo.size() > 1) {
                mBlankWidget.setVisibility(GONE);
                mRecyclerView.setVisibility(VISIBLE);
                // getImageUrls keeps only entries from the first three positions, skipping nulls.
                List<String> imageUrls = getImageUrls(imageInfo);
                if (mAdapter == null) {
                    mAdapter = new MultipleImageViewAdapter(imageUrls);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setImageList(imageUrls);
                }
            }
        }
    }

    private List<Info> getImageInfo(String infos) {
        List<Info> infoList = new ArrayList<>();
        try {
            // Any parse exception leaves the empty list in place, so malformed JSON reaches
            // callers as no images rather than an exception.
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            infoList = gson.fromJson(infos, new TypeToken<List<Info>>() {
            }.getType());
        } catch (Exception e) {
            // do nothing
        }
        return infoList;
    }

    private ImageItem generateImageItem(String imageUrl) {
        String fsUrl = CommonUtils.getFsUrl(imageUrl);
        return new ImageItem(fsUrl);
    }

    private List<String> getImageUrls(List<Info> infoList) {
        List<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            Info info = infoList.get(i);
            // The index check counts null entries too: a null at index 0 leaves only two URLs from
            // the first three positions.
            if (info != null && i < 3) {
                imageUrls.add(info.getFileUrl());
            }
        }
        return imageUrls;
    }

    class MultipleImageViewAdapter extends RecyclerView.Adapter<MultipleImageViewAdapter.MultipleImageViewViewHolder> {
        List<String> imageList;

        public MultipleImageViewAdapter(List<String> imageList) {
            this.imageList = imageList;
        }

        /**
         * Replacing the list and calling notifyDataSetChanged rebinds every cell, including the
         * padding cells.
         */
        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MultipleImageViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is a SquareImageViewWithBlankWidget built in code rather than inflated, so
            // viewType is not used.
            return new MultipleImageViewViewHolder(new SquareImageViewWithBlankWidget(getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull MultipleImageViewViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // The cell count pads the grid: 1 or 2 images give 3 cells, 4 images give 5 cells with
            // a gap at position 2, and any other size gives its own count. Null or empty gives 0.
            if (CollectionUtil.isEmpty(imageList)) {
                return 0;
            } else {
                int size = imageList.size();
                if (size < 3) {
                    return 3;
                } else if (size == 4) {
                    return 5;
                } else {
                    return size;
                }
            }
        }

        class MultipleImageViewViewHolder extends RecyclerView.ViewHolder {

            final SquareImageViewWithBlankWidget squareImageViewWithBlankWidget;

            MultipleImageViewViewHolder(SquareImageViewWithBlankWidget squareImageViewWithBlankWidget) {
                super(squareImageViewWithBlankWidget);
                this.squareImageViewWithBlankWidget = squareImageViewWithBlankWidget;
            }

            void bindData(final int position) {
                // Padding cells are made INVISIBLE rather than GONE, so they keep their space in
                // the grid. setClickable(false) stops taps on recycled holders that still carry an
                // earlier listener.
                if (isItemVisible(position)) {
                    squareImageViewWithBlankWidget.setVisibility(VISIBLE);
                    final String itemUrl = getItemUrl(position);
                    squareImageViewWithBlankWidget.setData(itemUrl, new OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(String key, Bitmap bitmap) {
                            WeakDataHolder.getInstance().saveData(key, bitmap);
                        }
                    });
                    squareImageViewWithBlankWidget.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview receives the whole image list, opened at this cell's
                            // mapped index.
                            ImagePreviewActivity.actionStart(getContext(),
                                    getRealPosition(position), imageList);
                        }
                    });
                } else {
                    squareImageViewWithBlankWidget.setVisibility(INVISIBLE);
                    squareImageViewWithBlankWidget.setClickable(false);
                }
            }

            /**
             * Maps a cell to an index in imageList. Unpadded lists, or fewer than three images,
             * map one to one. With 4 images in 5 cells, cells 0 and 1 stay the same, cells 3 and 4
             * map to 2 and 3, and the gap cell 2 returns -1.
             */
            private int getRealPosition(int position) {
                int realSize = imageList.size();
                if (realSize < 3) {
                    return position;
                }
                if (realSize == getItemCount()) {
                    return position;
                } else {
                    if (position < 2) {
                        return position;
                    } else if (position > 2) {
                        return position - 1;
                    } else {
                        return -1;
                    }
                }
            }

            private String getItemUrl(int position) {
                int realPosition = getRealPosition(position);
                // A -1 index or a null entry yields null; bindData only asks for cells that
                // isItemVisible accepts.
                if (realPosition >= 0) {
                    String s = imageList.get(realPosition);
                    if (s != null) {
                        return s;
                    }
                }
                return null;
            }

            private boolean isItemVisible(int position) {
                int realSize = imageList.size();
                int itemCount = getItemCount();
                // With 2 images in 3 cells, cells 0 and 1 show and cell 2 is blank. With 4 images
                // in 5 cells, only cell 2 is blank.
                if (realSize == itemCount) {
                    return true;
                } else {
                    if (realSize < 3) {
                        return position < realSize;
                    } else {
                        return position != 2;
                    }
                }
            }
        }
    }
}
