/*
 * A group record read only through getters: no member writes the fields, so absent values stay
 * null or 0. Each entry in memberList carries just a name and a head image url.
 */
package com.obdafen.soft_intercom_module.network.bean;

import java.util.List;

/**
 * One intercom group: its name, code, owner, whether new voice messages play by themselves
 * (isAuto 1) and its members.
 */
public class GroupInfoBean {

    private int id;
    private int code;
    private String name;
    /**
     * A String, while the group's id is an int. The members here have no id, so the owner can't be
     * picked out of memberList with this class alone.
     */
    private String ownerId;
    private int isAuto;
    private List<MemberListBean> memberList;

    public int getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public List<MemberListBean> getMemberList() {
        return memberList;
    }

    public static class MemberListBean {
        private String name;
        private String image_url;

        public String getName() {
            return name;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
