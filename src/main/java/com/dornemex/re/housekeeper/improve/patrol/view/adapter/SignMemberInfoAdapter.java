/*
 * Lists recent sign-in records, with each row showing the sign time, employee name and name text
 * from a ResultListBean; rows have no click handling.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.RecentSignatureInfoBean;

/**
 *  [最近签到记录信息适配器]
 */
public class SignMemberInfoAdapter extends BaseSingleRecycleViewAdapter<RecentSignatureInfoBean.ResultListBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_sign_member_info;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        RecentSignatureInfoBean.ResultListBean resultListBean = list.get(position);
        // Null values show as empty text through the holder's setText.
        holder.setText(R.id.tv_time, resultListBean.getSignInTime());
        holder.setText(R.id.tv_name, resultListBean.getEmpName());
        holder.setText(R.id.tv_address, resultListBean.getName());
    }
}
