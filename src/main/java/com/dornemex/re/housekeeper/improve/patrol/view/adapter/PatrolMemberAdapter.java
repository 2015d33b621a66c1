/*
 * Lists patrol members with name, department and status text. A tap anywhere on the row goes to
 * the shared click listener with the row's position and its PatrolMemberInfoBean.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolMemberInfoBean;

/**
 *  [巡更人信息适配器]
 */
public class PatrolMemberAdapter extends BaseSingleRecycleViewAdapter<PatrolMemberInfoBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_patrol_member_info;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        PatrolMemberInfoBean memberInfoBean = list.get(position);
        holder.setText(R.id.tv_member_name, memberInfoBean.getName());
        holder.setText(R.id.tv_member_station, memberInfoBean.getDepartment());
        holder.setText(R.id.tv_status, memberInfoBean.getStatus());
        holder.addClickListener(R.id.ll_patrol_member_info, view -> {
            if (mAdapterClickListener != null){
                // The position is read from the tag set by addClickListener at bind time, and the
                // item is looked up again in the current list.
                mAdapterClickListener.onClicked(view, (Integer) view.getTag(), list.get((Integer) view.getTag()));
            }
        }, position);
    }
}
