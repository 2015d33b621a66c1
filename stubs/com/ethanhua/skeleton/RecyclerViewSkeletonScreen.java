/*
 * Stand-in for Skeleton (com.ethanhua.skeleton): while shown, the RecyclerView lists a number of
 * placeholder rows (the given layout, with a shimmer) instead of its adapter's rows; hide() puts
 * the real adapter back.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSkeletonScreen {

    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter mActualAdapter;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mSkeletonAdapter;
    private final boolean mFrozen;

    private RecyclerViewSkeletonScreen(Builder builder) {
        mRecyclerView = builder.mRecyclerView;
        mActualAdapter = builder.mActualAdapter;
        mFrozen = builder.mFrozen;
        final int layout = builder.mItemLayout;
        final int count = builder.mItemCount;
        final boolean shimmer = builder.mShimmer;
        final int angle = builder.mAngle;
        final int duration = builder.mDuration;
        mSkeletonAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ShimmerFrame frame = new ShimmerFrame(parent.getContext(), shimmer, angle, duration);
                View item = LayoutInflater.from(parent.getContext()).inflate(layout, frame, false);
                frame.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                frame.addView(item);
                return new RecyclerView.ViewHolder(frame) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    public void show() {
        mRecyclerView.setAdapter(mSkeletonAdapter);
        if (mFrozen) {
            mRecyclerView.suppressLayout(true);
        }
    }

    @SuppressWarnings("unchecked")
    public void hide() {
        if (mFrozen) {
            mRecyclerView.suppressLayout(false);
        }
        if (mRecyclerView.getAdapter() != mActualAdapter) {
            mRecyclerView.setAdapter(mActualAdapter);
        }
    }

    /**
     * Unlike the library's builder, this one has no color() option; the placeholder band always
     * has the fixed colour set in ShimmerFrame.
     */
    public static class Builder {
        private final RecyclerView mRecyclerView;
        private RecyclerView.Adapter mActualAdapter;
        private boolean mShimmer = true;
        private int mAngle = 20;
        private boolean mFrozen = true;
        private int mDuration = 1000;
        private int mItemCount = 10;
        /**
         * Stays 0 unless load() is called; the library falls back to a bundled default row layout,
         * while here inflating 0 in onCreateViewHolder fails.
         */
        private int mItemLayout;

        Builder(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        /** The adapter that hide() gives back to the RecyclerView. */
        public Builder adapter(RecyclerView.Adapter adapter) {
            mActualAdapter = adapter;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            mShimmer = shimmer;
            return this;
        }

        /** Tilt of the shimmer band, in degrees. */
        public Builder angle(int angle) {
            mAngle = angle;
            return this;
        }

        /** Whether the list is kept from scrolling while the placeholders show. */
        public Builder frozen(boolean frozen) {
            mFrozen = frozen;
            return this;
        }

        /** One sweep of the shimmer, in milliseconds. */
        public Builder duration(int duration) {
            mDuration = duration;
            return this;
        }

        /** How many placeholder rows show. */
        public Builder count(int count) {
            mItemCount = count;
            return this;
        }

        /** The layout of one placeholder row. */
        public Builder load(@LayoutRes int layout) {
            mItemLayout = layout;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
