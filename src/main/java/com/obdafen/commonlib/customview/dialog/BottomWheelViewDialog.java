/*
 * Shows a bottom dialog with a non-cyclic wheel of strings and cancel and confirm buttons, titled
 * from common_time_select until setTitle changes it. init wires the views, then initData attaches
 * an inner adapter. That adapter reads the dialog's data array on every call, so the wheel shows
 * whatever array setData last stored. Confirm passes the wheel's current index to the listener
 * without dismissing; cancel dismisses.
 */
package com.obdafen.commonlib.customview.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.customview.pickerview.adapter.WheelAdapter;
import com.obdafen.commonlib.customview.pickerview.lib.WheelView;

public class BottomWheelViewDialog extends BaseBottomDialog {

    private TextView mCancelTv;
    private TextView mConfirmTv;
    private TextView mTitleTv;
    private WheelView mWheelView;
    private OnConfirmListener onConfirmListener;

    private CommonWheelAdapter adapter;
    private String[] data;

    /**
     * This and setWheelViewLineType reach the wheel directly, so init must have found it first.
     */
    public void setShowItem(int count) {
        mWheelView.setItemsVisible(count);
    }

    public void setWheelViewLineType(WheelView.DividerType type) {
        mWheelView.setDividerType(type);
    }

    /**
     * Reads the outer data field live instead of copying it; a null array looks like an empty
     * wheel.
     */
    class CommonWheelAdapter implements WheelAdapter<String> {
        @Override
        public int getItemsCount() {
            return data == null ? 0 : data.length;
        }

        @Override
        public String getItem(int index) {
            if (data == null) {
                return null;
            }
            return data[index];
        }

        /**
         * Returns the first index whose text equals name; a null array and an unmatched name both
         * give 0, the same as the first item. For data {"a","b"}, indexOf("b") is 1 and
         * indexOf("c") is 0.
         */
        @Override
        public int indexOf(String name) {
            if (data == null) {
                return 0;
            }
            for (int i = 0; i < data.length; i++) {
                if (data[i].equals(name)) {
                    return i;
                }
            }
            return 0;
        }
    }

    public interface OnConfirmListener {
        void onConfirm(int index);
    }


    public BottomWheelViewDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.common_bottom_dialog, null, false);
        setContentView(rootView);
        mCancelTv = rootView.findViewById(R.id.tv_cancel);
        mConfirmTv = rootView.findViewById(R.id.tv_confirm);
        mTitleTv = rootView.findViewById(R.id.tv_title);
        mWheelView = rootView.findViewById(R.id.common_dialog_bottom_wheel);
        mWheelView.setCyclic(false);
        mTitleTv.setText(R.string.common_time_select);
        mCancelTv.setOnClickListener(v -> dismiss());
        // The index is the wheel position, which the caller maps back into getData(); nothing here
        // dismisses the dialog.
        mConfirmTv.setOnClickListener(v -> onConfirmListener
                .onConfirm(mWheelView.getCurrentItem()));
    }

    @Override
    protected void initData() {
        adapter = new CommonWheelAdapter();
        mWheelView.setAdapter(adapter);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setData(String[] data) {
        this.data = data;
    }

    public String[] getData() {
        return data;
    }
}
