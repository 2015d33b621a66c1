/*
 * Stand-in for the jzxiang TimePickerDialog (com.jzxiang.pickerview): a bottom dialog fragment
 * with a tool bar (cancel, title, sure) in the theme colour and year / month / day (and, for
 * Type.ALL, hour / minute) wheels with their unit texts, opening on the current time. Sure tells
 * the OnDateSetListener the picked time in milliseconds and closes the dialog.
 */
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2100;

    private Builder mConfig = new Builder();
    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private NumberPicker mHour;
    private NumberPicker mMinute;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(requireContext());
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setBackgroundColor(mConfig.mThemeColor);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = toolbarText(mConfig.mCancelString);
        TextView title = toolbarText(mConfig.mTitleString);
        title.setGravity(Gravity.CENTER);
        TextView sure = toolbarText(mConfig.mSureString);
        toolbar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        toolbar.addView(title, new LinearLayout.LayoutParams(0, dp(48), 1));
        toolbar.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        Calendar now = Calendar.getInstance();
        mYear = wheel(wheels, MIN_YEAR, MAX_YEAR, now.get(Calendar.YEAR), mConfig.mYear);
        mMonth = wheel(wheels, 1, 12, now.get(Calendar.MONTH) + 1, mConfig.mMonth);
        mDay = wheel(wheels, 1, daysOf(mYear.getValue(), mMonth.getValue()), now.get(Calendar.DAY_OF_MONTH), mConfig.mDay);
        NumberPicker.OnValueChangeListener keepDays = (picker, oldVal, newVal) -> {
            int days = daysOf(mYear.getValue(), mMonth.getValue());
            mDay.setMaxValue(days);
        };
        mYear.setOnValueChangedListener(keepDays);
        mMonth.setOnValueChangedListener(keepDays);
        // Any type other than Type.ALL gets just the year, month and day wheels here, whereas the
        // library shows the wheels that the chosen Type names.
        if (mConfig.mType == Type.ALL) {
            mHour = wheel(wheels, 0, 23, now.get(Calendar.HOUR_OF_DAY), "");
            mMinute = wheel(wheels, 0, 59, now.get(Calendar.MINUTE), "");
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(v -> dismiss());
        sure.setOnClickListener(v -> {
            if (mConfig.mCallBack != null) {
                mConfig.mCallBack.onDateSet(this, pickedMillis());
            }
            dismiss();
        });
        return root;
    }

    private long pickedMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(),
                mHour != null ? mHour.getValue() : 0, mMinute != null ? mMinute.getValue() : 0, 0);
        return calendar.getTimeInMillis();
    }

    private TextView toolbarText(String text) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private NumberPicker wheel(LinearLayout wheels, int min, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(requireContext());
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setTextColor(mConfig.mWheelItemSelectorColor);
        picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mConfig.mWheelItemTextSize,
                getResources().getDisplayMetrics()));
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (unit != null && !unit.isEmpty()) {
            TextView label = new TextView(requireContext());
            label.setText(unit);
            label.setTextColor(mConfig.mWheelItemNormalColor);
            label.setGravity(Gravity.CENTER);
            wheels.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return picker;
    }

    private static int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class Builder {
        private OnDateSetListener mCallBack;
        private String mCancelString = "取消";
        private String mSureString = "确定";
        private String mTitleString = "";
        private String mYear = "";
        private String mMonth = "";
        private String mDay = "";
        private int mThemeColor = 0xFF1E88E5;
        private Type mType = Type.ALL;
        private int mWheelItemNormalColor = Color.GRAY;
        private int mWheelItemSelectorColor = Color.BLACK;
        private int mWheelItemTextSize = 16;

        public Builder setCallBack(OnDateSetListener listener) {
            mCallBack = listener;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            mCancelString = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            mSureString = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mTitleString = title;
            return this;
        }

        public Builder setYearText(String year) {
            mYear = year;
            return this;
        }

        public Builder setMonthText(String month) {
            mMonth = month;
            return this;
        }

        public Builder setDayText(String day) {
            mDay = day;
            return this;
        }

        public Builder setThemeColor(int color) {
            mThemeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            mType = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            mWheelItemNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            mWheelItemSelectorColor = color;
            return this;
        }

        /** Wheel text size, in sp. */
        public Builder setWheelItemTextSize(int size) {
            mWheelItemTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.mConfig = this;
            return dialog;
        }
    }
}
