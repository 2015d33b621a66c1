package com.obdafen.safetyevent_module.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.safetyevent_module.R;
import com.obdafen.safetyevent_module.vo.SafetyEventAccountVo;

import java.util.List;

/**
 * The accounts a safety event can be assigned to: each row the account's name, marked when the
 * account already handled the event.
 */
public class EventAllocaionAdapter extends BaseQuickAdapter<SafetyEventAccountVo.WyUsers, BaseViewHolder> {

    public EventAllocaionAdapter(List<SafetyEventAccountVo.WyUsers> data) {
        super(R.layout.event_manager_item_account, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SafetyEventAccountVo.WyUsers item) {
        helper.setVisible(R.id.event_manager_item_handler_tv, item.handled);
        helper.setText(R.id.event_manager_item_alloation_name, item.name);
    }
}
