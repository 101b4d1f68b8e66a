/*
 * Renders one post card in the followed feed: the author's head image, a subtitle, a follow
 * button, the text, one or more images, the comment and like counts, and a share button.
 * setWidgetData is the entry point; it stores the model and fills each section in turn. The stored
 * model is updated again later when a like response arrives. Like taps go through a StarsPresenter
 * whose IStarsView callbacks, implemented here, show a loading dialog, flip the like state and
 * count, redraw the like row and post a RefreshLikeBtnStatusEvent. Image data arrives as a JSON
 * string; one image is drawn at a computed size, and several go to an inner RecyclerView adapter
 * that pads the grid with blank cells.
 */
package com.valvador.xiaoshixue.main.modules.home.view;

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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.essay_detail.ShortEssayDetailActivity;
import com.valvador.xiaoshixue.essay_detail.event.RefreshLikeBtnStatusEvent;
import com.valvador.xiaoshixue.image_preview.ImagePreviewActivity;
import com.valvador.xiaoshixue.image_preview.model.ImageItem;
import com.valvador.xiaoshixue.main.listener.OnLoadCompleteListener;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IStarsView;
import com.valvador.xiaoshixue.main.modules.circle.model.SinglePicModel;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.valvador.xiaoshixue.main.modules.circle.presenter.StarsPresenter;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.home.model.Info;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.main.view.ImageViewWithBlankWidget;
import com.valvador.xiaoshixue.main.view.SpacesItemDecoration;
import com.valvador.xiaoshixue.main.view.SquareImageViewWithBlankWidget;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.emoji.ExpandableTextView;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_base.util.WeakDataHolder;
import com.ixtaro.lib_base.views.LoadingDialog;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.TDevice;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Card view for a followed-feed post that also receives like results as an IStarsView.
 */
public class ConcernEssayImgWidget extends LinearLayout implements IStarsView {

    //widget_concern_essay_img.xml
    //关注列表文章带图
    private View mHeadContainer;
    private View mViewLine;
    private View mSplitView;
    private ImageView mHeadImageView, mLikeImageView;
    private TextView mNameTextView, mTimeTextView, mCareTextView, mCommentTextView, mLikeTextView;
    private ExpandableTextView mContentTextView;
    private ImageViewWithBlankWidget mSingleImageView;
    private RecyclerView mImgRecyclerView;
    private ViewGroup mLikeLayout, mShareLayout;

    private Context mContext;
    /**
     * Receives follow and share taps; each tap checks it for null first, so taps do nothing until
     * a listener is set.
     */
    private OnWidgetClickListener mOnWidgetClickListener;
    /**
     * Built on first use by showLoadingDialog and reused after that.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Created lazily by starOrCancelStar, and created again once it reports itself detached.
     */
    private StarsPresenter mStarsPresenter;
    /**
     * Last model passed to setWidgetData; onStarsReturned changes its like state and count in
     * place.
     */
    private ConcernModel mConcernModel;
    /**
     * Created on the first multi-image bind and kept, so later binds only swap its list.
     */
    private MultipleImageViewAdapter mAdapter;

    private Callback mCallback;

    public ClickCallBack mClickCallBack;

    public ConcernEssayImgWidget(Context context) {
        this(context, null);
    }

