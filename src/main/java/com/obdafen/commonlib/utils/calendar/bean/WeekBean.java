package com.obdafen.commonlib.utils.calendar.bean;

import java.io.Serializable;

/**
 * The header row of a month grid.
 */
public class WeekBean implements Serializable {

    /**
     * One weekday's heading.
     */
    public static class Week implements Serializable {
        private final String week;

        public Week(String week) {
            this.week = week;
        }

        public String getWeek() {
            return week;
        }
    }
}
