/*
 * Binds one room per row: its name and a switch image that shows whether do-not-disturb is on. The
 * switch is registered as a clickable child so that NoDisturbActivity can toggle it.
 */
package com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.net.vo.RoomInfoVo;

import java.util.List;

public class NoDisturbRvAdapter extends BaseQuickAdapter<RoomInfoVo.Item, BaseViewHolder> {

    public NoDisturbRvAdapter(int layoutResId, List<RoomInfoVo.Item> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInfoVo.Item item) {
        helper.setText(R.id.user_info_cloud_proname,item.getName());
        // Only 1 shows the open image; 0 and every other value show it closed.
        if (item.getNotdisturb()==0){
            helper.setImageResource(R.id.user_info_cloud_switch,R.drawable.user_info_cloud_close);
        }else if (item.getNotdisturb() == 1){
            helper.setImageResource(R.id.user_info_cloud_switch,R.drawable.user_info_cloud_open);
        }else{
            helper.setImageResource(R.id.user_info_cloud_switch,R.drawable.user_info_cloud_close);
        }
        // Registering the switch here is what makes onItemChildClick fire for it.
        helper.addOnClickListener(R.id.user_info_cloud_switch);

    }
}
