/*
 * Serializable shape for one page of warning reports. PageInfo holds the paging numbers, and each
 * WarningVo is one report with its step log (StepsVo) and its handling records (Handles). All
 * nested classes are inner, not static, so each instance is tied to an enclosing object, and
 * serializing one serializes that outer object too. This works only because every enclosing class
 * here is Serializable. Every field is public and set directly, except assignIconVisible.
 */
package com.obdafen.commonlib.bean;

import java.io.Serializable;
import java.util.List;

public class PostItVo implements Serializable {


    public PageInfo pageInfo;
    public List<WarningVo> warnings;

    /**
     * Inner class, so building one in code needs an enclosing instance, as in postIt.new
     * WarningVo().
     */
    public class WarningVo implements Serializable {
        public List<StepsVo> steps;
        public List<Handles> handles;
        public String code;
        public String remarks;
        public String address;
        /**
         * 项目ID
         */
        public String projectCode;
        /**
         * 登记时间
         */
        public long createTime;
        /**
         * 上报人名称
         */
        public String peopleName;
        /**
         * 上报人角色名称
         */
        public String roleName;
        /**
         * 上报人电话
         */
        public String reportPhone;
        /**
         * 紧急程度
         */
        public boolean urgency;
        /**
         * id
         */
        public int id;
        /**
         * 类型
         */
        public int type;
        /**
         * 处理状态
         */
        public int status;
        /**
         * 来源
         */
        public int origin;
        /**
         * 附件路径
         */
        public String image;
        /**
         * 视频路径
         */
        public String video;

        /**
         * 撤销时间
         */
        public long repealTime;

        /**
         * 撤销人名称
         */
        public String repealerName;

        /**
         * 用于界面显示，本地使用
         */
        private boolean assignIconVisible;

        public boolean isAssignIconVisible() {
            return assignIconVisible;
        }

        /**
         * Returns this so that the call can be chained with other setup of the same report; the
         * flag starts false.
         */
        public WarningVo setAssignIconVisible(boolean assignIconVisible) {
            this.assignIconVisible = assignIconVisible;
            return this;
        }

        /**
         * Inner class of an inner class, so an instance needs a WarningVo, which in turn needs a
         * PostItVo.
         */
        public class StepsVo implements Serializable {

            /**
             * 操作结果id
             */
            public int id;
            /**
             * 操作人员
             */
            public String operater;
            /**
             * 操作说明
             */
            public String operation;
            /**
             * 操作备注
             */
            public String remarks;
            /**
             * 操作时间
             */
            public long createTime;

        }

        /**
         * Also inner to WarningVo, so the same enclosing-instance rule applies when creating one
         * in code.
         */
        public class Handles implements Serializable {

            /**
             * 操作结果id
             */
            public int id;
            /**
             * 指派人
             */
            public String allocationName;
            /**
             * 处理人员名称
             */
            public String handleName;
            /**
             * 指派时间
             */
            public long allocationTime;
            /**
             * 处理时间
             */
            public long handleTime;
            /**
             * 处理说明
             */
            public String remarks;
            /**
             * 处理图片说明
             */
            public String image;
            /**
             * 视频路径
             */
            public String video;
            /**
             * 处理结果
             */
            public String result;

        }
    }

    /**
     * The total is named totalCount here, whereas DecorationListVo.PageInfo calls it total.
     */
    public class PageInfo implements Serializable {
        /**
         * 页数
         */
        public int pageNumber;
        /**
         * 条数
         */
        public int pageSize;
        /**
         * 总数
         */
        public int totalCount;
    }
}
