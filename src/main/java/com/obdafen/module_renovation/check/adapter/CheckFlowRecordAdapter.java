/*
 * Binds each approval entry to a row that shows its status text at size 16 with the time, the
 * approver's name, the explanation and a result icon chosen from the numeric status.
 */
package com.obdafen.module_renovation.check.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.module_renovation.R;
import com.obdafen.module_renovation.check.bean.DecoratePollingCheckSpList;
import com.obdafen.module_renovation.check.view.ItemMenuView;

import java.util.List;

public class CheckFlowRecordAdapter extends BaseQuickAdapter<DecoratePollingCheckSpList, BaseViewHolder> {
    public CheckFlowRecordAdapter(List<DecoratePollingCheckSpList> data) {
        super(R.layout.renovation_item_check_flow_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DecoratePollingCheckSpList item) {
        ItemMenuView v_state = (ItemMenuView)helper.getView(R.id.check_flow_state);
        ItemMenuView v_man = (ItemMenuView)helper.getView(R.id.check_flow_man);
        ItemMenuView v_remark = (ItemMenuView)helper.getView(R.id.check_flow_remark);
        ImageView v_icon = helper.getView(R.id.result_icon);

        v_state.setLeftTextAndSize(item.getSpStatusText(),16);
        v_state.setRightText(item.getSpTime());
        v_man.setLeftText(item.getSpName());
        v_remark.setLeftText(item.getSpExplain());
        // Status 1 shows the pass icon and 2 the no-pass icon. Any other value clears the
        // ImageView.
        if(item.getSpStatus() == 1){
            v_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.renovation_polling_record_pass));
        }else if(item.getSpStatus() == 2){
            v_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.renovation_polling_record_no_pass));
        }else{
            v_icon.setImageDrawable(null);
        }
    }
}
