/*
 * Generic row binder that shows either a door device, with an online or offline icon and its name,
 * or a plain string in R.id.title. It registers R.id.item so that taps reach the owning screen's
 * child-click listener.
 */
package com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.net.vo.OuterDoors;

import java.util.List;

public class BaseSimpleListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseSimpleListAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        if (item instanceof OuterDoors.Door) {
            OuterDoors.Door door = (OuterDoors.Door) item;
            int isLogin = door.getIsLogin();
            String name = door.getMachineName();
            // An empty machine name falls back to the device name.
            if (TextUtils.isEmpty(name)) {
                name = door.getDeviceName();
            }
            // Only isLogin 0 and 1 set an icon; any other value leaves whatever image the recycled
            // row showed last.
            if (isLogin==0) {
                holder.setImageResource(R.id.icon, R.drawable.icon_history_callto_offline);
            }else if (isLogin==1) {
                holder.setImageResource(R.id.icon, R.drawable.icon_history_callto_online);
            }
            holder.setText(R.id.title, name);
        }else if (item instanceof String) {
            holder.setText(R.id.title, (String) item);
        }
        holder.addOnClickListener(R.id.item);
    }
}
