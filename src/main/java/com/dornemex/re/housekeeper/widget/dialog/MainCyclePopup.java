/*
 * A popup listing every MaintenanceCycle constant by its mName, in declaration order, reusing the
 * popup_ins_cycle layout and its rv_ins_cycle list. Tapping a row passes that constant to the
 * optional listener and dismisses the popup.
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
import com.dornemex.re.housekeeper.improve.common.bean.MaintenanceCycle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class MainCyclePopup extends BasePopupWindow {

    /**
     * A field initializer, so by Java's order it runs after super(context) returns and before the
     * constructor body configures the list.
     */
    private final RecyclerView mRvMainCycle = findViewById(R.id.rv_ins_cycle);

    private List<MaintenanceCycle> mData;
    private final BaseQuickAdapter<MaintenanceCycle, BaseViewHolder> mAdapter;

    private OnCycleSelectedListener mListener;

    public MainCyclePopup(Context context) {
        super(context);

        mRvMainCycle.setLayoutManager(new LinearLayoutManager(context));
        mRvMainCycle.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        final List<MaintenanceCycle> maintenanceCycles = Arrays.asList(MaintenanceCycle.values());
        // The copy gives the adapter a resizable list; the list from Arrays.asList is fixed-size
        // and throws on add or remove.
        final ArrayList<MaintenanceCycle> maintenanceCyclesArray = new ArrayList<>(maintenanceCycles);

        mAdapter = new BaseQuickAdapter<MaintenanceCycle, BaseViewHolder>(R.layout.k_item_popup_text, maintenanceCyclesArray) {
            @Override
            protected void convert(BaseViewHolder helper, MaintenanceCycle item) {
                helper.setText(R.id.tv_popup_name, item.mName);
            }
        };
        mAdapter.bindToRecyclerView(mRvMainCycle);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the adapter's list, so unless that list changes later, the tapped
            // row maps straight to the constant at that index in values().
            MaintenanceCycle cycle = mAdapter.getData().get(position);
            if (mListener != null) mListener.onSelected(cycle);
            dismiss();
        });

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_ins_cycle);
    }

    public void setOnCycleSelectedListener(OnCycleSelectedListener listener) {
        mListener = listener;
    }

    public interface OnCycleSelectedListener {
        void onSelected(MaintenanceCycle cycle);
    }
}
