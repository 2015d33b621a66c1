/*
 * Holder for one calendar grid cell, keeping only its day text view.
 */
package com.obdafen.commonlib.utils.calendar.viewholder.monthholder;

import android.widget.TextView;

import com.obdafen.commonlib.utils.calendar.viewholder.IViewHolder;

public class CalendarGVViewHolder implements IViewHolder {
    /*时间*/
    public TextView mDay;
}
