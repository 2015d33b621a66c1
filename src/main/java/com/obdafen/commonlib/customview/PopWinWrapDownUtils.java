/*
 * Sizes the drop-down popup to its content: the no-argument init passes WRAP_CONTENT for both
 * width and height to the parent's init, which must run before show.
 */
package com.obdafen.commonlib.customview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PopWinDownUtils whose PopupWindow is as big as its content.
 */
public class PopWinWrapDownUtils extends PopWinDownUtils {

    public interface OnDismissListener extends PopWinDownUtils.OnDismissListener {
    }

    public PopWinWrapDownUtils(Context context, View contentView, View anchor) {
        super(context, contentView, anchor);
    }

    public void init() {
        init(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
