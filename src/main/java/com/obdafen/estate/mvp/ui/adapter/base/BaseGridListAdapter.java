/*
 * Acts as a generic grid adapter, but only OuterDeviceVo.Device items are drawn, and cells for any
 * other item type are left untouched. For a device, it shows a status label chosen from isLogin,
 * an icon chosen by type, and the machine name.
 */
package com.obdafen.estate.mvp.ui.adapter.base;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.contact.OuterDeviceVo;

import java.util.List;

public class BaseGridListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseGridListAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (item instanceof OuterDeviceVo.Device) {
            helper.setVisible(R.id.status, true);
            OuterDeviceVo.Device device = (OuterDeviceVo.Device) item;
            int isLogin = device.getIsLogin();
            // isLogin 1 shows 在线, -9 clears the label, and any other value, such as 0, shows 离线.
            if (isLogin == 1) {
                helper.setText(R.id.status, "在线");
            } else if (isLogin == -9) {
                helper.setText(R.id.status, "");
            } else {
                helper.setText(R.id.status, "离线");
            }
            int type = device.getType();
            // Types 0, 1 and 2 pick one of three icons. Any other type sets resource 0, which
            // clears the image instead of keeping the recycled one.
            switch (type) {
                case 0:
                    helper.setImageResource(R.id.icon, R.drawable.icon_outer_device_offline);
                    break;
                case 1:
                    helper.setImageResource(R.id.icon, R.drawable.icon_outer_wall_device);
                    break;
                case 2:
                    helper.setImageResource(R.id.icon, R.drawable.icon_outer_door_device);
                    break;
                default:
                    helper.setImageResource(R.id.icon, 0);
                    break;
            }
            helper.setText(R.id.title, device.getMachineName());
        }
    }
}
