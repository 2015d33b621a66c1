/*
 * Stand-in for CombineBitmap (com.othershe.combinebitmap): loads pictures by URL through Glide
 * (the placeholder drawable for an empty URL or a failed load) off the main thread, combines them
 * with a layout manager into one size x size picture and hands it to the OnProgressListener on the
 * main thread.
 */
package com.othershe.combinebitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.othershe.combinebitmap.helper.OnProgressListener;
import com.othershe.combinebitmap.layout.ILayoutManager;

public class CombineBitmap {

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private ILayoutManager mLayoutManager;
        private int mSize = 100;
        private int mGap;
        private int mPlaceholder;
        private String[] mUrls = new String[0];
        private OnProgressListener mListener;

        Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setLayoutManager(ILayoutManager layoutManager) {
            mLayoutManager = layoutManager;
            return this;
        }

        /** Width and height of the combined picture, in pixels. */
        public Builder setSize(int size) {
            mSize = size;
            return this;
        }

        /** Space between the pictures, in pixels. */
        public Builder setGap(int gap) {
            mGap = gap;
            return this;
        }

        public Builder setPlaceholder(int placeholder) {
            mPlaceholder = placeholder;
            return this;
        }

        public Builder setUrls(String... urls) {
            mUrls = urls;
            return this;
        }

        public Builder setOnProgressListener(OnProgressListener listener) {
            mListener = listener;
            return this;
        }

        /** Starts loading and combining. */
        public void build() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnProgressListener listener = mListener;
            if (listener != null) {
                listener.onStart();
            }
            new Thread(() -> {
                Bitmap[] bitmaps = new Bitmap[mUrls.length];
                for (int i = 0; i < mUrls.length; i++) {
                    bitmaps[i] = load(mUrls[i]);
                }
                Bitmap combined = mLayoutManager.combineBitmap(mSize, mGap, bitmaps);
                if (listener != null) {
                    main.post(() -> listener.onComplete(combined));
                }
            }, "combine-bitmap").start();
        }

        private Bitmap load(String url) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    return Glide.with(mContext).asBitmap().load(url).submit(mSize, mSize).get();
                } catch (Exception e) {
                    // falls back to the placeholder
                }
            }
            return placeholder();
        }

        private Bitmap placeholder() {
            Drawable drawable = mPlaceholder != 0 ? ContextCompat.getDrawable(mContext, mPlaceholder) : null;
            if (drawable == null) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, mSize, mSize);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
