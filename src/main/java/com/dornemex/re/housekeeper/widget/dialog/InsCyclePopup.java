/*
 * A popup listing every InspectionCycle constant by its mName, in declaration order, in a divided
 * vertical RecyclerView. Tapping a row passes that constant to the optional listener, which is
 * registered through setOnFaultTypeSelectedListener, and dismisses the popup.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.bean.InspectionCycle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class InsCyclePopup extends BasePopupWindow {

    /**
     * A field initializer, so by Java's order it runs once super(context) has returned, before the
     * constructor body sets up the layout manager and divider.
     */
    private final RecyclerView mRvInsCycle = findViewById(R.id.rv_ins_cycle);

    private List<InspectionCycle> mData;
    private final BaseQuickAdapter<InspectionCycle, BaseViewHolder> mAdapter;

    private OnCycleSelectedListener mListener;

    public InsCyclePopup(Context context) {
        super(context);

        mRvInsCycle.setLayoutManager(new LinearLayoutManager(context));
        mRvInsCycle.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        final List<InspectionCycle> inspectionCycles = Arrays.asList(InspectionCycle.values());

        // The constants are copied into an ArrayList because Arrays.asList returns a fixed-size
        // view that would reject add or remove calls on the adapter's list.
        mAdapter = new BaseQuickAdapter<InspectionCycle, BaseViewHolder>(R.layout.k_item_popup_text, new ArrayList<>(inspectionCycles)) {
            @Override
            protected void convert(BaseViewHolder helper, InspectionCycle item) {
                helper.setText(R.id.tv_popup_name, item.mName);
            }
        };
        mAdapter.bindToRecyclerView(mRvInsCycle);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the adapter's list, which holds the constants in values() order
            // unless that list is changed later.
            InspectionCycle cycle = mAdapter.getData().get(position);
            if (mListener != null) mListener.onSelected(cycle);
            dismiss();
        });

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_ins_cycle);
    }

    public void setOnFaultTypeSelectedListener(OnCycleSelectedListener listener) {
        mListener = listener;
    }

    public interface OnCycleSelectedListener {
        void onSelected(InspectionCycle cycle);
    }
}
