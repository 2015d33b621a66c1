/*
 * Keeps one menu list per work group. No list is initialized, so a group that is missing from the
 * data stays null and every reader must check it.
 */
package com.dornemex.re.housekeeper.improve.work.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The menus the user may open, by group.
 */
public class WorkMenuBean implements Serializable {
    public ArrayList<MenuBean> engineer;
    public ArrayList<MenuBean> service;
    public ArrayList<MenuBean> security;
    public ArrayList<MenuBean> business;
    public ArrayList<MenuBean> reportcenter;
    public ArrayList<MenuBean> timeline;
}
