/*
 * Lists the roles of the signed-in account; each RolesBean gives an id, a role code and a role
 * name, all as strings.
 */
package com.obdafen.estate.net.bean.vo.userinfo;

import java.util.List;

/**
 * The roles the signed-in account holds in the current project.
 */
public class AccountBean {

    private List<RolesBean> roles;

    public List<RolesBean> getRoles() {
        return roles;
    }

    public static class RolesBean {
        private String id;
        private String roleCode;
        private String roleName;

        public String getId() {
            return id;
        }

        public String getRoleCode() {
            return roleCode;
        }

        /**
         * Returns the roleName field, under the shorter getter name getName.
         */
        public String getName() {
            return roleName;
        }
    }
}
