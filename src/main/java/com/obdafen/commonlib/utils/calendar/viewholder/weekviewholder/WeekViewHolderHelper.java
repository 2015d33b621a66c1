/*
 * Fills week-header grid cells. initItemViewHolder ignores the holder it is given and builds a
 * fresh CalendarGVViewHolder around the item view's text view. bindListDataToView then writes the
 * Week label at the position into that holder.
 */
package com.obdafen.commonlib.utils.calendar.viewholder.weekviewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.utils.calendar.bean.WeekBean;
import com.obdafen.commonlib.utils.calendar.viewholder.IViewHolder;
import com.obdafen.commonlib.utils.calendar.viewholder.IViewHolderHelper;
import com.obdafen.commonlib.utils.calendar.viewholder.monthholder.CalendarGVViewHolder;

import java.util.List;

public class WeekViewHolderHelper implements IViewHolderHelper<CalendarGVViewHolder, WeekBean.Week> {
    @Override
    public IViewHolder initItemViewHolder(CalendarGVViewHolder holder, View convertView) {
        // The holder argument is never used and a new one is always returned, so callers must keep
        // the returned instance.
        CalendarGVViewHolder viewHolder = new CalendarGVViewHolder();
        viewHolder.mDay  = (TextView) convertView.findViewById(R.id.calender_gv_item_tv);

        return viewHolder;
    }

    @Override
    public void bindListDataToView(Context context, List<WeekBean.Week> listData, CalendarGVViewHolder holder, int position) {
        // position must be a valid index into listData, and mDay must already be set by
        // initItemViewHolder, or this throws.
        holder.mDay.setText(listData.get(position).getWeek());

    }
}
