/*
 * Holds int codes for spin direction (100, 101) and for automatic versus manual pie progress
 * updates (200, 201).
 */
package com.obdafen.estate.mview.loading;

public final class ACProgressConstant {
    /**
     * 顺时针
     */
    public static final int DIRECT_CLOCKWISE = 100;
    /**
     * 逆时针
     */
    public static final int DIRECT_ANTI_CLOCKWISE = 101;

    /**
     * 自动设置饼形进度
     */
    public static final int PIE_AUTO_UPDATE = 200;

    /**
     * 手动设置饼形进度
     */
    public static final int PIE_MANUAL_UPDATE = 201;
}
