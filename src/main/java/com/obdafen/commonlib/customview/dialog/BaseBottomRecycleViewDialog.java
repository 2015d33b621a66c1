/*
 * Shows a bottom dialog with a title, a vertical list and confirm and cancel buttons. init
 * inflates the layout and finds the views. It gives the RecyclerView a LinearLayoutManager and
 * whatever adapter is stored at that moment, then routes both buttons to onClick. Confirm only
 * reports to the listener and leaves the dialog open; cancel dismisses it.
 */
package com.obdafen.commonlib.customview.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.commonlib.R;

public class BaseBottomRecycleViewDialog<T> extends BaseBottomDialog implements View.OnClickListener {

    private TextView mCancelTv;
    private TextView mConfirmTv;
    private TextView mTitleTv;
    private RecyclerView mRecyclerView;
    private OnConfirmListener listener;
    private BaseQuickAdapter adapter;


    public BaseBottomRecycleViewDialog(Context context) {
        super(context);
    }

    /**
     * Does nothing until init has found the title view, so a title set before that is dropped.
     */
    public void setTitleTv(String title) {
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }


    @Override
    protected void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.common_bottom_recycleview_dialog_layout, null, false);
        setContentView(rootView);
        mCancelTv = rootView.findViewById(R.id.dialog_bottom_cancel);
        mConfirmTv = rootView.findViewById(R.id.dialog_bottom_confirm);
        mTitleTv = rootView.findViewById(R.id.dialog_bottom_title);
        mRecyclerView = rootView.findViewById(R.id.dialog_bottom_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter field is read once here; a later setAdapter only stores a new adapter and
        // never reaches the RecyclerView.
        mRecyclerView.setAdapter(adapter);

        mConfirmTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Branches on the view id because this dialog is the single click listener for both
        // buttons; confirm does not dismiss, so the listener decides whether the dialog closes.
        if (id == R.id.dialog_bottom_confirm) {
            if (listener != null) {
                listener.onClickConfirm();
            }
        } else if (id == R.id.dialog_bottom_cancel) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onClickConfirm();
    }

    /**
     * Only stores the adapter for init to attach.
     */
    public void setAdapter(BaseQuickAdapter adapter){
        this.adapter = adapter;
    }
}
