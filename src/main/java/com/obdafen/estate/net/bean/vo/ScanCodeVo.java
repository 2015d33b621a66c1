/*
 * Holds one scan result: a type string plus an Equipment and a Plant, each with its own project
 * record. Equipment and Plant each declare their own SysProject inner class. The two have
 * identical fields but are different types, so one cannot be assigned to the other. Nothing here
 * ties type to whether equipment or plant is filled.
 */
package com.obdafen.estate.net.bean.vo;

import java.io.Serializable;

public class ScanCodeVo implements Serializable {
    /**
     * Nothing in this class checks this value against which of equipment and plant is set; both
     * may be null.
     */
    public String type;
    public Equipment equipment;
    public Plant plant;

    public class Equipment implements Serializable {
        public String id;
        public String code;
        public String name;
        public String address;
        public String type;
        public String status;
        /**
         * Equipment.SysProject is a distinct type from Plant.SysProject despite the identical
         * fields.
         */
        public SysProject sysProject;

        public class SysProject implements Serializable {
            public String id;
            public String code;
            public String name;
            public String divisionName;
            public String ccProjectCode;
            public String longitude;
            public String latitude;
        }
    }

    public class Plant implements Serializable {
        public String id;
        public String code;
        public String name;
        /**
         * The category and status codes are strings, not ints, so they must be compared as text
         * with equals, not ==.
         */
        public String category;// "报警类型(01:表示安防报警；02表示监控报警）"
        /**
         * An int, so only whole amounts fit.
         */
        public int price; //"单价"
        /**
         * Stored as a long. This class does no conversion or formatting of it.
         */
        public long prodDate; //"生产日期
        public String type; //"产品型号
        public String status; //"状态（0:正常,1:领用,2:报修,3:报废,4:借调,）"
        public String descriptions; //"详细说明
        public String latitude; //纬度
        public String longitude; //经度
        public SysProject sysProject;
        /**
         * Kept alongside sysProject.name. Nothing here keeps the two in step.
         */
        public String projectName;

        public class SysProject implements Serializable {
            public String id;
            public String code;
            public String name;
            public String divisionName;
            public String ccProjectCode;
            public String longitude;
            public String latitude;
        }
    }
}
