package com.obdevo.lib_imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtaro.common.beans.MediaFile;
import com.ixtaro.common.beans.MediaFolder;
import com.ixtaro.common.manager.SelectionManager;
import com.obdevo.lib_imagepicker.ImagePicker;
import com.obdevo.lib_imagepicker.listener.MediaLoadCallback;
import com.obdevo.lib_imagepicker.task.ImageLoadTask;
import com.obdevo.lib_imagepicker.task.VideoLoadTask;
import com.obdevo.lib_imagepicker.utils.ImageLoader;
import com.obdevo.lib_imagepicker.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择页：列出设备上的图片和视频（按 ImagePicker 的设置），选中后点“完成”返回
 * "selectItems"（路径列表）和 "selectVideo"
 */
public class ImagePickerActivity extends AppCompatActivity {

    private final List<MediaFile> mMediaFiles = new ArrayList<>();
    private ImagePicker mImagePicker;
    private TextView mTvCommit;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    /**
     * 选中的是视频（单类型时视频只能选一个，且不能与图片混选）
     */
    private boolean mSelectVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImagePicker = ImagePicker.getInstance();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.DKGRAY);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        TextView tvBack = newBarText("返回");
        tvBack.setOnClickListener(v -> finish());
        TextView tvTitle = newBarText(TextUtils.isEmpty(mImagePicker.getTitle()) ? "相册" : mImagePicker.getTitle());
        tvTitle.setGravity(Gravity.CENTER);
        mTvCommit = newBarText("完成");
        mTvCommit.setOnClickListener(v -> commit());
        bar.addView(tvBack);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mTvCommit);
        bar.setPadding(pad, pad, pad, pad);
        root.addView(bar);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new MediaAdapter();
        recyclerView.setAdapter(mAdapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateCommit();
        loadMedia();
    }

    private TextView newBarText(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        return textView;
    }

    /**
     * 在子线程扫描媒体库，图片在前视频在后
     */
    private void loadMedia() {
        new Thread(() -> {
            List<MediaFile> all = new ArrayList<>();
            MediaLoadCallback callback = new MediaLoadCallback() {
                @Override
                public void loadMediaSuccess(ArrayList<MediaFolder> mediaFolder) {
                    // 第一组是全部
                    if (!mediaFolder.isEmpty()) {
                        all.addAll(mediaFolder.get(0).getMediaFileList());
                    }
                }
            };
            try {
                if (mImagePicker.isShowImage()) {
                    new ImageLoadTask(this, callback).run();
                }
                if (mImagePicker.isShowVideo()) {
                    new VideoLoadTask(this, callback).run();
                }
            } catch (SecurityException e) {
                // 没有读存储权限时列表为空
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                mMediaFiles.clear();
                mMediaFiles.addAll(all);
                mAdapter.notifyDataSetChanged();
            });
        }).start();
    }

    private void onItemClick(MediaFile mediaFile) {
        SelectionManager selectionManager = SelectionManager.getInstance();
        boolean isVideo = mediaFile.isVideo();
        boolean hasSelect = !selectionManager.getSelectPaths().isEmpty();
        if (hasSelect && !selectionManager.isImageSelect(mediaFile.getPath())) {
            // 单类型：已选的类型与本次不同则不能选；视频只能选一个
            if (mImagePicker.isSingleType() && isVideo != mSelectVideo) {
                return;
            }
            if (isVideo) {
                return;
            }
        }
        if (selectionManager.addImageToSelectList(mediaFile.getPath())) {
            mSelectVideo = isVideo && selectionManager.isImageSelect(mediaFile.getPath());
            mAdapter.notifyDataSetChanged();
            updateCommit();
        }
    }

    private void updateCommit() {
        int count = SelectionManager.getInstance().getSelectPaths().size();
        mTvCommit.setText(count == 0 ? "完成" : "完成(" + count + "/" + mImagePicker.getMaxCount() + ")");
    }

    private void commit() {
        ArrayList<String> selectPaths = SelectionManager.getInstance().getSelectPaths();
        if (selectPaths.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selectItems", selectPaths);
        intent.putExtra("selectVideo", mSelectVideo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            int gap = 2;
            cell.setPadding(gap, gap, gap, gap);
            SquareImageView imageView = new SquareImageView(parent.getContext());
            imageView.setBackgroundColor(Color.LTGRAY);
            cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView mark = new TextView(parent.getContext());
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(0x88000000);
            mark.setPadding(8, 2, 8, 2);
            cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            TextView duration = new TextView(parent.getContext());
            duration.setTextColor(Color.WHITE);
            duration.setBackgroundColor(0x88000000);
            duration.setPadding(8, 2, 8, 2);
            cell.addView(duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MediaFile mediaFile = mMediaFiles.get(position);
            FrameLayout cell = (FrameLayout) holder.itemView;
            SquareImageView imageView = (SquareImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            TextView duration = (TextView) cell.getChildAt(2);
            ImageLoader imageLoader = mImagePicker.getImageLoader();
            if (imageLoader != null) {
                imageLoader.loadImage(imageView, mediaFile.getPath());
            }
            mark.setText(SelectionManager.getInstance().isImageSelect(mediaFile.getPath()) ? "✓" : "○");
            if (mediaFile.isVideo()) {
                long seconds = mediaFile.getDuration() / 1000;
                duration.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
                duration.setVisibility(View.VISIBLE);
            } else {
                duration.setVisibility(View.GONE);
            }
            cell.setOnClickListener(v -> onItemClick(mediaFile));
        }

        @Override
        public int getItemCount() {
            return mMediaFiles.size();
        }
    }
}
