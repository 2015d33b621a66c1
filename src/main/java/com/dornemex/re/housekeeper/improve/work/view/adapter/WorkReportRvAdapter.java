/*
 * Adapter for the work report list: each MenuBean becomes one k_item_work_report_list row that
 * shows its remote icon, its name and its description. WorkReportActivity keeps the same list and
 * reads it by position when a row is tapped.
 */
package com.dornemex.re.housekeeper.improve.work.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.work.bean.MenuBean;
import com.dornemex.re.housekeeper.utils.ConstantUtil;

import java.util.List;

public class WorkReportRvAdapter extends BaseQuickAdapter<MenuBean, WorkReportRvAdapter.ViewHolder> {

    public WorkReportRvAdapter(List<MenuBean> data) {
        super(R.layout.k_item_work_report_list, data);
    }

    @Override
    protected void convert(ViewHolder helper, MenuBean item) {
        // item.icon is a path relative to the server root, so it is appended to
        // ConstantUtil.getNET_URL() before Glide loads it into the row's ImageView.
        Glide.with(mContext).load(ConstantUtil.getNET_URL() + item.icon).into(helper.mIvWorkReport);
        helper.mTvWorkReportTitle.setText(item.name);
        helper.mTvWorkReportDesc.setText(item.desription);
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_work_report)
        ImageView mIvWorkReport;
        @BindView(R.id.tv_work_report_title)
        TextView mTvWorkReportTitle;
        @BindView(R.id.tv_work_report_desc)
        TextView mTvWorkReportDesc;


        public ViewHolder(View view) {
            super(view);
            // Fills the three fields through WorkReportRvAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }

}
