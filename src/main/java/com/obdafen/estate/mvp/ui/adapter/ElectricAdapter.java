package com.obdafen.estate.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.MTypeVo;

import java.util.List;

public class ElectricAdapter extends BaseQuickAdapter<MTypeVo.MDeviceVo, BaseViewHolder> {
    public ElectricAdapter(List<MTypeVo.MDeviceVo> data) {
        super(R.layout.item_electric, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MTypeVo.MDeviceVo item) {
        // Text and background are set on every bind, as a recycled row may have shown another device.
        helper.setText(R.id.electric_name_tv, item.deviceName);
        helper.setBackgroundRes(R.id.btn_back_iv, R.drawable.btn_selector);

    }
}
