package com.dornemex.re.housekeeper.improve.work.bean;

import java.util.List;

/**
 * One group of the work tab: its title and icon resources and its menu items.
 */
public class MenuListBean {
    public int titleResID;
    public int icResID;
    public List<MenuBean> data;
}
