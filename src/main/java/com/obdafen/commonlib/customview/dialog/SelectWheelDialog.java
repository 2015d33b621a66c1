/*
 * Shows a bottom dialog with a non-cyclic wheel listing the getName text of each item in a generic
 * list, plus cancel and confirm buttons. init wires the views and routes both buttons to onClick,
 * and initData attaches an inner adapter that reads dataList on every call. On confirm, the
 * wheel's current index is looked up in dataList and that item is handed to the listener without
 * dismissing. Cancel dismisses.
 */
package com.obdafen.commonlib.customview.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.customview.pickerview.adapter.WheelAdapter;
import com.obdafen.commonlib.customview.pickerview.lib.WheelView;

import java.util.List;

public class SelectWheelDialog<T extends BaseWheelSelect> extends BaseBottomDialog implements View.OnClickListener {

    private TextView mCancelTv;
    private TextView mConfirmTv;
    private TextView mTitleTv;
    private WheelView mWheelView;
    private OnConfirmListener listener;

    List<T> dataList;
    SelectWheelDialog<T>.RoleWheelAdapter adapter;

    public SelectWheelDialog(Context context) {
        super(context);
    }

    /**
     * Ignored until init has found the title view.
     */
    public void setTitleTv(String title) {
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    /**
     * Adapts the item list to the wheel's String interface through getName; a null list shows as
     * empty.
     */
    class RoleWheelAdapter implements WheelAdapter<String> {
        @Override
        public int getItemsCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public String getItem(int index) {
            if (dataList == null) {
                return null;
            }
            return dataList.get(index).getName();
        }

        /**
         * Linear search for the first item whose name equals name; no match or a null list gives
         * 0. For names Admin and User, indexOf("User") is 1 and indexOf("Guest") is 0.
         */
        @Override
        public int indexOf(String name) {
            if (dataList == null) {
                return 0;
            }
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getName().equals(name)) {
                    return i;
                }
            }
            return 0;
        }
    }

    @Override
    protected void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog_select_role, null, false);
        setContentView(rootView);
        mCancelTv = rootView.findViewById(R.id.tv_cancel);
        mConfirmTv = rootView.findViewById(R.id.tv_confirm);
        mTitleTv = rootView.findViewById(R.id.tv_title);
        mWheelView = rootView.findViewById(R.id.dialog_role_select_wheel);
        mWheelView.setCyclic(false);

        mConfirmTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        adapter = new RoleWheelAdapter();
        mWheelView.setAdapter(adapter);
    }

    /**
     * Does nothing before init finds the wheel, and any exception thrown by the wheel is caught
     * and dropped.
     */
    public void setCurrentItem(int index) {
        try {
            if (mWheelView != null) {
                mWheelView.setCurrentItem(index);
            }
        } catch (Exception e) {

        }
    }

    public void setData(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            if (listener != null) {
                // Maps the wheel position straight into the list, which relies on the wheel
                // showing dataList in list order, as RoleWheelAdapter does.
                listener.onClickConfirm(dataList.get(mWheelView.getCurrentItem()));
            }
        } else if (id == R.id.tv_cancel) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    public void setListener(OnConfirmListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Bound to BaseWheelSelect like the dialog, so the confirmed item arrives as the caller's own
     * element type.
     */
    public interface OnConfirmListener<T extends BaseWheelSelect> {
        void onClickConfirm(T selectedItem);
    }
}
