/*
 * Holds a list of users, each with an id, a name, a login flag, a status and two codes.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import java.util.List;

public class HKRoleUsersVo {

    public List<User> wyUsers;

    public class User {
        public String id;
        /**
         * HKRoleAdapter treats any nonzero value as logged in.
         */
        public int isLogin;
        public String name;
        public boolean status;
        public String uid;
        public String workCode;

    }
}
