package com.dornemex.re.housekeeper.improve.work.bean;

/**
 * Work orders waiting to be taken.
 */
public class WorkOrderCountBean {
    public int grabTotal;
}
