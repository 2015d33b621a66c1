/*
 * Builds shimmering skeleton placeholders for a RecyclerView or a single view through the Skeleton
 * library, and returns the screen object so the caller can hide it once real content is ready. The
 * default RecyclerView variant only fills fixed values into the configurable one.
 */
package com.obdafen.commonlib.utils.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.obdafen.commonlib.R;

public class SkeletonHelper {
    public static RecyclerViewSkeletonScreen setDefaultRvSkeleton(RecyclerView rv, RecyclerView.Adapter adapter) {
        // Shows ten placeholder items of the tiny skeleton layout, with a shimmer duration of
        // 1200.
        return setRvSkeleton(rv, adapter, R.layout.item_skeleton_simple_tiny, 10, 1200);
    }

    public static RecyclerViewSkeletonScreen setRvSkeleton(RecyclerView rv, RecyclerView.Adapter adapter, int layout, int colunm, int duration) {
        return Skeleton.bind(rv)
                .adapter(adapter)
                .shimmer(true)
                .angle(20)  //shimmer倾斜角度
                .frozen(true)
                .duration(duration)
                .count(colunm)
                .load(layout)
                .show();
    }

    public static ViewSkeletonScreen setDefaultViewSkeleton(View view) {
        return Skeleton.bind(view)
                .shimmer(true)
                .angle(20)
                .duration(1200)
                .load(R.layout.item_skeleton_simple_tiny)
                .show();
    }
}
