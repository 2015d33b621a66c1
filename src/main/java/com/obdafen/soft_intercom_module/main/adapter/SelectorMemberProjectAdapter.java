/*
 * Lists projects by name, one soft_item_selector_member_project row each, reading the name field
 * of User.Project directly.
 */
package com.obdafen.soft_intercom_module.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.bean.User;
import com.obdafen.soft_intercom_module.R;

public class SelectorMemberProjectAdapter extends BaseQuickAdapter<User.Project, BaseViewHolder> {

    public SelectorMemberProjectAdapter() {
        super(R.layout.soft_item_selector_member_project);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, User.Project item) {

        baseViewHolder.setText(R.id.item_selector_project_name, item.name);
    }
}
