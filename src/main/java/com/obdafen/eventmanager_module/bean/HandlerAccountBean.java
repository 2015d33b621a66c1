/*
 * Wraps the list of EventUserBean accounts available for assignment; the list stays null until it
 * is set or filled directly.
 */
package com.obdafen.eventmanager_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description：分配人员账户json
 */
public class HandlerAccountBean implements Serializable{

    public List<EventUserBean> wyUsers;

    public List<EventUserBean> getWyUsers() {
        return wyUsers;
    }

    public void setWyUsers(List<EventUserBean> wyUsers) {
        this.wyUsers = wyUsers;
    }


}
