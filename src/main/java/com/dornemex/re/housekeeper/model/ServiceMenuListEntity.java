package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

/**
 * The service menus, as listed in a service group.
 */
public class ServiceMenuListEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public ArrayList<MenuEntity> dataList = new ArrayList<>();

    /**
     * A service menu: its name and icon, the flag that picks its native screen, or else the page it
     * opens (targetUrl).
     */
    public static class MenuEntity extends BaseEntity {
        private static final long serialVersionUID = 1L;

        public String menuId = "";
        public String menuName = "";
        public String menuIcon = "";
        public String flag = "";
        public String targetUrl = "";
        /** the badge count */
        public String count = "";
        public String number = "";
    }
}
