/*
 * Wraps a list of Door entries. Door is a static nested class, so a Door can be created without
 * any DoorVo instance.
 */
package com.obdafen.estate.net.bean.vo;

import java.io.Serializable;
import java.util.List;

public class DoorVo implements Serializable {
    public static class Door implements Serializable {
        public String id;
        public String name;
        //门禁类型:0：单门；1：二门；2：三门；3：四门
        public int doorTyp;
        /**
         * A raw int with no values defined in this class. It defaults to 0.
         */
        public int status;
    }

    public List<Door> doorList;

    public List<Door> getDoorList() {
        return doorList;
    }

    /**
     * Returns this for chaining. The list reference is stored as given, so later changes to that
     * list show through getDoorList.
     */
    public DoorVo setDoorList(List<Door> doorList) {
        this.doorList = doorList;
        return this;
    }

}
