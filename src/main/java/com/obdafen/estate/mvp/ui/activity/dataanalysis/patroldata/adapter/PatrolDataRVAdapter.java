/*
 * Lists pie-chart items as item_patrol_data rows, each showing the item's name, its value as a
 * whole number and a colour marker. It can serve as a legend beside an XPieView fed the same
 * items.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.XPieView;

import java.util.List;

public class PatrolDataRVAdapter extends BaseQuickAdapter<XPieView.XPieItem, BaseViewHolder> {
    public PatrolDataRVAdapter(List<XPieView.XPieItem> data) {
        super(R.layout.item_patrol_data, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XPieView.XPieItem item) {
        helper.setText(R.id.patrol_data_name, item.getName());
        // The cast truncates toward zero, so a value of 12.9 shows as "12".
        helper.setText(R.id.patrol_data_count, String.valueOf((int) item.getValue()));
        // The item's colour is used as a colour resource id and resolved to a colour value before
        // being painted on the marker view.
        helper.setBackgroundColor(R.id.patrol_data_mark, mContext.getResources().getColor(item.getColor()));
    }
}
