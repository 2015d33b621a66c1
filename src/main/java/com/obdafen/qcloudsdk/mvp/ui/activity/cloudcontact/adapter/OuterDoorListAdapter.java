/*
 * Binds one door device per row with its online-state icon, its name and its path name, or a plain
 * string in the name view. It registers R.id.door_list_item as the clickable child. For devices,
 * the name view's height is set per row, so a name with no path name fills the row.
 */
package com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.net.vo.OuterDoors;

import java.util.List;

public class OuterDoorListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public OuterDoorListAdapter(int layoutResId, List<T> data) {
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
            String roadAddress = door.getPathName();
            // Values other than 0 and 1 set no icon, so the row keeps the one it had before it was
            // recycled.
            if(isLogin==0){
                holder.setImageResource(R.id.icon, R.drawable.icon_history_callto_offline);
            }else if(isLogin==1){
                holder.setImageResource(R.id.icon, R.drawable.icon_history_callto_online);
            }
            holder.setText(R.id.name, name);
            holder.setText(R.id.road_address, roadAddress);
            View view = holder.getView(R.id.name);
            // MATCH_PARENT makes the name fill the row height when there is no path name. With one
            // it wraps its text, the height the row layout (item_door_list_text_button) gives it.
            view.getLayoutParams().height = TextUtils.isEmpty(roadAddress)
                    ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            // Changing the existing LayoutParams in place takes effect only after a new layout
            // pass, which this requests.
            view.requestLayout();
        }else if (item instanceof String) {
            holder.setText(R.id.name, (String) item);
        }
        holder.addOnClickListener(R.id.door_list_item);
    }
}
