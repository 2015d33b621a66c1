package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

/**
 * The service groups of the home page, each a title and its menus.
 */
public class ServiceVectorListEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public ArrayList<ServiceVectorEntity> dataList = new ArrayList<>();

    /**
     * A service group: its title and menus. bUpdate asks the list to rebuild the group's menus
     * once.
     */
    public static class ServiceVectorEntity extends BaseEntity {
        private static final long serialVersionUID = 1L;

        public String title = "";
        public boolean bUpdate = false;
        public ArrayList<ServiceMenuListEntity.MenuEntity> dataList = new ArrayList<>();
    }
}
