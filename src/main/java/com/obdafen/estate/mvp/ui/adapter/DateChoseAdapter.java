/*
 * Binds date choices, each with its time text, a selected or unselected mark from getChose, and a
 * divider. The divider is hidden only on the row whose bound position equals the last index, so
 * with three dates position 2 hides it. When the list grows, the old last row must be redrawn for
 * its divider to return.
 */
package com.obdafen.estate.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.DateChoseBean;

public class DateChoseAdapter extends BaseQuickAdapter<DateChoseBean, BaseViewHolder> {

    public DateChoseAdapter() {
        super(R.layout.item_status_today);
    }

    @Override
    protected void convert(BaseViewHolder helper, DateChoseBean item) {
        helper.setText(R.id.item_status_today, item.getTime());
        if (item.getChose()) {
            helper.setImageResource(R.id.item_status_gou, R.drawable.icon_choose_date_selected);
        } else {
            helper.setImageResource(R.id.item_status_gou, R.drawable.icon_choose_date_unselected);
        }
        // 最后一项隐藏线
        helper.setVisible(R.id.item_status_line, helper.getAdapterPosition() != getData().size() - 1);
    }
}
