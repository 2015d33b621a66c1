package com.dornemex.re.housekeeper.wojia.bean;

import java.util.List;

/**
 * The home page's notices in one answer; so far the user's repair work orders.
 */
public class BaseNoticeBean {
    private List<WorkOrderListBean> workOrderList;

    public List<WorkOrderListBean> getWorkOrderList() {
        return workOrderList;
    }

    /**
     * A repair work order: its number, what it is about, its state and when it was raised.
     */
    public static class WorkOrderListBean {
        public String id;
        public String title;
        public String status;
        public String statusName;
        public String createTime;
        public String url;
    }
}
