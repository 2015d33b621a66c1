// Stand-in for the old Tencent IM SDK (com.tencent): the IM service can't be reached from this
// host, so nobody is ever logged in.
package com.tencent;

public class TIMManager {

    /** The error code of every IM call that needs the service. */
    public static final int ERR_NOT_AVAILABLE = -1;
    /** The error text of every IM call that needs the service. */
    public static final String MSG_NOT_AVAILABLE = "IM service not available";

    private static final TIMManager INSTANCE = new TIMManager();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in user; empty, as nobody can log in here. */
    public String getLoginUser() {
        return "";
    }
}
