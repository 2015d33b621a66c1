/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api): the view shown above
 * the content of a SmartRefreshLayout while it is pulled down and refreshing.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    @NonNull
    View getView();

    /** Background and foreground colours, in that order; either may be missing. */
    void setPrimaryColors(int... colors);

    void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /** The refresh has finished, successfully or not. */
    void onFinish(@NonNull RefreshLayout layout, boolean success);
}
