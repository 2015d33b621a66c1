/*
 * A group with a title and an icon holding a list of ServiceItem entries. It does not implement
 * Serializable.
 */
package com.obdafen.estate.net.bean.vo;

import java.util.List;

public class Service {
    public String title;
    public String icon;
    public List<ServiceItem> items;
    /**
     * Inner class, so each item needs a Service instance to be created.
     */
    public class ServiceItem{
        public int sid;
        public String title;
        public String icon;
        public String dst;
    }
}
