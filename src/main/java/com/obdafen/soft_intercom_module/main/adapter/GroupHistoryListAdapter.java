/*
 * Lists a group's talk records, showing each record's name and its formatted creation time, and
 * shows at most five rows.
 */
package com.obdafen.soft_intercom_module.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.soft_intercom_module.R;
import com.obdafen.soft_intercom_module.network.bean.SoftGroupListBean;

public class GroupHistoryListAdapter extends BaseQuickAdapter<SoftGroupListBean.GroupListBean.RecordListBean, BaseViewHolder> {

    public GroupHistoryListAdapter() {
        super(R.layout.soft_item_dialog_soft_history_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SoftGroupListBean.GroupListBean.RecordListBean listBean) {

        baseViewHolder.setText(R.id.soft_history_name, listBean.getName());

        // DateUtils.format turns the record's createTime into display text.
        baseViewHolder.setText(R.id.soft_history_time, DateUtils.format(listBean.getCreateTime()));

    }

    @Override
    public int getItemCount() {
        // Example: eight records show rows 0 to 4; three records show all three.
        if (super.getItemCount() > 5) {
            return 5;
        } else {
            return super.getItemCount();
        }

    }
}
