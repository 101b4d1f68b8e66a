/*
 * Full-screen image pager. The static starters pack ImageItem objects and a start index into the
 * Intent, and onCreate unpacks them into a black ViewPager whose adapter builds one
 * ImageDetailFragment per item. The array captured by the adapter is fixed for the activity's
 * life.
 */
package com.valvador.xiaoshixue.image_preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvador.xiaoshixue.image_preview.fragment.ImageDetailFragment;
import com.valvador.xiaoshixue.image_preview.model.ImageItem;

import java.util.List;

/**
 * 全屏看图：一页一个 ImageDetailFragment，可左右滑动
 */
public class ImagePreviewActivity extends AppCompatActivity {

    private static final String EXTRA_IMAGE_ITEMS = "imageItems";
    private static final String EXTRA_POSITION = "position";

    public static void actionStart(Context context, int position, List<String> imageUrls) {
        // Wraps each URL, so three URLs become three items in the same order.
        ImageItem[] imageItems = new ImageItem[imageUrls.size()];
        for (int i = 0; i < imageItems.length; i++) {
            imageItems[i] = new ImageItem(imageUrls.get(i));
        }
        start(context, position, imageItems);
    }

    public static void actionStartImageItem(Context context, ImageItem[] imageItems) {
        // This path always opens on the first image.
        start(context, 0, imageItems);
    }

    private static void start(Context context, int position, ImageItem[] imageItems) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_IMAGE_ITEMS, imageItems);
        intent.putExtra(EXTRA_POSITION, position);
        // Starting from a non-Activity context such as the Application needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parcelable[] parcelables = getIntent().getParcelableArrayExtra(EXTRA_IMAGE_ITEMS);
        // A missing extra gives an empty array, so the pager shows no pages instead of crashing.
        final ImageItem[] imageItems = new ImageItem[parcelables == null ? 0 : parcelables.length];
        for (int i = 0; i < imageItems.length; i++) {
            // Each element is cast one by one because the Intent hands back a Parcelable[].
            imageItems[i] = (ImageItem) parcelables[i];
        }
        ViewPager viewPager = new ViewPager(this);
        // FragmentStatePagerAdapter adds page fragments into the container by its view id, so the
        // pager needs one.
        viewPager.setId(View.generateViewId());
        viewPager.setBackgroundColor(Color.BLACK);
        setContentView(viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return ImageDetailFragment.newInstance(imageItems[position]);
            }

            @Override
            public int getCount() {
                return imageItems.length;
            }
        });
        // ViewPager clamps an out-of-range index, and the default is the first page.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }
}
