/*
 * Reads the picture list and the start index from the intent, then fills a ViewPager whose adapter
 * builds one ImageView per page on demand and loads it with Glide. The start index is applied only
 * when it falls inside the list. The counter is set once after setup and again from the
 * page-change listener each time a new page is selected.
 */
package com.obdafen.commonlib.mvp.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.obdafen.commonlib.R;
import com.obdafen.commonlib.base.BaseActivity;

import java.util.ArrayList;

/**
 * Pages through pictures: the paths or addresses in "send_intent_key02", opened at the index in
 * "send_intent_key03" (0 when absent). The counter shows "page/total"; a tap on a picture or the
 * close button ends the screen.
 */
public class ImageMultipleDisplayActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TextView mIndexTv;
    /**
     * Never null after getKeyData: a missing extra becomes an empty list, so the adapter counts
     * zero pages and the counter stays blank.
     */
    private ArrayList<String> mImages;
    private int mPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_image_multiple_display;
    }

    @Override
    protected void getKeyData() {
        mImages = getIntent().getStringArrayListExtra("send_intent_key02");
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
        mPosition = getIntent().getIntExtra("send_intent_key03", 0);
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.image_display_vp);
        mIndexTv = findViewById(R.id.image_display_index_tv);
        // The shared element that the calling screens animate from.
        mViewPager.setTransitionName("IMG_TRANSITION");
    }

    @Override
    protected void initData() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide.with(this activity) ties the load to the screen's lifecycle; the
                // placeholder shows until the picture arrives.
                Glide.with(ImageMultipleDisplayActivity.this).load(mImages.get(position))
                        .placeholder(R.drawable.common_icon_img_default).into(imageView);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView);
                // The view itself is the page key, which is why isViewFromObject compares by
                // identity and destroyItem can cast it back to remove it.
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // An index outside 0..size-1 is ignored and the pager stays on page 0; with three
        // pictures, an index of 5 shows "1/3".
        if (mPosition >= 0 && mPosition < mImages.size()) {
            mViewPager.setCurrentItem(mPosition);
        }
        showIndex(mViewPager.getCurrentItem());
    }

    @Override
    protected void setListener() {
        findViewById(R.id.image_display_close_iv).setOnClickListener(v -> finish());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    private void showIndex(int position) {
        // Pages are counted from 1: position 1 of 3 shows "2/3".
        mIndexTv.setText(mImages.isEmpty() ? "" : (position + 1) + "/" + mImages.size());
    }
}
