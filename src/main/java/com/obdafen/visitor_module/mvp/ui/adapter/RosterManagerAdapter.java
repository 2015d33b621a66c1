/*
 * Binds roster entries into rows showing the name, certificate type and number, and the remark
 * after a localized label. Each row also has a change button whose clicks go to the adapter's
 * child-click listener.
 */
package com.obdafen.visitor_module.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.visitor_module.R;
import com.obdafen.visitor_module.bean.RosterList;

import java.util.List;

public class RosterManagerAdapter extends BaseQuickAdapter<RosterList.RosterListVo, BaseViewHolder> {

    public RosterManagerAdapter(List<RosterList.RosterListVo> data) {
        super(R.layout.visitor_item_roster_manager, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RosterList.RosterListVo item) {
        // Concatenating with an empty string shows a null name as the text "null" instead of
        // passing null to setText.
        helper.setText(R.id.item_ro_name, "" + item.name);
        helper.setText(R.id.item_ro_num, item.certificateType + "：" + item.cetificateNo);
        helper.setText(R.id.item_ro_content, mContext.getResources().getString(R.string.common_detail_colon) + item.remark);
        helper.addOnClickListener(R.id.item_detail_change);
        // The change button is made visible when the item's type equals the common_list_black
        // string.
        if (mContext.getResources().getString(R.string.common_list_black).equals((item.type))) {
            helper.setVisible(R.id.item_detail_change, true);
        }
    }
}
