package com.dornemex.re.housekeeper.improve.epu_inspect.bean;

import java.util.List;

/**
 * The equipment types to inspect, with how many devices each has, and the fault types a device can
 * be reported with.
 */
public class InspectAndHitchTypeBean {
    public List<RowsBean> rows;
    public List<EquHitchTypeListBean> equHitchTypeList;

    public static class RowsBean {
        public String equTypeID;
        public String equTypeName;
        public int equNum;
    }

    public static class EquHitchTypeListBean {
        public String id;
        public String name;
    }
}
