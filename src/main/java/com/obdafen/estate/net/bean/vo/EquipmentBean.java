package com.obdafen.estate.net.bean.vo;

/**
 * One entry of the equipment menu: its title, the page path it opens and its icon.
 */
public class EquipmentBean {

    private String title;
    private String type;
    private int imgAddress;
    /** How many tasks wait behind the entry, for its badge. */
    private int messageNum;

    public EquipmentBean(String title, String type, int imgAddress) {
        this.title = title;
        this.type = type;
        this.imgAddress = imgAddress;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    /** A drawable resource id. */
    public int getImgAddress() {
        return imgAddress;
    }
}
