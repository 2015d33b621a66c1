package com.dornemex.re.housekeeper.improve.mine.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.mine.bean.ProjectBean;

/**
 * The breadcrumb trail of the project tree; every crumb but the last has an arrow after it.
 */
public class ProjectGuideRvAdapter extends BaseQuickAdapter<ProjectBean, BaseViewHolder> {

    public ProjectGuideRvAdapter() {
        super(R.layout.k_item_project_guide);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectBean item) {
        helper.setText(R.id.tv_guide_name, item.name);
        helper.setTextColor(R.id.tv_guide_name, mContext.getResources().getColor(
                item.isLast ? R.color.k_color_item_title_3 : R.color.k_green));
        helper.setVisible(R.id.iv_guide_arrow, !item.isLast);
    }
}
