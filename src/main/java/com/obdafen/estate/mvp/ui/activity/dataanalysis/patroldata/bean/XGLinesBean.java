/*
 * Holds the patrol lines as plain getters and setters, each line pairing a numeric id with a
 * display name.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean;

import java.util.List;

/**
 * The patrol lines of the project for a model and date range.
 */
public class XGLinesBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * An int field, so a line whose id was never set reads as 0.
         */
        private int lineId;
        private String name;

        public int getLineId() {
            return lineId;
        }

        public void setLineId(int lineId) {
            this.lineId = lineId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
