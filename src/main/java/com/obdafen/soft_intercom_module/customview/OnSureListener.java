package com.obdafen.soft_intercom_module.customview;

/**
 * Callback that receives the confirmed text when a dialog's confirm button is pressed.
 */
public interface OnSureListener {
    void  onSureClick(String s);
}
