/*
 * Lists patrol points by name and wires three views of each row to the same click listener: the
 * row container, the name and the enter icon. The listener gets the tapped view, so it can tell
 * the three apart by id while getting the same position and PatrolPointBean.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolPointBean;

/**
 *  [巡更点适配器]
 */
public class PatrolPointAdapter extends BaseSingleRecycleViewAdapter<PatrolPointBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_report_patrol_point;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        PatrolPointBean patrolPointBean = list.get(position);
        holder.setText(R.id.tv_point_name, patrolPointBean.getName());
        // The three handlers are identical; only the view passed to onClicked differs.
        holder.addClickListener(R.id.ll_point, view -> {
            if (mAdapterClickListener != null){
                mAdapterClickListener.onClicked(view, (Integer) view.getTag(), list.get((Integer) view.getTag()));
            }
        }, position);
        holder.addClickListener(R.id.tv_point_name, view -> {
            if (mAdapterClickListener != null){
                mAdapterClickListener.onClicked(view, (Integer) view.getTag(), list.get((Integer) view.getTag()));
            }
        }, position);
        holder.addClickListener(R.id.iv_point_enter, view -> {
            if (mAdapterClickListener != null){
                mAdapterClickListener.onClicked(view, (Integer) view.getTag(), list.get((Integer) view.getTag()));
            }
        }, position);
    }
}
