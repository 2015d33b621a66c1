/*
 * Describes one account by name, id, uid and workCode, plus a handled flag; the two-argument
 * constructor fills only name and id.
 */
package com.obdafen.eventmanager_module.bean;

import java.io.Serializable;

public class EventUserBean implements Serializable {
    public String name;
    public String id;
    public String uid;
    public String workCode;

    public boolean handled;

    public EventUserBean() {
    }

    public EventUserBean(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
