/*
 * Shows missed sign-in records, one row per DataListBean, with task time, member and point name,
 * plus a feedback status chosen by whether the feedback text is empty. Tapping the row passes the
 * view, the position and the item to the shared click listener.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import android.text.TextUtils;
import android.view.View;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.LeakSignBean;

/**
 *  [漏签信息]
 */
public class LeakSignInfoAdapter extends BaseSingleRecycleViewAdapter<LeakSignBean.DataListBean> {
    @Override
    public int getLayoutId() {
        return R.layout.k_item_leak_info_sign;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        LeakSignBean.DataListBean dataListBean = list.get(position);
        holder.setText(R.id.tv_leak_task_time, dataListBean.getSeqTime());
        holder.setText(R.id.tv_leak_member, dataListBean.getEmpName());
        holder.setText(R.id.tv_leak_address, dataListBean.getPointName());
        // With empty feedback, the unfeedback label shows and the other label is hidden with
        // INVISIBLE, which keeps its space in the row. With non-empty feedback, the unfeedback
        // label is removed with GONE.
        holder.getView(R.id.tv_unfeedback_status).setVisibility(TextUtils.isEmpty(dataListBean.getFeedback()) ? View.VISIBLE : View.GONE);
        holder.getView(R.id.tv_feedback_status).setVisibility(TextUtils.isEmpty(dataListBean.getFeedback()) ? View.INVISIBLE : View.VISIBLE);
        holder.addClickListener(R.id.ll_leak_info, view -> {
            if (mAdapterClickListener != null){
                mAdapterClickListener.onClicked(view, (Integer) view.getTag(), list.get((Integer) view.getTag()));
            }
        }, position);
    }
}
