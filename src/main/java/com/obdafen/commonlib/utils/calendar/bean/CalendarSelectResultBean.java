/*
 * Carries a chosen date range as a start and an end DateBean.Day, with plain accessors and a
 * toString that prints both.
 */
package com.obdafen.commonlib.utils.calendar.bean;

public class CalendarSelectResultBean {
    private DateBean.Day mEndDay;
    private DateBean.Day mStartDay;

    public DateBean.Day getEndDay() {
        return mEndDay;
    }

    public void setEndDay(DateBean.Day day) {
        this.mEndDay = day;
    }

    public DateBean.Day getStartDay() {
        return mStartDay;
    }

    public void setStartDay(DateBean.Day day) {
        this.mStartDay = day;
    }

    @Override
    public String toString() {
        // Prints the end day before the start day, using each day's own toString, or "null" when
        // that side is unset.
        return "CalendarSelectResultBean{mEndDay=" + this.mEndDay + ", mStartDay=" + this.mStartDay + '}';
    }
}
