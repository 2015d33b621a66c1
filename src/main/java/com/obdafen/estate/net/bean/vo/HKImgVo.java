/*
 * Describes a list of image rows. Each row carries an image URL, a selection flag, and the account
 * and project it belongs to. These are nested as inner classes: Rows holds WyAccount, which holds
 * WyRole.
 */
package com.obdafen.estate.net.bean.vo;

import java.io.Serializable;
import java.util.List;

public class HKImgVo implements Serializable {
    public List<Rows> rows;

    /**
     * Non-static inner class, so serializing a row also serializes its enclosing HKImgVo.
     */
    public class Rows implements Serializable {
        public String id;
        public String imageUrl;
        /**
         * A public mutable flag with no accessor. It defaults to false.
         */
        public boolean isSelect;
        public WyAccount wyAccount;
        public SysProject sysProject;

        /**
         * A separate type from the SysProject classes in ScanCodeVo even though some field names
         * match, so values cannot be assigned across them.
         */
        public class SysProject implements Serializable {
            public String id;
            public String code;
            public String name;
            public String divisionName;
            public String parkingCode;
            public String entranceCode;
            public String patrolCode;
            public String longitude;
            public String latitude;
            public String ccProjectCode;
        }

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
             * Stored as a long here, while the WyAccount in UnusualPassVo keeps a field of the
             * same name as a String. Moving a value between the two needs a conversion.
             */
            public long loginTime;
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
