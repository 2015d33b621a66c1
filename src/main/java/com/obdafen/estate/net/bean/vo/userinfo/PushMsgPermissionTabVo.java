/*
 * Wraps the list of message tabs (navbar); each Type entry carries a count, a reminder string, a
 * latest time, a name and an int type. Only setType and setNavbar return this and can be chained;
 * the other setters return void.
 */
package com.obdafen.estate.net.bean.vo.userinfo;

import java.util.List;

public class PushMsgPermissionTabVo {

    /**
     * navbar is null until setNavbar is called, so callers must check before iterating.
     */
    private List<Type> navbar;

    public static class Type {
        private int acount;
        private String reminder;
        private long latestTime;
        private String name;
        private int type;

        public int getAcount() {
            return acount;
        }

        public void setAcount(int acount) {
            this.acount = acount;
        }

        public String getReminder() {
            return reminder;
        }

        public void setReminder(String reminder) {
            this.reminder = reminder;
        }

        public long getLatestTime() {
            return latestTime;
        }

        public void setLatestTime(long latestTime) {
            this.latestTime = latestTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        /**
         * Returning this lets an entry be created and typed in one expression, e.g. new
         * Type().setType(t).
         */
        public Type setType(int type) {
            this.type = type;
            return this;
        }

    }

    public List<Type> getNavbar() {
        return navbar;
    }

    public PushMsgPermissionTabVo setNavbar(List<Type> navbar) {
        this.navbar = navbar;
        return this;
    }
}
