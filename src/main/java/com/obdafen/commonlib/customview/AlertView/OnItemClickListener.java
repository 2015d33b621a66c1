/*
 * Single-method callback receiving an arbitrary object and a position index.
 */
package com.obdafen.commonlib.customview.AlertView;

public interface OnItemClickListener {
    public void onItemClicks(Object o, int position);
}
