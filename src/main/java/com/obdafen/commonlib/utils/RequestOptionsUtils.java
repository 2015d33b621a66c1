package com.obdafen.commonlib.utils;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide options shared by the lists that show remote pictures.
 */
public class RequestOptionsUtils {

    private RequestOptionsUtils() {
    }

    /** The drawable shows while loading and when loading fails. */
    public static RequestOptions defaultRo(@DrawableRes int drawable) {
        return new RequestOptions()
                .placeholder(drawable)
                .error(drawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /** The drawable shows only when loading fails. */
    public static RequestOptions defaultError(@DrawableRes int drawable) {
        return new RequestOptions()
                .error(drawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
