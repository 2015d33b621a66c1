/*
 * Stand-in for Skeleton (com.ethanhua.skeleton): puts another view (or an inflated layout) in a
 * view's place in its parent, with the same layout params, and restore() puts the view back.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * Replace does nothing if the target already holds the place or the view holding it has no
 * ViewGroup parent; otherwise it first detaches the target from any other parent.
 */
public class ViewReplacer {

    private final View mSourceView;
    private View mCurrentView;

    public ViewReplacer(View sourceView) {
        mSourceView = sourceView;
        mCurrentView = sourceView;
    }

    public void replace(@LayoutRes int targetLayout) {
        ViewGroup parent = currentParent();
        View target = LayoutInflater.from(mSourceView.getContext())
                .inflate(targetLayout, parent, false);
        replace(target);
    }

    public void replace(View targetView) {
        if (targetView == mCurrentView) {
            return;
        }
        ViewGroup parent = currentParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(mCurrentView);
        ViewGroup.LayoutParams params = mSourceView.getLayoutParams();
        if (targetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) targetView.getParent()).removeView(targetView);
        }
        parent.removeViewAt(index);
        if (params != null) {
            parent.addView(targetView, index, params);
        } else {
            parent.addView(targetView, index);
        }
        mCurrentView = targetView;
    }

    public void restore() {
        replace(mSourceView);
    }

    private ViewGroup currentParent() {
        return mCurrentView.getParent() instanceof ViewGroup ? (ViewGroup) mCurrentView.getParent() : null;
    }
}
