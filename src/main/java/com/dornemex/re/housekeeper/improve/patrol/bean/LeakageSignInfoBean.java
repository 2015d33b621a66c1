package com.dornemex.re.housekeeper.improve.patrol.bean;

/**
 * Missed sign-ins of a project yesterday, last week and last month.
 */
public class LeakageSignInfoBean {
    private String yesterdayCount;
    private String lastweekCount;
    private String lastmonthCount;

    public String getYesterdayCount() {
        return yesterdayCount;
    }

    public String getLastweekCount() {
        return lastweekCount;
    }

    public String getLastmonthCount() {
        return lastmonthCount;
    }
}
