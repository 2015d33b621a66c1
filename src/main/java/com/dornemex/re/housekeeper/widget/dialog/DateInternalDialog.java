/*
 * A dialog with two WheelTime pickers for a start and an end date, both preset to the current time
 * when built. Submit reads both wheels as strings and refuses with a toast when the start parses
 * to a later moment than the end. Otherwise it hands both strings to the listener and dismisses.
 * Cancel only dismisses.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bigkoo.pickerview.view.WheelTime;
import com.dornemex.re.housekeeper.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class DateInternalDialog extends RxDialog {

    private WheelTime startWheel;
    private WheelTime endWheel;

    /**
     * Public, and handed by reference to both WheelTime instances in the constructor.
     */
    public boolean[] type = {true, true, true, false, false, false};

    private OnDateSelectListener mListener;

    public interface OnDateSelectListener {
        void onSelected(String start, String end);
    }

    public DateInternalDialog(Context context) {
        super(context, 0.5f, Gravity.BOTTOM);
        setContentView(R.layout.dialog_date_internal);
        Button btnSubmit = findViewById(com.bigkoo.pickerview.R.id.btnSubmit);
        Button btnCancel = findViewById(com.bigkoo.pickerview.R.id.btnCancel);
        btnSubmit.setOnClickListener(v -> {
            String startTime = startWheel.getTime();
            String stopTime = endWheel.getTime();
            try {
                Date startDate = WheelTime.dateFormat.parse(startTime);
                Date stopDate = WheelTime.dateFormat.parse(stopTime);
                // Equal start and end pass, and only a strictly later start is refused. On refusal
                // the dialog stays open so the user can adjust.
                if (startDate.getTime() > stopDate.getTime()) {
                    Toast.makeText(getContext(), "起始时间不能大于截止时间!", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (mListener != null) mListener.onSelected(startTime, stopTime);
            dismiss();
        });
        btnCancel.setOnClickListener(v -> dismiss());
        btnSubmit.setText(context.getResources().getString(com.bigkoo.pickerview.R.string.pickerview_submit));
        btnCancel.setText(context.getResources().getString(com.bigkoo.pickerview.R.string.pickerview_cancel));

        View startTimePicker = findViewById(R.id.pick_start_date);
        View endTimePicker = findViewById(R.id.pick_end_date);

        startTimePicker.findViewById(com.bigkoo.pickerview.R.id.rv_topbar).setVisibility(View.GONE);
        endTimePicker.findViewById(com.bigkoo.pickerview.R.id.rv_topbar).setVisibility(View.GONE);

        startWheel = new WheelTime(startTimePicker, type,
                Gravity.CENTER, 18);
        endWheel = new WheelTime(endTimePicker, type,
                Gravity.CENTER, 18);
        // Must run after both wheels exist, since setTime calls setPicker on each.
        setTime();
    }

    private void setTime() {
        // Both wheels get the same values from one Calendar read, so a fresh dialog starts with an
        // equal range, which submit accepts.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        startWheel.setPicker(year, month, date, hour, minute, second);
        endWheel.setPicker(year, month, date, hour, minute, second);
    }

    public void setListener(OnDateSelectListener listener) {
        mListener = listener;
    }
}
