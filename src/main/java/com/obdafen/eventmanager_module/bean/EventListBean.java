/*
 * Models one page of the complaint-event list: paging data, the WarningVo rows, and per-category
 * counts in TotalCount. Each WarningVo combines display fields, an Auth of per-action permissions,
 * steps and handles, and UI state such as mButtonStatus and assignIconVisible. Every nested type
 * is a non-static inner class, so each instance is tied to an enclosing object.
 */
package com.obdafen.eventmanager_module.bean;

import java.io.Serializable;
import java.util.List;

public class EventListBean implements Serializable {

    public PageInfo pageInfo;

    public List<WarningVo> warnings;

    public TotalCount totalCount;

    /**
     * Describes the page as received; nothing here checks that pageSize or totalCount agree with
     * the size of warnings.
     */
    public class PageInfo implements Serializable {

        public int pageNumber;

        public int pageSize;

        public int totalCount;
    }

    public class TotalCount implements Serializable{
        public int dealTotal;

        public int allocationTotal;

        public int noRepealtotal;

        public int repealTotal;
    }

    public class WarningVo implements Serializable {

        public List<OperatingBean> operatingList;

        public int id;

        public String code;

        public String address;  //房号地址

        public String image;

        public long createTime;

        public String video;

        public List<Handles> handles;

        /**
         * A String here, whereas EventDetailsBean types warningPublic as Object.
         */
        public String warningPublic;

        public String repealerName; //撤维状态 如果有人名，则为撤维人姓名

        public long repealTime; //撤维时间

        public Label label;

        public int type;

        public int origin;

        public String peopleName;

        public String roleName;

        public String roomCode; //房户编号

        public String projectCode;  //项目code

        public String handlerCode;

        public String handlerName;  //处理人名字

        public String remarks;

        public int status;

        public String reportPhone;

        public boolean urgency;

        /**
         * A plain int with no accessors, separate from the EventButtonStatus wrapper.
         */
        public int mButtonStatus;

        /**
         * These start empty rather than null, matching the same fields in EventDetailsBean.
         */
        public String getOrderTimeOut = ""; //抢单剩余时间

        public String openTimeOut = "";     //开工剩余时间

        public String doneTimeOut = "";     //完成剩余时间

        public int salesHandle;

        public Auth auth;

        public List<StepsVo> steps;

        /**
         * The one private field in WarningVo; its setter returns this, so
         * vo.setAssignIconVisible(true).isAssignIconVisible() evaluates to true.
         */
        private boolean assignIconVisible;

        public int warningType;    //紧急类型， 1：紧急事件 2:普通事件 3.重大事件

        public boolean isAssignIconVisible() {
            return assignIconVisible;
        }

        public WarningVo setAssignIconVisible(boolean assignIconVisible) {
            this.assignIconVisible = assignIconVisible;
            return this;
        }

        public class Handles implements Serializable {
            public int id;

            public String allocationName;

            public long allocationTime;

            public String handleName;

            /**
             * A long here, while EventDetailsBean.HandlesBean keeps handleTime as a String.
             */
            public long handleTime;

            public String result;

            public String remarks;

            public String image;

            public String video;

        }

        public class Label implements Serializable {

            public String labelName;

        }

        public class StepsVo implements Serializable {

            public int id;

            public String operater;

            public String operation;

            public String remarks;

            public long createTime;
        }
    }
}
