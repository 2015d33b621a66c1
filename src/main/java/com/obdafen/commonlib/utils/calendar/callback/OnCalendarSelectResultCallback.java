package com.obdafen.commonlib.utils.calendar.callback;

import com.obdafen.commonlib.utils.calendar.bean.CalendarSelectResultBean;

/**
 * Receives the range confirmed in DialogCalenderChoose.
 */
public interface OnCalendarSelectResultCallback {
    void onSelectResult(CalendarSelectResultBean calendarSelectResultBean);
}
