/*
 * Three-column RecyclerView showing the chosen pictures from mImageItems, plus one trailing add
 * cell while fewer than mMaxChooseCount are chosen. Results from the picker, recorder or camera
 * arrive through onActivityResult_2, are capped at the maximum and appended; deleting a cell
 * removes its item. After each change the adapter is fully refreshed and the listener receives a
 * copy of the list. Tapping the add cell calls the listener's onShowPublishWay.
 */
package com.valvador.xiaoshixue.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtaro.common.manager.SelectionManager;
import com.ixtaro.lib_base.util.BitmapUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.image_preview.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页的已选图片九宫格：每张可删除、点开大图，未满时最后一格是“添加”。
 * 选图结果经 onActivityResult_2 交进来。
 */
public class ChoosePictureWidget extends RecyclerView {

    // 与发布页的请求码一致
    private static final int REQUEST_IMAGE_CAPTURE = 0x1001;
    private static final int REQUEST_CHOOSE_FROM_GALLERY = 0x1002;
    private static final int REQUEST_CODE_RECORD_VIDEO = 1003;

    /**
     * Source for both the grid and the listener callbacks; its order is the display and preview
     * order.
     */
    private final List<ImageItem> mImageItems = new ArrayList<>();
    /**
     * Default cap of 9; changing it does not refresh the grid by itself.
     */
    private int mMaxChooseCount = 9;
    private OnChoosePictureListener mOnChoosePictureListener;
    private final PictureAdapter mAdapter = new PictureAdapter();

    public ChoosePictureWidget(@NonNull Context context) {
        this(context, null);
    }

    public ChoosePictureWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoosePictureWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(mAdapter);
    }

    public void setOnChoosePictureListener(OnChoosePictureListener listener) {
        mOnChoosePictureListener = listener;
    }

    public void setMaxChooseCount(int maxChooseCount) {
        mMaxChooseCount = maxChooseCount;
    }

    /**
     * 相册/录制的结果在 "selectItems"，拍照预览的结果在 SelectionManager
     */
    public void onActivityResult_2(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        List<String> paths = null;
        if (requestCode == REQUEST_CHOOSE_FROM_GALLERY || requestCode == REQUEST_CODE_RECORD_VIDEO) {
            // A missing intent or extra leaves paths null, and the method returns without
            // notifying.
            paths = data == null ? null : data.getStringArrayListExtra("selectItems");
        } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // Camera results ignore data and read the shared SelectionManager paths.
            paths = SelectionManager.getInstance().getSelectPaths();
        }
        // Unknown request codes also land here, so they change nothing.
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            // Stops at the cap: with 7 chosen, a maximum of 9 and 5 incoming paths, only the first
            // 2 are added.
            if (mImageItems.size() >= mMaxChooseCount) {
                break;
            }
            // Dimensions are read once on adding and kept in the ImageItem.
            Point size = BitmapUtil.getBitmapSize(path);
            mImageItems.add(new ImageItem(path, size.x, size.y));
        }
        notifyChanged();
    }

    private void notifyChanged() {
        mAdapter.notifyDataSetChanged();
        if (mOnChoosePictureListener != null) {
            // A copy, so the listener can keep or modify it without touching the widget's list.
            mOnChoosePictureListener.onPictureChanged(new ArrayList<>(mImageItems));
        }
    }

    private class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Child order matters: onBindViewHolder finds the image at index 0 and the delete
            // label at index 1.
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setPadding(4, 4, 4, 4);
            SquareImageView imageView = new SquareImageView(parent.getContext());
            imageView.setScaleType(SquareImageView.ScaleType.CENTER_CROP);
            cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView delete = new TextView(parent.getContext());
            delete.setText("×");
            delete.setTextSize(18);
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0x99000000);
            delete.setPadding(12, 0, 12, 0);
            cell.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, hence the empty anonymous subclass; there is a single view
            // type.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            SquareImageView imageView = (SquareImageView) cell.getChildAt(0);
            TextView delete = (TextView) cell.getChildAt(1);
            // The position one past the last item exists only when below the cap, as getItemCount
            // shows.
            if (position == mImageItems.size()) {
                // 添加
                imageView.setImageResource(R.drawable.icon_choose_picture_add);
                // Hiding the label also hides any click listener left from an earlier bind as a
                // picture cell.
                delete.setVisibility(GONE);
                cell.setOnClickListener(v -> {
                    if (mOnChoosePictureListener != null) {
                        mOnChoosePictureListener.onShowPublishWay();
                    }
                });
                return;
            }
            ImgLoader.INSTANCE.loadImage(mImageItems.get(position).getPath(), imageView);
            delete.setVisibility(VISIBLE);
            delete.setOnClickListener(v -> {
                // The position is read at click time, not bind time, because earlier deletes shift
                // items; the bounds check skips NO_POSITION (-1) during pending updates.
                int index = holder.getAdapterPosition();
                if (index >= 0 && index < mImageItems.size()) {
                    mImageItems.remove(index);
                    notifyChanged();
                }
            });
            cell.setOnClickListener(v -> {
                List<String> paths = new ArrayList<>();
                for (ImageItem item : mImageItems) {
                    paths.add(item.getPath());
                }
                // The preview opens at this cell's index over all chosen paths.
                ImagePreviewActivity.actionStart(getContext(), holder.getAdapterPosition(), paths);
            });
        }

        @Override
        public int getItemCount() {
            // 4 chosen with a maximum of 9 gives 5 cells, the last being the add cell; 9 chosen
            // gives 9 cells and no add cell.
            return mImageItems.size() < mMaxChooseCount ? mImageItems.size() + 1 : mImageItems.size();
        }
    }

    /**
     * 一张已选图片：本地路径和宽高
     */
    public static class ImageItem {
        /**
         * Immutable; width and height are whatever BitmapUtil reported when the item was added.
         */
        private final String path;
        private final int width;
        private final int height;

        public ImageItem(String path, int width, int height) {
            this.path = path;
            this.width = width;
            this.height = height;
        }

        public String getPath() {
            return path;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public interface OnChoosePictureListener {
        /**
         * Receives a fresh copy after each deletion and after every result that reaches the add
         * loop, even if nothing was added.
         */
        void onPictureChanged(List<ImageItem> imageItems);

        /**
         * Called when the add cell is tapped.
         */
        void onShowPublishWay();
    }
}