    public ConcernEssayImgWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one-argument and two-argument constructors both end here, so every instance inflates the
     * layout and binds its views once.
     */
    public ConcernEssayImgWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_concern_essay_img, this);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        mHeadContainer = findViewById(R.id.head_container);
        mViewLine = findViewById(R.id.view_line);

        mSplitView = findViewById(R.id.concern_essay_split_view);
        mHeadImageView = findViewById(R.id.concern_essay_head);
        mNameTextView = findViewById(R.id.concern_essay_name);
        mTimeTextView = findViewById(R.id.concern_essay_create_time);
        mCareTextView = findViewById(R.id.concern_essay_care);
        mContentTextView = findViewById(R.id.concern_essay_text);
        mSingleImageView = findViewById(R.id.concern_essay_single_pic);
        mImgRecyclerView = findViewById(R.id.concern_essay_image_multiple);
        mShareLayout = findViewById(R.id.concern_essay_share_layout);
        mCommentTextView = findViewById(R.id.concern_essay_comment_count);
        mLikeLayout = findViewById(R.id.concern_essay_like_layout);
        mLikeImageView = findViewById(R.id.concern_essay_like_img);
        mLikeTextView = findViewById(R.id.concern_essay_like_count);

        int space = getResources().getDimensionPixelSize(R.dimen.dimen_6);
        // Puts dimen_6 spacing between the grid cells of the multi-image list.
        mImgRecyclerView.addItemDecoration(new SpacesItemDecoration(space, space, false));
        // Turns off the text's expand/collapse toggle; a tap on the text opens the detail page
        // instead (see setTextAndImg).
        mContentTextView.setToggleEnable(false);
    }

    /**
     * Fills every part of the card from the model; call it again to rebind a reused widget. Type 1
     * always hides the split view and shows the follow button; type 2 hides the whole head row;
     * types 1 and 2 show the divider line and others hide it.
     */
    public void setWidgetData(ConcernModel model) {
        mConcernModel = model;
        int modelType = model.getModelType();
        if (modelType == 1) {
            mSplitView.setVisibility(GONE);
        } else {
            // For other types, needSplit true hides the split view.
            mSplitView.setVisibility(model.isNeedSplit() ? GONE : VISIBLE);
        }
        mHeadContainer.setVisibility(modelType == 2 ? GONE : VISIBLE);
        mViewLine.setVisibility(modelType == 1||modelType == 2 ? VISIBLE : GONE);
        ImageHelp.loadCircleImage(mContext, model.getAuthorUrl(), mHeadImageView);
        mHeadImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author's tel value is passed as the key for the profile page.
                PersonHomePageActivity.start(mContext, model.getAuthorTel());
            }
        });
        String author = model.getAuthor();
        if(!TextUtils.isEmpty(author)){
            mNameTextView.setText(author);
        } else {
            mNameTextView.setText("");
        }
        // Subtitle joins the create time and the remark.
        mTimeTextView.setText(setSubTitle(model.getCreateTime(), model.getRemark()));
        setCare(model);
        setTextAndImg(model);
        setComment(model);
        setLike(model);
    }

    /**
     * Builds the subtitle from the two parts. If both are set it returns time + separator string +
     * remark; if only one is set it returns that one; if neither is set it returns an empty
     * string. For example "10:00" with an empty remark gives "10:00".
     */
    private String setSubTitle(String createTime, String remark) {
        String author;
        if (!TextUtils.isEmpty(createTime) && !TextUtils.isEmpty(remark)) {
            author = createTime + mContext.getString(R.string.split_time_author)+ remark;
        } else if (TextUtils.isEmpty(createTime) && !TextUtils.isEmpty(remark)) {
            author = remark;
        } else if (!TextUtils.isEmpty(createTime) && TextUtils.isEmpty(remark)) {
            author = createTime;
        } else {
            author = "";
        }
        return author;
    }

    //关注或者取消关注
    public void setCare(ConcernModel model) {
        int modelType = model.getModelType();
        if (modelType == 1) {
            mCareTextView.setVisibility(VISIBLE);
            boolean isCare = model.isCare();
            mCareTextView.setText(isCare ? R.string.cancel_care : R.string.care);
            mCareTextView.setTextColor(ContextCompat.getColor(mContext, isCare ? R.color.text_80 : R.color.text_FF6600));
            mCareTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnWidgetClickListener != null) {
                        mOnWidgetClickListener.onCareClick();
                    }
                }
            });
        } else {
            mCareTextView.setVisibility(GONE);
        }
    }

    //点赞
    public void setLike(ConcernModel model) {
        int likeCount = model.getLike();
        if (likeCount == 0) {
            mLikeTextView.setVisibility(INVISIBLE);
        } else {
            mLikeTextView.setVisibility(VISIBLE);
            mLikeTextView.setText(FormatNumberUtil.getFormatNumber(likeCount));
        }
        // The red icon is used when isLike equals the string "0".
        boolean isLike = TextUtils.equals("0", model.getIsLike());
        CommonUtils.setViewBackground(mLikeImageView, isLike ? R.drawable.icon_like_red : R.drawable.icon_like);

        mLikeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click captures this model, so the model bound last decides which post is
                // liked.
                starOrCancelStar(model.getId(), model.getType());
            }
        });
    }

    /**
     * Sends a like/unlike request for the given id and type; the presenter reports back through
     * onStarsStart, onStarsReturned or onStarsError.
     */
    private void starOrCancelStar(String manageId, String indexType) {
        if (mStarsPresenter == null || mStarsPresenter.isDetached()) {
            mStarsPresenter = new StarsPresenter(this);
        }
        mStarsPresenter.likeOrNotLike(mContext, indexType, manageId);
    }

    @Override
    public void onStarsStart() {
        showLoadingDialog("");
    }

    /**
     * Closes the dialog first, so a response that is not OK, or has no data, still removes the
     * loading state.
     */
    @Override
    public void onStarsReturned(StarsResponse starsResponse) {
        dismissLoadingDialog();
        if (!starsResponse.isOK()) {
            return;
        }
        StarsResponse.DataBean data = starsResponse.getData();
        if (data == null) {
            return;
        }
        data.getResourceId();

        // The server's isStar value is stored as the model's like flag. A "1" lowers the count by
        // one and any other value raises it, so a count of 5 becomes 4 or 6.
        String likeStatus = data.getIsStar();
        mConcernModel.setIsLike(likeStatus);
        int likeCount = mConcernModel.getLike();
        boolean isLike = TextUtils.equals(likeStatus, "1");
        mConcernModel.setLike(isLike ? --likeCount : ++likeCount);
        setLike(mConcernModel);
        // Tells other screens the new like flag and count for this post id.
        EventBus.getDefault().post(new RefreshLikeBtnStatusEvent(mConcernModel.getId(),mConcernModel.getIsLike(),mConcernModel.getLike()));

    }

    /**
     * On failure the dialog is closed and the error's display message is shown as a toast; the
     * model is not changed.
     */
    @Override
    public void onStarsError(ApiException exception) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(mContext, exception.getDisplayMessage());
    }

    /**
     * The remaining IStarsView methods do nothing; this widget handles its own loading dialog and
     * error toast in the callbacks above.
     */
    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(boolean cancelable) {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void showProgress(boolean cancelable, String message) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showLongToast(String message) {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void close() {

    }

    /**
     * A zero comment count hides the text but keeps its space, like the like count.
     */
    private void setComment(ConcernModel model) {
        int comment = model.getComment();
        if (comment == 0) {
            mCommentTextView.setVisibility(INVISIBLE);
        } else {
            mCommentTextView.setVisibility(VISIBLE);
            mCommentTextView.setText(FormatNumberUtil.getFormatNumber(comment));
        }
    }

    //文章标题和图片
    private void setTextAndImg(final ConcernModel model) {

        String text = model.getText();
        if (TextUtils.isEmpty(text)) {
            mContentTextView.setVisibility(GONE);
            mContentTextView.setText("");
        } else {
            mContentTextView.setVisibility(VISIBLE);
            mContentTextView.setText(text);
        }

        // Tapping the text opens the detail page, but only when the post has an id.
        mContentTextView.setOnClickIntoDetailListener(new ExpandableTextView.OnClickIntoDetailListener() {
            @Override
            public void click() {
                if(!TextUtils.isEmpty((model.getId()))){
                    ShortEssayDetailActivity.start(mContext, model.getId(),model.getType());
                }
            }
        });

        String imgUrl = model.getImgUrl();
        String bitMapUrl = "";

        // Both image views are hidden first, so a model with no images, or with JSON that fails to
        // parse, shows neither view even if the widget showed images before.
        mSingleImageView.setVisibility(GONE);
        mImgRecyclerView.setVisibility(GONE);
        if (!TextUtils.isEmpty(imgUrl)) {
            List<Info> sourceList = getImageInfo(imgUrl);

            if (CollectionUtil.notEmpty(sourceList)) {
                if (sourceList.size() == 1) {
                    mSingleImageView.setVisibility(VISIBLE);
                    mImgRecyclerView.setVisibility(GONE);

                    Info info = sourceList.get(0);
                    int width = info.getWidth();
                    int height = info.getHeight();
                    // Display width is two thirds of the screen width, minus dimen_60, plus
                    // dimen_6. The division is integer division, done first. With a 1080 px
                    // screen, 60 px and 6 px this gives 720 - 60 + 6 = 666 px.
                    int item = TDevice.getScreenWidth() / 3 * 2 - getResources().getDimensionPixelOffset(R.dimen.dimen_60) + getResources().getDimensionPixelOffset(R.dimen.dimen_6);
                    // Height keeps the image's aspect ratio and rounds up. A 1000x500 image at 666
                    // px wide gives ceil(500 * 666 / 1000) = ceil(333.0) = 333 px.
                    int h = (int) Math.ceil((float) height * item / width);
                    final String loadImageUrl = info.getFileUrl();
                    bitMapUrl = loadImageUrl;
                    String fsUrl = CommonUtils.getFsUrl(loadImageUrl);
                    mSingleImageView.setData(item, h, fsUrl, new OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(String url, Bitmap bitmap) {
                            // Each loaded bitmap is saved in WeakDataHolder under its url.
                            WeakDataHolder.getInstance().saveData(url, bitmap);
                        }
                    });
                    mSingleImageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview gets the single image's url after passing it through
                            // getFsUrl.
                            ImagePreviewActivity.actionStartImageItem(getContext(), new ImageItem[]{generateImageItem(loadImageUrl)});
                        }
                    });
                } else {
                    mSingleImageView.setVisibility(GONE);
                    mImgRecyclerView.setVisibility(VISIBLE);
                    List<String> imageList = getImageUrls(sourceList);
                    // The first url in the list becomes the share fallback.
                    bitMapUrl = imageList.get(0);
                    if (mAdapter == null) {
                        mAdapter = new MultipleImageViewAdapter(imageList);
                        mImgRecyclerView.setAdapter(mAdapter);
                    } else {
                        // Reuses the adapter; setImageList refreshes every cell.
                        mAdapter.setImageList(imageList);
                    }
                }
            }
        }

        final String shareImgUrl = model.getShareImgUrl();
        final String shareUrl = TextUtils.isEmpty(shareImgUrl) ? bitMapUrl : shareImgUrl;
        mShareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnWidgetClickListener != null) {
                    mOnWidgetClickListener.onShareClick(model.getType(), model.getId(), shareUrl, model.getAuthor(),model.getText());
                }
            }
        });

    }

    /**
     * Collects each Info's fileUrl in order and skips null entries, so the result can be shorter
     * than the source list.
     */
    private List<String> getImageUrls(List<Info> sourceList) {
        List<String> imageList = new ArrayList<>();
        for (int i = 0; i < sourceList.size(); i++) {
            Info info = sourceList.get(i);
            if (info != null) {
                imageList.add(info.getFileUrl());
            }
        }
        return imageList;
    }

    /**
     * Grid adapter that shows the image list with blank cells added so the slots line up. It keeps
     * only a reference to the list it is given.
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
         * Slot count: no slots for an empty list, 3 for fewer than 3 images, 5 for exactly 4
         * images, and otherwise one slot per image. So 2 images give 3 slots, 4 give 5, and 6 give
         * 6.
         */
        @Override
        public int getItemCount() {
            if (CollectionUtil.isEmpty(imageList)) {
                return 0;
            }
            int size = imageList.size();
            if (size < 3) {
                size = 3;
            } else if (size == 4) {
                size = 5;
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
             * A blank slot is kept INVISIBLE and not clickable, so it holds its place without
             * reacting to taps. A visible slot loads its image and opens the preview at that
             * image's index in the list.
             */
            void bindData(final int position) {
                if (isItemVisible(position)) {
                    squareImageViewWithBlankWidget.setVisibility(VISIBLE);
                    final String imageUrl = getItemUrl(position);
                    squareImageViewWithBlankWidget.setData(imageUrl, new OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(String url, Bitmap bitmap) {
                            WeakDataHolder.getInstance().saveData(url, bitmap);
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
             * Maps a slot to an image index. Every slot matches its index directly except with 4
             * images: slots 0 and 1 map to images 0 and 1, slot 2 is the blank and returns -1, and
             * slots 3 and 4 map to images 2 and 3.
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
                }
                if (position > 2) {
                    return position - 1;
                }
                return -1;
            }

            /**
             * Returns null for the blank slot, or when the image url itself is null.
             */
            private String getItemUrl(int position) {
                String singleUrl = null;
                int realPosition = getRealPosition(position);
                if (realPosition >= 0) {
                    String url = imageList.get(realPosition);
                    if (url != null) {
                        singleUrl = url;
                    }
                }
                return singleUrl;
            }

            /**
             * With fewer than 3 images, only slots below the image count are visible; for 2
             * images, slot 2 is blank. With 4 images, only slot 2 is blank. With any count where
             * slots equal images, every slot is visible.
             */
            private boolean isItemVisible(int position) {
                int size = imageList.size();
                int itemCount = getItemCount();
                boolean result = true;
                if (size == itemCount) {
                    return true;
                }
                if (size < 3) {
                    result = position < size;
                } else if (position == 2) {
                    result = false;
                }
                return result;
            }
        }
    }

    /**
     * Parses the JSON string into a list of Info. Any exception during parsing gives an empty
     * list, so bad data shows no images instead of failing the bind.
     */
    private List<Info> getImageInfo(String imgSource) {
        List<Info> sourceList = new ArrayList<>();
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Type type = new TypeToken<List<Info>>() {
            }.getType();
            sourceList = gson.fromJson(imgSource, type);
        } catch (Exception e) {
            sourceList = new ArrayList<>();
        }

        return sourceList;
    }

    /**
     * Wraps one url, after passing it through getFsUrl, for the single-image preview.
     */
    private ImageItem generateImageItem(String imageUrl) {
        String fsUrl = CommonUtils.getFsUrl(imageUrl);
        return new ImageItem(fsUrl);
    }

    public void setOnWidgetClickListener(OnWidgetClickListener listener) {
        mOnWidgetClickListener = listener;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Callback set with setCallback, for clicks on the multi-image view.
     */
    public interface Callback {
        void onMultipleImageViewClicked();
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }

    /**
     * Callback set with setClickCallBack; each of its methods receives a SinglePicModel.
     */
    public interface ClickCallBack {
        void onClick(SinglePicModel model);

        void onClickStart(SinglePicModel model);

        void onDelete(SinglePicModel model);

        void onShare(SinglePicModel model);
    }


    /**
     * Forwards follow taps, and share taps with the post type, id, chosen share image url, author
     * and text.
     */
    public interface OnWidgetClickListener {
        void onCareClick();

        void onShareClick(String type, String id, String shareUrl,String authorName,String shareText);
    }

    /**
     * Closes the dialog only if it exists and is showing, so it can be called when no dialog was
     * ever built.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, by touch or back, on the first call, then sets its
     * title and shows it. The one dialog is reused for every like request.
     */
    private void showLoadingDialog(CharSequence title) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }

        mLoadingDialog.setTitle(title);
        mLoadingDialog.show();
    }

}
