/*
 * Fills each item_channel_info row with a user's name and a call icon that shows whether the user
 * is logged in. The icon is made visible on every bind. Any nonzero isLogin gives the enabled
 * icon, and zero gives the disabled one.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.estate.R;

public class HKRoleAdapter extends BaseQuickAdapter<HKRoleUsersVo.User, BaseViewHolder> {

    public HKRoleAdapter() {
        super(R.layout.item_channel_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, HKRoleUsersVo.User item) {
        helper.setText(R.id.ch_name_tv, item.name);
        helper.setVisible(R.id.ch_delete_iv, true);
        if (item.isLogin != 0) {
            helper.setImageResource(R.id.ch_delete_iv, R.drawable.hk_call_enable);
        } else {
            helper.setImageResource(R.id.ch_delete_iv, R.drawable.hk_call_disable);
        }
    }
}
