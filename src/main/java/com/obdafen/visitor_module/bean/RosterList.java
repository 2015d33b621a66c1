/*
 * A Serializable wrapper for a page of roster entries, handed to onGetRosterByTypeSuccess.
 */
package com.obdafen.visitor_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通行名单列表对象
 */
public class RosterList implements Serializable {
    public List<RosterListVo> rosterList;

    /**
     * Non-static inner class: each entry carries a hidden reference to its RosterList.
     */
    public class RosterListVo implements Serializable {
        public String id;
        public String name;
        public String certificateType;
        public String cetificateNo;
        public String telephone;
        public String remark;
        public long createTime;
        public String type;
    }
}
