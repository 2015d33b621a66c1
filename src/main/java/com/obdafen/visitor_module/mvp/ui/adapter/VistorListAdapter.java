/*
 * Shows each MasterHouseInfoVo as a single gray text row holding its name, using the shared
 * item_simple_gray_text layout.
 */
package com.obdafen.visitor_module.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.visitor_module.R;
import com.obdafen.visitor_module.bean.MasterHouseInfoVo;

import java.util.List;

public class VistorListAdapter extends BaseQuickAdapter<MasterHouseInfoVo, BaseViewHolder> {
    public VistorListAdapter(List<MasterHouseInfoVo> data) {
        super(R.layout.item_simple_gray_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MasterHouseInfoVo item) {
        helper.setText(R.id.item_simple_gray_tv, item.name);
    }
}
