/*
 * Lists account roles and shows each RolesBean's name in item_account_user_layout. No data is
 * passed here, so rows come only from data later given to the base adapter.
 */
package com.obdafen.estate.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.userinfo.AccountBean;

public class UserAccountAdapter extends BaseQuickAdapter<AccountBean.RolesBean, BaseViewHolder> {

    public UserAccountAdapter() {
        super(R.layout.item_account_user_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountBean.RolesBean accountBean) {
        helper.setText(R.id.item_account_text, accountBean.getName());
    }
}
