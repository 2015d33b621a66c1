/*
 * Stand-in for the jzxiang TimePickerDialog (com.jzxiang.pickerview.data): which wheels the dialog
 * shows.
 */
package com.jzxiang.pickerview.data;

public enum Type {
    /** Year, month, day, hour and minute. */
    ALL,
    /** Year, month and day. */
    YEAR_MONTH_DAY
}
