/*
 * A page of rows plus a total. Each row holds in and out dates, operator and handler names, a
 * reason, a station, road fields, a status, a card number, a nested account and two long
 * timestamps. Rows and its nested WyAccount and WyRole are inner classes, so serializing any of
 * them also serializes the objects that enclose it.
 */
package com.obdafen.estate.net.bean.vo;

import java.io.Serializable;
import java.util.List;

public class UnusualPassVo implements Serializable {
    public List<Rows> rows;
    /**
     * Set separately from rows, so it can differ from rows.size(), for example when rows holds one
     * page of a longer result.
     */
    public int total;

    public class Rows implements Serializable {
        public int id;
        /**
         * inDate, outDate and date are strings, while handleTime and uploadTime are longs.
         * Comparing them needs a conversion first.
         */
        public String inDate;
        public String outDate;
        public String date;
        public String operatorName;
        public String handleName;
        public long handleTime;
        public String reason;
        public String station;
        public String outExceptionId;
        public String project;
        public String roadCode;
        public String roadName;
        /**
         * A String, so status values must be compared with equals rather than ==.
         */
        public String status;
        public String cardNo;
        public WyAccount wyAccount;
        public long uploadTime;

        /**
         * Its field names match HKImgVo's WyAccount, but the two are separate types and not
         * interchangeable.
         */
        public class WyAccount implements Serializable {
            public String id;
            public String name;
            public String workCode;
            public String password;
            public WyRole wyRole;
            public String wyRoleName;
            public String talkbackUUID;
            public String token;
            /**
             * A String here, unlike the long loginTime in HKImgVo's WyAccount.
             */
            public String loginTime;
            public String isFirstLogin;
            public String weChat;

            public class WyRole implements Serializable {
                public String id;
                public String name;
                public String code;
            }
        }
    }
}
