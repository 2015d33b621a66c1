package com.dornemex.re.housekeeper.improve.common.bean;

/**
 * Counts of results saved on the device and not yet uploaded.
 */
public class OfflineTaskCountBean {
    /** 巡检 */
    public int insCount;
    /** 维保 */
    public int mainCount;
    public int total;
}
