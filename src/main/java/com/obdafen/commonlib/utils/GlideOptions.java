package com.obdafen.commonlib.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type of the app's Glide API (the type GlideRequests keeps its default
 * options in, as Glide's annotation processor would generate it); it adds no options of its own to
 * RequestOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
