/*
 * Opens a full-screen pager of pictures from a list of paths or urls passed in the intent. The
 * static starter writes the list, the start position and an optional size into extras, and
 * onCreate reads the list and position back. It builds a PagerAdapter that makes one Glide-loaded
 * ImageView per page. A page listener keeps the "n/count" indicator in step with swipes, and
 * onCreate sets it once at the start.
 */
package com.dornemex.re.housekeeper.improve.circle.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dornemex.re.housekeeper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures (paths or urls) full screen, one a page, starting at the tapped one. A tap closes
 * it.
 */
public class ImagePagerActivity extends AppCompatActivity {
    /**
     * Extra keys shared by startImagePagerActivity, which writes them, and onCreate, which reads
     * the list and position.
     */
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";

    /**
     * Set in onCreate and used by the adapter's pages and by showIndicator.
     */
    private ViewPager mViewPager;
    private TextView mTvIndicator;

    /**
     * The size the pictures were shown in before, or null for none.
     */
    public static class ImageSize implements Serializable {
        /**
         * The class is Serializable so the starter can put it in the intent as an extra.
         */
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The list is copied into an ArrayList because putStringArrayListExtra needs one, and null
     * becomes an empty list. The position is not checked here; onCreate skips one out of range.
     */
    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(INTENT_IMGURLS, imgUrls == null ? new ArrayList<>() : new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_image_pager);
        mViewPager = findViewById(R.id.vp_image_pager);
        mTvIndicator = findViewById(R.id.tv_indicator);

        final ArrayList<String> urls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        // A missing extra gives an empty list, which leaves a pager with no pages and a blank
        // indicator.
        final List<String> images = urls == null ? new ArrayList<>() : urls;
        int position = getIntent().getIntExtra(INTENT_POSITION, 0);

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int pos) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide is bound to this activity, so its loads stop when the activity is
                // destroyed.
                Glide.with(ImagePagerActivity.this).load(images.get(pos)).into(imageView);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int pos, @NonNull Object object) {
                // The pager keeps only pages near the current one and drops the rest through this
                // call.
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                showIndicator(pos, images.size());
            }
        });
        // A position out of range is ignored. With 3 images and position 5, the pager stays on
        // page 0 and shows "1/3"; a negative position does the same.
        if (position >= 0 && position < images.size()) {
            mViewPager.setCurrentItem(position);
        }
        // When setCurrentItem is skipped, no page-selected event fires, so the indicator is set
        // here from the pager's current page.
        showIndicator(mViewPager.getCurrentItem(), images.size());
    }

    private void showIndicator(int position, int count) {
        // The indicator counts from one, so page 2 of 5 shows "3/5"; with no images it is left
        // blank.
        mTvIndicator.setText(count == 0 ? "" : (position + 1) + "/" + count);
    }
}
