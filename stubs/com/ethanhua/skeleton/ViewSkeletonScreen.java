/*
 * Stand-in for Skeleton (com.ethanhua.skeleton): while shown, a view's place holds a placeholder
 * (the given layout, with a shimmer); hide() puts the view back.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;

public class ViewSkeletonScreen {

    private final ViewReplacer mViewReplacer;
    private final View mSkeletonView;

    private ViewSkeletonScreen(Builder builder) {
        View view = builder.mView;
        mViewReplacer = new ViewReplacer(view);
        ShimmerFrame frame = new ShimmerFrame(view.getContext(), builder.mShimmer, builder.mAngle, builder.mDuration);
        frame.addView(LayoutInflater.from(view.getContext()).inflate(builder.mLayout, frame, false));
        mSkeletonView = frame;
    }

    public void show() {
        mViewReplacer.replace(mSkeletonView);
    }

    public void hide() {
        mViewReplacer.restore();
    }

    public static class Builder {
        private final View mView;
        private boolean mShimmer = true;
        private int mAngle = 20;
        private int mDuration = 1000;
        private int mLayout;

        Builder(View view) {
            mView = view;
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

        /** One sweep of the shimmer, in milliseconds. */
        public Builder duration(int duration) {
            mDuration = duration;
            return this;
        }

        /** The placeholder layout. */
        public Builder load(@LayoutRes int layout) {
            mLayout = layout;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
