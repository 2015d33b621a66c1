/*
 * Binds ISC list entries to a name and a check mark, and setCheck keeps at most one entry checked.
 */
package com.obdafen.estate.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.IscBean;

import java.util.List;

public class ISCListAdapter extends BaseQuickAdapter<IscBean.ListBean, BaseViewHolder> {

    public ISCListAdapter() {
        super(R.layout.item_hk_project);
    }

    /**
     * Checks only the given position, unchecks the rest, then redraws all rows. For example,
     * setCheck(1) on three entries leaves only the second checked, and a position outside the
     * list, such as -1, unchecks all of them.
     */
    public void setCheck(int position) {
        List<IscBean.ListBean> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (i == position) {
                data.get(i).setChecked(true);
            } else {
                data.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, IscBean.ListBean item) {

        helper.setText(R.id.project_tv, item.getName());
        if (item.isChecked) {
            helper.setVisible(R.id.pro_select_iv, true);
        } else {
            helper.setVisible(R.id.pro_select_iv, false);
        }
    }
}
