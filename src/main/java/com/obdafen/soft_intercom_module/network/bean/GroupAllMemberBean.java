/*
 * A page of group members: pageInfo holds the total and memberList the entries of this page.
 * Nothing in either class writes the fields, so they hold whatever the object was built with, and
 * fields never filled stay null or 0.
 */
package com.obdafen.soft_intercom_module.network.bean;

import java.util.List;

/**
 * One page of a group's members, the owner first, with the group's member count (pageInfo.total).
 */
public class GroupAllMemberBean {

    /**
     * Stays null if the object was built without it, so getPageInfo().getTotal() needs a null
     * check.
     */
    private PageInfoBean pageInfo;
    private List<MemberListBean> memberList;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public List<MemberListBean> getMemberList() {
        return memberList;
    }

    public static class PageInfoBean {
        private int total;

        public int getTotal() {
            return total;
        }
    }

    public static class MemberListBean {
        private String id;
        private String name;
        private String roleName;
        private String image_url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
