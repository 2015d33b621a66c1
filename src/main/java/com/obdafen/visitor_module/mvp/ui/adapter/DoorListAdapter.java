/*
 * Binds VisitorDoorAuthorizeVo items to door-name chips through BaseQuickAdapter and counts the
 * selected ones. convert paints a chip white-on-blue when its item is selected and gray-outlined
 * otherwise, while getSelectorCount scans the adapter's current data and keeps the selected items
 * in selectorData.
 */
package com.obdafen.visitor_module.mvp.ui.adapter;

import android.content.res.Resources;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.visitor_module.R;
import com.obdafen.visitor_module.bean.VisitorDoorAuthorizeVo;

import java.util.ArrayList;
import java.util.List;

public class DoorListAdapter extends BaseQuickAdapter<VisitorDoorAuthorizeVo, BaseViewHolder> {

    /**
     * Rebuilt by each getSelectorCount call; holds the selected items found by the latest scan.
     */
    List<VisitorDoorAuthorizeVo> selectorData = new ArrayList<>();
    private Resources resources;

    public DoorListAdapter(List<VisitorDoorAuthorizeVo> data,Resources resources) {
        super(R.layout.visitor_item_door_name, data);
        this.resources=resources;
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitorDoorAuthorizeVo item) {

        helper.setText(R.id.vi_door_name_tv, item.getDoorName());
        if (item.isSelected()) {
            helper.setTextColor(R.id.vi_door_name_tv, resources.getColor(R.color.common_white));
            helper.setBackgroundRes(R.id.vi_door_name_tv, R.drawable.visitor_bg_blue_6t);
        } else {
            helper.setTextColor(R.id.vi_door_name_tv, resources.getColor(R.color.common_ffd8));
            helper.setBackgroundRes(R.id.vi_door_name_tv, R.drawable.visitor_bg_stoke_gray_6t);
        }
    }

    /**
     * Clearing first keeps repeated calls from stacking duplicates; e.g. with five doors of which
     * two are selected, every call leaves those two in selectorData and returns 2.
     */
    public int getSelectorCount() {

        selectorData.clear();
        List<VisitorDoorAuthorizeVo> data = getData();
        for (int i = 0; i < data.size(); i++) {

            VisitorDoorAuthorizeVo vo = data.get(i);
            if (vo.isSelected()) {
                selectorData.add(vo);
            }
        }

        return selectorData.size();
    }
}
