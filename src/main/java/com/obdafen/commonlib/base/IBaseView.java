package com.obdafen.commonlib.base;

/**
 * Common contract for views driven by a presenter. showError gets a string resource id.
 */
public interface IBaseView {

    void showError(int errorStringId);
}
