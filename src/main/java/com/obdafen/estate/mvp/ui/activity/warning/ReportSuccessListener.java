/*
 * Declares one no-argument callback, reportSuccess, for a listener to implement.
 */
package com.obdafen.estate.mvp.ui.activity.warning;

public interface ReportSuccessListener {
    void reportSuccess();
}
