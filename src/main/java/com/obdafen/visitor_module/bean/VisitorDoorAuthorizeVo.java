/*
 * Pairs a door name with a selection flag that starts false under both constructors; the
 * no-argument constructor also leaves the name null until setDoorName is called.
 */
package com.obdafen.visitor_module.bean;

/**
 * 访客门禁
 */
public class VisitorDoorAuthorizeVo {
    private boolean isSelected = false;
    private String doorName;

    public VisitorDoorAuthorizeVo() {
    }

    public VisitorDoorAuthorizeVo(String doorName) {
        this.doorName = doorName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getDoorName() {
        return doorName;
    }

    public void setDoorName(String doorName) {
        this.doorName = doorName;
    }
}
