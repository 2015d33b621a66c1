/*
 * Pages through a copy of the "imageItemList" pictures in a ViewPager and shows "current/total" in
 * the toolbar. It starts at "ID" when that index is within the list. Each page loads the item's
 * local path with Glide, or its url when the path is empty. With "canModify" set, a delete button
 * removes the current picture from the copy, and every back press sets an OK result with the
 * remaining list and the given "mIsAfter". Without "canModify", no result is set.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.dornemex.re.housekeeper.model.ImageItem;

import java.util.ArrayList;

/**
 * Shows a list of pictures ("imageItemList", ImageItem: the local file first, else the url) one a
 * page, from the one at "ID". With "canModify" the shown picture can be deleted; going back then
 * hands the list that is left back as "imageItemList" of an OK result, with "mIsAfter" as given.
 */
public class GalleryActivityV3 extends AppCompatActivity {
    private ArrayList<ImageItem> mItems;
    private boolean mCanModify;
    private boolean mIsAfter;
    private ViewPager mPager;
    private TextView mTitle;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_gallery_v3);
        Intent intent = getIntent();
        ArrayList<ImageItem> items = (ArrayList<ImageItem>) intent.getSerializableExtra("imageItemList");
        // Copied so deletions leave the intent's list untouched; a missing list becomes empty.
        mItems = items == null ? new ArrayList<>() : new ArrayList<>(items);
        mCanModify = intent.getBooleanExtra("canModify", false);
        mIsAfter = intent.getBooleanExtra("mIsAfter", false);
        int position = intent.getIntExtra("ID", 0);

        mTitle = findViewById(R.id.tv_toolbar_title);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(v -> onBackPressed());
        View delete = findViewById(R.id.tv_delete);
        delete.setVisibility(mCanModify ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> deleteCurrent());

        mPager = findViewById(R.id.vp_gallery);
        mPager.setAdapter(new GalleryAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                showTitle();
            }
        });
        // An out-of-range start index leaves the pager on page 0.
        if (position >= 0 && position < mItems.size()) {
            mPager.setCurrentItem(position);
        }
        // The page listener fires only when the page changes, so the first title is set here.
        showTitle();
    }

    private void deleteCurrent() {
        int current = mPager.getCurrentItem();
        if (current < 0 || current >= mItems.size()) {
            return;
        }
        mItems.remove(current);
        // Deleting the only picture goes back at once, which returns an empty list.
        if (mItems.isEmpty()) {
            onBackPressed();
            return;
        }
        // A new adapter rebuilds every page. For example, with three pictures and index 2 deleted,
        // two remain, the pager moves to min(2, 1) = 1, and the title reads "2/2".
        mPager.setAdapter(new GalleryAdapter());
        mPager.setCurrentItem(Math.min(current, mItems.size() - 1));
        showTitle();
    }

    private void showTitle() {
        // The pager index is 0-based and is shown 1-based; an empty list shows no title.
        mTitle.setText(mItems.isEmpty() ? "" : (mPager.getCurrentItem() + 1) + "/" + mItems.size());
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed() finishes the activity, or the caller
        // would not receive it.
        if (mCanModify) {
            Intent data = new Intent();
            data.putExtra("imageItemList", mItems);
            data.putExtra("mIsAfter", mIsAfter);
            setResult(RESULT_OK, data);
        }
        super.onBackPressed();
    }

    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and recreate its pages on a data change instead
            // of reusing them at their old positions.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageItem item = mItems.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The local file takes precedence; the url is used only when the path is null or
            // empty.
            String source = !TextUtils.isEmpty(item.imagePath) ? item.imagePath : item.imgUrl;
            Glide.with(GalleryActivityV3.this).load(source).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the ImageView created in instantiateItem.
            container.removeView((View) object);
        }
    }
}
