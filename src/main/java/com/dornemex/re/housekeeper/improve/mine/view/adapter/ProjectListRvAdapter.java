/*
 * Binds one level of the project tree to rows showing each project's name, with an arrow on the
 * projects that can be opened to a deeper level.
 */
package com.dornemex.re.housekeeper.improve.mine.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.mine.bean.ProjectBean;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;

/**
 * The projects of one level of the tree; a project with children shows an arrow.
 */
public class ProjectListRvAdapter extends BaseQuickAdapter<ProjectBean, BaseViewHolder> {

    public ProjectListRvAdapter() {
        // Each row uses the k_item_project_list layout.
        super(R.layout.k_item_project_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectBean item) {
        helper.setText(R.id.tv_project_name, item.name);
        // A project with an empty child list has no arrow, marking a leaf that can be switched to.
        helper.setVisible(R.id.iv_project_arrow, !ListUtils.isEmpty(item.child));
    }
}
