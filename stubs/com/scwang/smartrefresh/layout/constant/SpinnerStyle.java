/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant): how a header or
 * footer shows while it is pulled in: moved in with the content (Translate) or stretched to the
 * pulled distance (Scale).
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate,
    Scale
}
