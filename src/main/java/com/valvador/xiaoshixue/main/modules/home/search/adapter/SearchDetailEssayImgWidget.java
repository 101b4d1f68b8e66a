/*
 * Renders one image-essay post: split line, round avatar, author, formatted time, text and
 * pictures. setWidgetData must be called on each bind; it refreshes every view from the model,
 * rebinds the text's detail listener and then calls setImage, which parses the attachment JSON
 * into Info entries. One entry is shown as a single sized image, and two or more go to a nested
 * RecyclerView. There, MultipleImageViewAdapter pads the count with blank cells and maps each cell
 * back to a real image index. Loaded bitmaps are stored in WeakDataHolder under their URL, and
 * taps open ImagePreviewActivity.
 */
package com.valvador.xiaoshixue.main.modules.home.search.adapter;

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
import com.valvador.xiaoshixue.essay_detail.ShortEssayDetailActivity;
import com.valvador.xiaoshixue.image_preview.ImagePreviewActivity;
import com.valvador.xiaoshixue.image_preview.model.ImageItem;
import com.valvador.xiaoshixue.main.listener.OnLoadCompleteListener;
import com.valvador.xiaoshixue.main.modules.home.model.Info;
import com.valvador.xiaoshixue.main.modules.home.search.model.SearchDetailModel;
import com.valvador.xiaoshixue.main.view.ImageViewWithBlankWidget;
import com.valvador.xiaoshixue.main.view.SpacesItemDecoration;
import com.valvador.xiaoshixue.main.view.SquareImageViewWithBlankWidget;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.emoji.ExpandableTextView;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_base.util.WeakDataHolder;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.TDevice;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchDetailEssayImgWidget extends LinearLayout {

    private Context mContext;
    private View mSplitView;
    private ImageView mHeadImageView;
    private TextView mAuthorNameTextView;
    private TextView mCreateTimeTextView;
    private ExpandableTextView mExpandableTextView;
    private ImageViewWithBlankWidget mSingleImageView;
    private RecyclerView mRecyclerView;
    private MultipleImageViewAdapter mAdapter;

    public SearchDetailEssayImgWidget(Context context) {
        this(context, null);
    }

    public SearchDetailEssayImgWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDetailEssayImgWidget(Context context, @Nullable AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout is inflated into this LinearLayout itself, so initView must run after it to
        // find the child views.
        LayoutInflater.from(context).inflate(R.layout.widget_search_detail_essay_img, this);
        setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        mSplitView = findViewById(R.id.essay_img_split);
        mHeadImageView = findViewById(R.id.essay_img_head);
        mAuthorNameTextView = findViewById(R.id.essay_img_author_name);
        mCreateTimeTextView = findViewById(R.id.essay_img_create_time);
        mExpandableTextView = findViewById(R.id.essay_img_text);
        mSingleImageView = findViewById(R.id.essay_img_single_pic);
        mRecyclerView = findViewById(R.id.essay_img_image_multiple);
        int padding = getResources().getDimensionPixelSize(R.dimen.dimen_6);
        // Added once here; adding it in setImage would stack another spacing decoration on every
        // bind.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(padding, padding, false));
        // The toggle is switched off once at construction; setWidgetData only changes the text,
        // its visibility and the detail listener.
        mExpandableTextView.setToggleEnable(false);
    }

    public void setWidgetData(final SearchDetailModel model) {
        boolean needSplit = model.isNeedSplit();
        // Every view is set on each call, with both branches of each check, because the widget
        // sits in a recycled row and would otherwise keep the previous post's values.
        mSplitView.setVisibility(needSplit ? VISIBLE : GONE);
        String headUrl = model.getHeadUrl();
        ImageHelp.loadCircleImage(mContext, headUrl, mHeadImageView);
        String authorName = model.getAuthorName();
        // Author and content are parsed as HTML, so entities and tags in them are rendered rather
        // than shown raw.
        if (TextUtils.isEmpty(authorName)) {
            mAuthorNameTextView.setVisibility(GONE);
        } else {
            mAuthorNameTextView.setVisibility(VISIBLE);
            mAuthorNameTextView.setText(Html.fromHtml(authorName));
        }
        long createTime = model.getCreateTime();
        String createTimeStr = TimeHelper.format(createTime);
        mCreateTimeTextView.setText(createTimeStr);
        String content = model.getContent();
        if (TextUtils.isEmpty(content)) {
            mExpandableTextView.setVisibility(GONE);
            // Text is cleared as well as hidden so old content does not stay in the view.
            mExpandableTextView.setText("");
        } else {
            mExpandableTextView.setVisibility(VISIBLE);
            mExpandableTextView.setText(Html.fromHtml(content));
        }
        // The listener reads the id from this call's model and does nothing when that id is empty.
        mExpandableTextView.setOnClickIntoDetailListener(new ExpandableTextView.OnClickIntoDetailListener() {
            @Override
            public void click() {
                String id = model.getId();
                if (!TextUtils.isEmpty(id)) {
                    ShortEssayDetailActivity.start(mContext, model.getId(), model.getType());
                }
            }
        });
        setImage(model);
    }

    private void setImage(final SearchDetailModel model) {
        String imgInfo = model.getImgUrl();
        // With no attachment, or one that does not parse, both image views stay hidden.
        mSingleImageView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(imgInfo)) {
            return;
        }
        List<Info> infoList = getImageInfo(imgInfo);
        if (!CollectionUtil.notEmpty(infoList)) {
            return;
        }
        if (infoList.size() == 1) {
            mSingleImageView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            Info info = infoList.get(0);
            int width = info.getWidth();
            int height = info.getHeight();
            // Width is two thirds of the screen, with integer division first, less dimen_60 plus
            // dimen_6; e.g. a 1080 px screen gives 720 - dimen_60 + dimen_6.
            int wantWidth = TDevice.getScreenWidth() / 3 * 2 -
                    getResources().getDimensionPixelOffset(R.dimen.dimen_60) +
                    getResources().getDimensionPixelOffset(R.dimen.dimen_6);
            // Height keeps the picture's aspect ratio and rounds up: an 800×600 picture at a
            // wantWidth of 660 gets ceil(600×660/800) = 495.
            int wantHeight = (int) Math.ceil((float) height * wantWidth / width);
            final String loadImageUrl = info.getFileUrl();
            // The stored file URL is turned into a full address by getFsUrl before loading; the
            // click handler repeats this through generateImageItem.
            String wholePath = CommonUtils.getFsUrl(loadImageUrl);
            mSingleImageView.setData(wantWidth, wantHeight, wholePath, new OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(String url, Bitmap bitmap) {
                    // Keeps the loaded bitmap under its URL in the shared WeakDataHolder.
                    WeakDataHolder.getInstance().saveData(url, bitmap);
                }
            });
            mSingleImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageItem imageItem = generateImageItem(loadImageUrl);
                    ImagePreviewActivity.actionStartImageItem(getContext(), new ImageItem[]{imageItem});
                }
            });
        } else {
            mSingleImageView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            List<String> imageUrls = getImageUrls(infoList);
            // The nested adapter is created and attached once; later binds swap its list and
            // notify, so its cell holders are reused.
            if (mAdapter == null) {
                mAdapter = new MultipleImageViewAdapter(imageUrls);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.setImageList(imageUrls);
            }
        }
    }

    private ImageItem generateImageItem(String loadImageUrl) {
        String wholePath = CommonUtils.getFsUrl(loadImageUrl);
        return new ImageItem(wholePath);
    }

    /**
     * Returns the parsed list, or an empty list when Gson throws on malformed JSON; setImage
     * treats both as having no pictures to show.
     */
    private List<Info> getImageInfo(String json) {
        List<Info> infoList = new ArrayList<>();
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setPrettyPrinting();
            Gson gson = gsonBuilder.create();
            Type type = new TypeToken<List<Info>>() {}.getType();
            infoList = gson.fromJson(json, type);
        } catch (Exception e){
            return infoList;
        }
        return infoList;
    }

    /**
     * Null entries are skipped, so the URL list can be shorter than infoList, and all later
     * position arithmetic uses this shorter list.
     */
    private List<String> getImageUrls(List<Info> infoList) {
        List<String> imageUrls = new ArrayList<>();
        for(int i=0;i<infoList.size();i++) {
            Info info = infoList.get(i);
            if (info != null) {
                String fileUrl = info.getFileUrl();
                imageUrls.add(fileUrl);
            }
        }
        return imageUrls;
    }

    /**
     * Shows the URLs as square cells and inserts invisible blank cells into small sets:
     * getItemCount sets the cell count, isItemVisible decides which cells are blank, and
     * getRealPosition maps a cell to its image index.
     */
    class MultipleImageViewAdapter extends RecyclerView.Adapter<MultipleImageViewAdapter
            .MultipleImageViewViewHolder> {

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
        public MultipleImageViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                              int viewType) {
            // Each cell is a SquareImageViewWithBlankWidget built in code, so no layout is
            // inflated.
            SquareImageViewWithBlankWidget squareImageViewWithBlankWidget = new SquareImageViewWithBlankWidget(getContext());
            return new MultipleImageViewViewHolder(squareImageViewWithBlankWidget);
        }

        @Override
        public void onBindViewHolder(@NonNull SearchDetailEssayImgWidget.MultipleImageViewAdapter
                                                 .MultipleImageViewViewHolder holder,
                                     int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // Examples: 2 images give 3 cells with the last one blank; 4 images give 5 cells with
            // position 2 blank; 3 images, or 5 and more, give one cell each.
            int size = 0;
            if (CollectionUtil.isEmpty(imageList)) {
                size = 0;
            } else {
                size = imageList.size();
                if (size < 3) {
                    //最小放置3个图片
                    size = 3;
                } else if (size == 4) {
                    size = 5;
                }
            }
            return size;
        }

        class MultipleImageViewViewHolder extends RecyclerView.ViewHolder {
            final SquareImageViewWithBlankWidget squareImageViewWithBlankWidget;

            MultipleImageViewViewHolder(SquareImageViewWithBlankWidget squareImageViewWithBlankWidget) {
                super(squareImageViewWithBlankWidget);
                this.squareImageViewWithBlankWidget = squareImageViewWithBlankWidget;
            }

            /**
             * Blank cells use INVISIBLE rather than GONE so they still take up their slot.
             */
            void bindData(final int position) {
                if (isItemVisible(position)) {
                    squareImageViewWithBlankWidget.setVisibility(VISIBLE);
                    final String displayUrl = getItemUrl(position);
                    squareImageViewWithBlankWidget.setData(displayUrl,
                            new OnLoadCompleteListener() {
                                @Override
                                public void onLoadComplete(String url, Bitmap loadedImage) {
                                    WeakDataHolder.getInstance().saveData(url, loadedImage);
                                }
                            });
                    squareImageViewWithBlankWidget.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview gets the list of URLs as stored and the real image
                            // index, so a tap on cell 3 of a four-image set opens image 2.
                            ImagePreviewActivity.actionStart(getContext(), getRealPosition(position), imageList);
                        }
                    });
                } else {
                    squareImageViewWithBlankWidget.setVisibility(INVISIBLE);
                    // A recycled cell may still carry a listener from a visible bind; making it
                    // unclickable stops a blank cell from opening the preview.
                    squareImageViewWithBlankWidget.setClickable(false);
                }
            }

            //实际图片集合的对应索引
            private int getRealPosition(int position) {
                // With fewer than 3 images the blanks only trail the images, so positions match
                // indices directly.
                int realImageCount = imageList.size();
                if (realImageCount < 3) {
                    return position;
                } else {
                    if (realImageCount == getItemCount()) {
                        //没有空位
                        return position;
                    } else {
                        // Only the 4-image case gets here: cells 0 and 1 are images 0 and 1, cell
                        // 2 is the blank (-1), and cells 3 and 4 are images 2 and 3.
                        if (position < 2) {
                            return position;
                        } else if (position > 2) {
                            return position - 1;
                        } else {
                            //null对应的索引
                            return -1;
                        }
                    }
                }
            }

            private String getItemUrl(int position) {
                String url = null;
                int realPosition = getRealPosition(position);
                // A blank cell's -1 yields a null URL, but bindData only asks for the URLs of
                // visible cells.
                if (realPosition >= 0) {
                    url = imageList.get(realPosition);
                }
                return url;
            }

            private boolean isItemVisible(int position) {
                int realImageCount = imageList.size();
                // Follows the same rule as getRealPosition: blanks trail when there are fewer than
                // 3 images, and otherwise the only blank is position 2.
                if (realImageCount == getItemCount()) {
                    return true;
                } else {
                    if (realImageCount < 3) {
                        if (position < realImageCount) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        if (position == 2) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
    }
}
