/*
 * Binds EventUserBean entries to rows of the event_manager_item_account layout, showing each
 * user's name and showing the handler marker only for users whose handled flag is true.
 */
package com.obdafen.eventmanager_module.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.eventmanager_module.R;
import com.obdafen.eventmanager_module.bean.EventUserBean;

/**
 * 物业人员Adapter
 */
public class EventAllocaionAdapter extends BaseQuickAdapter<EventUserBean, BaseViewHolder> {

    public EventAllocaionAdapter() {
        super(R.layout.event_manager_item_account);
    }

    @Override
    protected void convert(BaseViewHolder helper, EventUserBean item) {
        // Visibility is set in both branches so that a recycled row does not keep the marker from
        // an earlier user.
        if(item.handled){
            helper.setVisible(R.id.event_manager_item_handler_tv,true);
        }else{
            helper.setVisible(R.id.event_manager_item_handler_tv,false);
        }
        helper.setText(R.id.event_manager_item_alloation_name,item.name);
    }
}
