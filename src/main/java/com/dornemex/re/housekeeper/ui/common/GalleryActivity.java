/*
 * Pages full-screen through remote images whose URLs arrive in the launching intent. Each page
 * inflates a PhotoView with a progress bar, registers a per-URL progress listener with
 * ProgressInterceptor and loads the URL with Glide. The listener is removed when Glide reports
 * success or failure, and onDestroy removes every URL's listener again for loads that never
 * finished. mVpGallery is assigned by GalleryActivity_ViewBinding and must be set before
 * initListener installs the adapter.
 */
package com.dornemex.re.housekeeper.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.imageLoader.ProgressInterceptor;
import com.dornemex.lib.view.photoview.PhotoView;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {
    ViewPager mVpGallery;
    private ArrayList<String> mUrls;


    /**
     * The list travels as the "urls" extra, which initBundleData reads back.
     */
    public static void show(Context context, ArrayList<String> urls) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("urls", urls);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_gallery;
    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null) {
            // Stays null when the extra is absent. The adapter then reports zero pages and
            // onDestroy skips cleanup.
            mUrls = (ArrayList<String>) getIntent().getSerializableExtra("urls");
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // The adapter reads mUrls, so initBundleData must have run before this call.
        mVpGallery.setAdapter(new GalleryAdapter());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Removes the listener for every URL, including pages never opened and loads still in
        // progress, which neither Glide callback has cleaned up.
        if (mUrls != null) {
            for (String url : mUrls) {
                ProgressInterceptor.removeListener(url);
            }
        }
        super.onDestroy();
    }

    public class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return ListUtils.isEmpty(mUrls) ? 0 : mUrls.size();

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the inflated view returned by instantiateItem.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching to the container, then added explicitly on the next line.
            View itemView = getLayoutInflater().inflate(R.layout.item_progrees_photo_view, container, false);
            container.addView(itemView);
            PhotoView photoView = (PhotoView) itemView.findViewById(R.id.photo_view);
            ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress);

            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bg));
            // Progress values from the listener are drawn against this maximum of 100.
            progressBar.setMax(100);

            // The progress listener is keyed by URL. onResourceReady and onLoadFailed both
            // remove it and hide the bar.
            ProgressInterceptor.addListener(mUrls.get(position), progressBar::setProgress);
            Glide.with(container.getContext())
                    .load(mUrls.get(position))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ProgressInterceptor.removeListener(mUrls.get(position));
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide still update the PhotoView with its error
                            // or failure handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ProgressInterceptor.removeListener(mUrls.get(position));
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide put the drawable into the PhotoView
                            // itself.
                            return false;
                        }
                    })
                    .into(photoView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView from instantiateItem, since the key object is that view.
            container.removeView((View) object);
        }
    }
}
