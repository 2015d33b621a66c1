/*
 * Binds one call-history entry per row: the formatted contact time, a display name, and an icon
 * and name color that depend on the call's direction. R.id.history_item is registered as a
 * clickable child, so the hosting screen gets taps through its child-click listener.
 */
package com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.net.vo.VideoHistoryVo;
import com.obdafen.qcloudsdk.utils.DateUtils;
import com.obdafen.qcloudsdk.utils.StringUtils;

import java.util.List;

public class ContactHistoryAdapter extends BaseQuickAdapter<VideoHistoryVo.Item, BaseViewHolder> {

    public ContactHistoryAdapter(int layoutResId, List<VideoHistoryVo.Item> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert (BaseViewHolder holder, VideoHistoryVo.Item item) {
        holder.setText(R.id.time, DateUtils.parseDateTime(item.getContactTime()));
        holder.addOnClickListener(R.id.history_item);
        // Entries whose uid contains "staffweb" show the fixed customer-service label instead of
        // their own name.
        if(item.getUid().contains("staffweb")){
            holder.setText(R.id.name,"客服中心");

        }else{
            holder.setText(R.id.name,item.getName().trim());
        }
        String callType = item.getCallType();
        // A recycled row keeps the previous entry's icon and color unless they are reset here.
        holder.setTextColor(R.id.name, Color.parseColor("#3E3E3E"));
        holder.setImageDrawable(R.id.icon, null);
        // Outgoing calls ("calling") get the call-to icon whatever their type; every other call
        // type is sorted by getType.
        if (callType.equals("calling")) {
            holder.setTextColor(R.id.name, Color.parseColor("#3E3E3E"));
            holder.setImageResource(R.id.icon, R.drawable.icon_history_callto);
        } else {
            if (!StringUtils.isEmpty(item.getType())) {
                // Type "1" is an incoming call, and "2" and "0" are shown as hung up, in red. Any
                // other type, or an empty one, keeps the dark default color and the cleared icon
                // set just above.
                switch (item.getType()) {
                    case "1"://呼入
                        holder.setTextColor(R.id.name, Color.parseColor("#3E3E3E"));
                        holder.setImageResource(R.id.icon, R.drawable.icon_history_callin);
                        break;
                    case "2"://挂断
                    case "0":
                        holder.setTextColor(R.id.name, Color.RED);
                        holder.setImageResource(R.id.icon, R.drawable.icon_history_hangup);
                        break;
                }
            }

        }
    }
}
