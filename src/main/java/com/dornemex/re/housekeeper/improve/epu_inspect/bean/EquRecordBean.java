package com.dornemex.re.housekeeper.improve.epu_inspect.bean;

/**
 * One inspection or maintenance done on a device: when, by whom, the result and what was noted.
 */
public class EquRecordBean {
    public String date;
    public String person;
    public String status;
    public String description;
}
