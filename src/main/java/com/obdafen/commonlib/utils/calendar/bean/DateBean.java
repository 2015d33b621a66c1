/*
 * Holds the plain date value that the calendar dialog uses for cells, bounds and picks. Day keeps
 * a year, a month from 1 to 12 and a day of month. Ordering, equality and hashing all come from
 * those three fields, so days can be compared and matched without a Calendar.
 */
package com.obdafen.commonlib.utils.calendar.bean;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Dates of the month grid.
 */
public class DateBean implements Serializable {

    /**
     * One day; month runs from 1 to 12.
     */
    public static class Day implements Serializable, Comparable<Day> {
        private final int year;
        private final int month;
        private final int day;

        public Day(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * Calendar months start at 0, so one is added to keep Day's month from 1 to 12.
         */
        public static Day of(Calendar calendar) {
            return new Day(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        @Override
        public int compareTo(Day other) {
            // Year, then month, then day: Y-12-31 comes before (Y+1)-1-1 because the years differ.
            if (year != other.year) {
                return Integer.compare(year, other.year);
            }
            if (month != other.month) {
                return Integer.compare(month, other.month);
            }
            return Integer.compare(day, other.day);
        }

        @Override
        public boolean equals(Object o) {
            // Equality follows compareTo, so two Day objects with the same three fields are equal.
            return o instanceof Day && compareTo((Day) o) == 0;
        }

        @Override
        public int hashCode() {
            // Equal days give equal hashes; with month under 13 and day under 32, year 1 month 2
            // day 3 gives (13 + 2) * 32 + 3 = 483.
            return (year * 13 + month) * 32 + day;
        }

        @Override
        public String toString() {
            return year + "-" + month + "-" + day;
        }
    }
}
