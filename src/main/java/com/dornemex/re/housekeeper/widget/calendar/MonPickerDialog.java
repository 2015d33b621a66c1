/*
 * Opens a Holo light date picker and removes its day spinner, so only year and month can be
 * chosen; the day still starts at dayOfMonth.
 */
package com.dornemex.re.housekeeper.widget.calendar;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * A date picker dialog that picks a year and month only: the day column is hidden.
 */
public class MonPickerDialog extends DatePickerDialog {

    public MonPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, dayOfMonth);
        hideDay(getDatePicker());
    }

    private static void hideDay(DatePicker picker) {
        // The day spinner's id is looked up by name in the platform resources; if the id or the
        // view is missing, every column stays shown.
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        View day = dayId == 0 ? null : picker.findViewById(dayId);
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }
}
