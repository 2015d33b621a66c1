/*
 * Binds machine warning rows, showing each row's alarm type and alarm time as given.
 */
package com.obdafen.estate.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.MachineWarningVo;

import java.util.List;

public class CurWarningAdapter extends BaseQuickAdapter<MachineWarningVo.Rows, BaseViewHolder> {

    public CurWarningAdapter(List<MachineWarningVo.Rows> data) {
        super(R.layout.item_cur_warn, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MachineWarningVo.Rows item) {
        helper.setText(R.id.item_text_tv, item.AlarmType);
        helper.setText(R.id.item_time_tv,item.Alarmtime);
        // The machine label is always the same string resource, not a field of the row.
        helper.setText(R.id.item_machine_tv, R.string.common_low_room);
    }
}
