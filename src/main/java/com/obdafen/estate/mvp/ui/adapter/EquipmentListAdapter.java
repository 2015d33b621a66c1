/*
 * Binds equipment entries to a title and an icon.
 */
package com.obdafen.estate.mvp.ui.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.EquipmentBean;

public class EquipmentListAdapter extends BaseQuickAdapter<EquipmentBean, BaseViewHolder> {

    public EquipmentListAdapter() {
        super(R.layout.item_equipment_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, EquipmentBean item) {
        helper.setText(R.id.equipment_title,item.getTitle());
        // getImgAddress is used as a drawable resource id resolved through the context, not as a
        // file path or URL.
        helper.setImageDrawable(R.id.equipment_icon, ContextCompat.getDrawable(mContext,item.getImgAddress()));
    }
}
