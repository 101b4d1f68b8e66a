/*
 * Renders a question or answer card: a title and, below it, either text with one picture, a
 * picture-only area, or nothing. setWidgetData drives everything: it sets the title, then
 * setContain picks a layout based on whether the content text and the JSON image field are empty.
 * getImageInfo parses the image field into Info records. A single image is drawn at a size
 * computed from its stored dimensions, while several go to a nested adapter that pads them with
 * invisible slots. Tapping any image opens ImagePreviewActivity.
 */
package com.valvador.xiaoshixue.main.modules.mine.care.adapter;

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
import com.valvador.xiaoshixue.main.modules.ask.model.HotAskModel;
import com.valvador.xiaoshixue.main.modules.home.model.Info;
import com.valvador.xiaoshixue.main.view.ImageViewWithBlankWidget;
import com.valvador.xiaoshixue.main.view.SpacesItemDecoration;
import com.valvador.xiaoshixue.main.view.SquareImageViewWithBlankWidget;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_base.util.WeakDataHolder;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.TDevice;

import java.util.ArrayList;
import java.util.List;

public class PersonAnswerWidget extends LinearLayout {
    //    标题
    private TextView mTitleTextView;
    //    标题下面 带文字和图片的内容
    private ViewGroup mTextImgLayout;
    //    带文字和图片的内容的内容
    private TextView mTextImgContent;
    //    带文字和图片的内容的图片
    private ImageView mTextImgPic;
    //    标题下面 只带图片的布局
    private ViewGroup mOnlyImgLayout;

    //    只有一个图片
    private ImageViewWithBlankWidget mBlankWidget;

    //    三个以内的图片   显示2张或者3张
    private RecyclerView mRecyclerView;

    /**
     * Created on the first multi-image bind and reused afterwards, so later binds only swap its
     * URL list.
     */
    private MultipleImageViewAdapter mAdapter;

    private Context mContext;

    public PersonAnswerWidget(Context context) {
        this(context, null);
    }

