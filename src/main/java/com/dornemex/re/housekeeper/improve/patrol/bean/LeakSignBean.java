package com.dornemex.re.housekeeper.improve.patrol.bean;

import java.util.List;

/**
 * One page of missed sign-ins; total counts all pages.
 */
public class LeakSignBean {
    private int total;
    private List<DataListBean> dataList;

    public int getTotal() {
        return total;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * A missed sign-in: which line, point and person, when, and the feedback given for it.
     */
    public static class DataListBean {
        private String id;
        private String lineName;
        private String pointName;
        private String empName;
        private long date;
        private String seqTime;
        private String feedback;

        public String getId() {
            return id;
        }

        public String getLineName() {
            return lineName;
        }

        public String getPointName() {
            return pointName;
        }

        public String getEmpName() {
            return empName;
        }

        public long getDate() {
            return date;
        }

        public String getSeqTime() {
            return seqTime;
        }

        public String getFeedback() {
            return feedback;
        }
    }
}
