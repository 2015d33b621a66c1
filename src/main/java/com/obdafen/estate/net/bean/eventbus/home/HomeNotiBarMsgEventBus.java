/*
 * Carries a show-or-hide flag and a message text. Both setters return this, so one event can be
 * built in a single chained expression.
 */
package com.obdafen.estate.net.bean.eventbus.home;

public class HomeNotiBarMsgEventBus {
    /**
     * False until setShowBar(true) is called. msg stays null unless it is set.
     */
    private boolean isShowBar;
    private String msg;

    public boolean isShowBar() {
        return isShowBar;
    }

    public HomeNotiBarMsgEventBus setShowBar(boolean showBar) {
        isShowBar = showBar;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public HomeNotiBarMsgEventBus setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
