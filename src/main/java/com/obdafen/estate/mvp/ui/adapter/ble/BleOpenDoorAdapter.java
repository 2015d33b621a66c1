/*
 * Binds each door item to a list row, showing its name and switching the title's text color and
 * rounded background between a selected and an unselected look according to the item's isCheck
 * flag.
 */
package com.obdafen.estate.mvp.ui.adapter.ble;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.estate.R;

import java.util.List;

public class BleOpenDoorAdapter extends BaseQuickAdapter<MatchDoorVo.Door, BaseViewHolder> {

    public BleOpenDoorAdapter(int layoutResId, List<MatchDoorVo.Door> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchDoorVo.Door item) {
        // Text color and background are chosen by the same isCheck test, so they change together
        // each time a row is rebound.
        helper.setText(R.id.title, item.getDoorName())
                .setTextColor(R.id.title, mContext.getResources().getColor(item.isCheck ? R.color.text_white_color : R.color.text_gray_color))
                .setBackgroundRes(R.id.title, item.isCheck ? R.drawable.btn_blue_circle_15t_normal : R.drawable.common_btn_blue_circle_15t_disable);
    }
}
