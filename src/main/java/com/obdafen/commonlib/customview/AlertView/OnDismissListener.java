/*
 * Single-method callback that receives an arbitrary object on dismissal.
 */
package com.obdafen.commonlib.customview.AlertView;

public interface OnDismissListener {
    public void onDismiss(Object o);
}
