package com.obdafen.soft_intercom_module.network.bean;

import java.util.List;

/**
 * The staff of a project that can be put in an intercom group; exist marks those already in the
 * group asked about. selector is the pick list's own check mark.
 */
public class SoftProMemberBean {

    private List<UserBean> wyUsers;

    public List<UserBean> getWyUsers() {
        return wyUsers;
    }

    public static class UserBean {
        private String id;
        private String name;
        private String roleName;
        private String image_url;
        private boolean exist;
        private transient boolean selector;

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

        public boolean getExist() {
            return exist;
        }

        public boolean getSelector() {
            return selector;
        }

        public void setSelector(boolean selector) {
            this.selector = selector;
        }
    }
}
