/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api): the view shown below
 * the content of a SmartRefreshLayout while it is pulled up and loading more.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {
    @NonNull
    View getView();

    /** Background and foreground colours, in that order; either may be missing. */
    void setPrimaryColors(int... colors);

    void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /** Loading has finished, successfully or not. */
    void onFinish(@NonNull RefreshLayout layout, boolean success);

    /** Whether the footer says that there is no more data. */
    void setNoMoreData(boolean noMoreData);
}