    public PersonAnswerWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonAnswerWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initView, because the children it looks up exist only once this layout
        // is inflated into the widget.
        LayoutInflater.from(context).inflate(R.layout.widget_person_answer, this);
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        initView();
    }

    private void initView() {
        mTitleTextView = findViewById(R.id.person_ask_title);
        mTextImgLayout = findViewById(R.id.has_text_or_img_layout);
        mTextImgContent = findViewById(R.id.has_text_or_img_text);
        mTextImgPic = findViewById(R.id.has_text_or_img_img);
        mOnlyImgLayout = findViewById(R.id.only_img_layout);
        mBlankWidget = findViewById(R.id.only_one_img);
        mRecyclerView = findViewById(R.id.over_one_img);
        // Added once here, so repeated binds do not stack spacing decorations on the image grid.
        int eachItemSpace = getResources().getDimensionPixelSize(R.dimen.dimen_6);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(eachItemSpace, eachItemSpace, false));
    }


    /**
     * Expects a non-null model. The title view is cleared as well as hidden, so no stale title
     * stays in a reused widget.
     */
    public void setWidgetData(HotAskModel hotAskModel) {
        String title = hotAskModel.getTitle();
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(GONE);
            mTitleTextView.setText("");
        } else {
            mTitleTextView.setText(title);
            mTitleTextView.setVisibility(VISIBLE);
        }

        setContain(hotAskModel);
    }

    /**
     * 设置内容
     * 文字和图片
     * 文字
     * 图片
     * 都没有
     *
     * @param hotAskModel
     */
    private void setContain(HotAskModel hotAskModel) {
        // Text takes priority: any non-empty content uses the text layout, which shows at most the
        // first image. The picture-only layout is used only when content is empty and the image
        // field is not. When both are empty, both areas are hidden.
        String content = hotAskModel.getContent();
        String picture = hotAskModel.getImgUrl();
        if (!TextUtils.isEmpty(content)) {
//            有文字
            setTextAndImg(content, picture);
        } else if (TextUtils.isEmpty(picture)) {
            mTextImgLayout.setVisibility(GONE);
            mOnlyImgLayout.setVisibility(GONE);
        } else {
            setOnlyPicture(picture);
        }
    }

    /**
     * 文字和图片
     *
     * @param content
     * @param picture
     */
    private void setTextAndImg(String content, String picture) {
        // The text layout and the picture-only layout are mutually exclusive, so the other one is
        // hidden first.
        mTextImgLayout.setVisibility(VISIBLE);
        mOnlyImgLayout.setVisibility(GONE);
        mTextImgContent.setText(content);
        List<Info> imageInfo = getImageInfo(picture);
        // Only the first parsed image appears beside the text; an empty parse or a null first
        // entry hides the picture view.
        if (CollectionUtil.notEmpty(imageInfo)) {
            Info info = imageInfo.get(0);
            if (info != null) {
                mTextImgPic.setVisibility(VISIBLE);
                String url = info.getFileUrl();
                // Loaded with a corner radius of 10 from the raw fileUrl, without the getFsUrl
                // conversion used in the picture-only path. The preview opened on tap gets a
                // one-element list starting at index 0.
                ImageHelp.loadRectangleHasCorner(10, mContext, url, mTextImgPic);
                mTextImgPic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> list = new ArrayList<>();
                        list.add(url);
                        ImagePreviewActivity.actionStart(mContext, 0, list);
                    }
                });
            } else {
                mTextImgPic.setVisibility(GONE);
            }
        } else {
            mTextImgPic.setVisibility(GONE);
        }
    }

    /**
     * 仅图片
     *
     * @param picture
     */
    private void setOnlyPicture(String picture) {
        mTextImgLayout.setVisibility(GONE);
        mOnlyImgLayout.setVisibility(VISIBLE);
        List<Info> imageInfo = getImageInfo(picture);
        // The whole picture-only area is hidden when parsing yields no images. Exactly one parsed
        // entry uses the sized blank widget; more than one goes to the grid adapter.
        if (CollectionUtil.notEmpty(imageInfo)) {
            if (imageInfo.size() == 1) {
                mBlankWidget.setVisibility(VISIBLE);
                mRecyclerView.setVisibility(GONE);
                Info info = imageInfo.get(0);
                final int width = info.getWidth();
                final int height = info.getHeight();
                // The target width is two thirds of the screen width, minus dimen_60, plus
                // dimen_6. Integer division runs first, so a 1080 px screen gives 1080 / 3 * 2 =
                // 720 before the dimension offsets.
                int requestWidth = TDevice.getScreenWidth() / 3 * 2 - getResources().getDimensionPixelOffset(R.dimen.dimen_60) + getResources().getDimensionPixelOffset(R.dimen.dimen_6);
                int requestHeight = 0;

                // Without usable dimensions the image gets a square box. Otherwise the height
                // keeps the stored aspect ratio, rounded up: a 400 x 300 image with a 600 px
                // target width gets ceil(300 * 600 / 400) = 450.
                if (width == 0 || height == 0) {
                    requestHeight = requestWidth;
                } else {
                    requestHeight = (int) Math.ceil(1.0f * height * requestWidth / width);
                }

                final String loadImageUrl = info.getFileUrl();
                String url = CommonUtils.getFsUrl(loadImageUrl);
                mBlankWidget.setData(requestWidth, requestHeight, url, new OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(String s, Bitmap bitmap) {
                        // Each loaded bitmap is stored in WeakDataHolder under the key the loader
                        // reports.
                        WeakDataHolder.getInstance().saveData(s, bitmap);
                    }
                });
                mBlankWidget.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImagePreviewActivity.actionStartImageItem(getContext(), new ImageItem[]{generateImageItem(loadImageUrl)});
                    }
                });
            } else {
                mBlankWidget.setVisibility(GONE);
                mRecyclerView.setVisibility(VISIBLE);
                List<String> imageUrls = getImageUrls(imageInfo);
                if (mAdapter == null) {
                    mAdapter = new MultipleImageViewAdapter(imageUrls);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setImageList(imageUrls);
                }
            }
        } else {
            mOnlyImgLayout.setVisibility(GONE);
        }
    }

    /**
     * Parses the image field as a JSON array of Info objects through Gson, using a TypeToken to
     * carry the generic list type.
     */
    private List<Info> getImageInfo(String imgJson) {
        List<Info> cacheList = new ArrayList<>();

        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            cacheList = gson.fromJson(imgJson, new TypeToken<List<Info>>() {
            }.getType());
        } catch (Exception e) {
            // 解析失败时返回空列表
        }
        return cacheList;
    }

    private ImageItem generateImageItem(String loadImageUrl) {
        String url = CommonUtils.getFsUrl(loadImageUrl);
        return new ImageItem(url);
    }


    /**
     * Keeps URLs only from non-null entries in the first three positions, so the grid gets at most
     * three. A null among them is dropped and later URLs shift forward: [a, null, c, d] gives [a,
     * c].
     */
    private List<String> getImageUrls(List<Info> replyInfos) {
        List<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < replyInfos.size(); i++) {
            Info imageInfo = replyInfos.get(i);
            if (imageInfo != null && i < 3) {
                imageUrls.add(imageInfo.getFileUrl());
            }

        }
        return imageUrls;
    }


    /**
     * Grid of square image cells. The item count can exceed the URL count, because invisible
     * placeholder cells fill out the grid; getRealPosition maps each cell position back to a list
     * index.
     */
    class MultipleImageViewAdapter extends RecyclerView.Adapter<MultipleImageViewAdapter.MultipleImageViewViewHolder> {

        List<String> imageList;


        public MultipleImageViewAdapter(List<String> imageList) {
            this.imageList = imageList;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MultipleImageViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MultipleImageViewViewHolder(new SquareImageViewWithBlankWidget(getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull MultipleImageViewViewHolder holder, int position) {
            holder.bindData(position);
        }

        /**
         * Slot counts: an empty list gives 0, one or two URLs give 3, exactly four give 5, and any
         * other size gives that size. With two URLs the third slot is blank. With four, the blank
         * sits at position 2.
         */
        @Override
        public int getItemCount() {
            if (CollectionUtil.isEmpty(imageList)) {
                return 0;
            } else {
                int size = imageList.size();
                if (size < 3) {
                    return 3;
                } else {
                    return size == 4 ? 5 : size;
                }
            }

        }

        class MultipleImageViewViewHolder extends RecyclerView.ViewHolder {

            final SquareImageViewWithBlankWidget squareImageViewWithBlankWidget;

            MultipleImageViewViewHolder(SquareImageViewWithBlankWidget viewWithBlankWidget) {
                super(viewWithBlankWidget);
                squareImageViewWithBlankWidget = viewWithBlankWidget;
            }

            /**
             * Visible cells load their URL and open the preview at the mapped list index. Blank
             * cells are INVISIBLE so they keep their grid space, and they are made non-clickable.
             */
            void bindData(final int position) {
                boolean visible = isItemVisible(position);
                if (visible) {
                    squareImageViewWithBlankWidget.setVisibility(VISIBLE);
                    final String url = getItemUrl(position);
                    squareImageViewWithBlankWidget.setData(url, new OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(String s, Bitmap bitmap) {
                            WeakDataHolder.getInstance().saveData(s, bitmap);
                        }
                    });
                    squareImageViewWithBlankWidget.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImagePreviewActivity.actionStart(getContext(), getRealPosition(position), imageList);
                        }
                    });
                } else {
                    squareImageViewWithBlankWidget.setVisibility(INVISIBLE);
                    squareImageViewWithBlankWidget.setClickable(false);
                }
            }

            /**
             * Example for four URLs in 5 slots: positions 0 and 1 map to 0 and 1, position 2 is
             * the blank and returns -1, and positions 3 and 4 map to 2 and 3. Short lists and
             * lists that fill every slot map one to one.
             */
            private int getRealPosition(int position) {
                int listSize = imageList.size();
                if (listSize < 3) {
                    return position;
                }
                int adapterItemCount = getItemCount();
                if (listSize == adapterItemCount) {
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


            /**
             * Returns null for the blank slot's -1 index or for a null stored URL.
             */
            private String getItemUrl(int position) {
                int realIndex = getRealPosition(position);
                if (realIndex >= 0) {
                    String imageUrl = imageList.get(realIndex);
                    if (imageUrl != null) {
                        return imageUrl;
                    }
                }
                return null;
            }

            /**
             * A cell is visible when every slot holds an image; for short lists, when its position
             * is below the URL count; otherwise, unless it is position 2.
             */
            private boolean isItemVisible(int position) {
                int listSize = imageList.size();
                int adapterItemCount = getItemCount();
                if (listSize == adapterItemCount) {
                    return true;
                }
                if (listSize < 3) {
                    return position >= listSize ? false : true;
                } else {
                    return position == 2 ? false : true;
                }
            }
        }
    }


}
