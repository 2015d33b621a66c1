/*
 * Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe): one button of a swipe
 * menu: its background colour, its image, and its width and height in pixels (MATCH_PARENT: the
 * row's height).
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class SwipeMenuItem {

    private final Context mContext;
    private int mBackgroundColor;
    private Drawable mImage;
    private int mWidth = -2;
    private int mHeight = -2;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        mImage = ContextCompat.getDrawable(mContext, resId);
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        mWidth = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        mHeight = height;
        return this;
    }

    int getBackgroundColor() {
        return mBackgroundColor;
    }

    Drawable getImage() {
        return mImage;
    }

    /** Width in pixels; an unset width is the image's width plus some room. */
    int widthPx() {
        if (mWidth > 0) {
            return mWidth;
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        int image = mImage != null ? mImage.getIntrinsicWidth() : 0;
        return Math.max((int) (60 * density), image + (int) (32 * density));
    }

    int getHeight() {
        return mHeight;
    }
}
