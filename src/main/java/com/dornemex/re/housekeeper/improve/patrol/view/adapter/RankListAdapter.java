/*
 * Shows sign-in members as ranked rows. The place is taken from the row position, not from the
 * bean, and the count is formatted through a string resource.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import android.content.Context;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureMemberInfoBean;

/**
 * The sign-in ranking: place, name and number of sign-ins.
 */
public class RankListAdapter extends BaseSingleRecycleViewAdapter<SignatureMemberInfoBean> {
    private final Context mContext;

    public RankListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.k_item_sign_rank;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        SignatureMemberInfoBean bean = list.get(position);
        // The place is derived from position, so the list must already be sorted: item 0 shows 1,
        // and item 2 shows 3.
        holder.setText(R.id.tv_rank_no, String.valueOf(position + 1));
        holder.setText(R.id.tv_rank_name, bean.getEmpName());
        // The count fills the k_sign_rank_count format string with the bean's value.
        holder.setText(R.id.tv_rank_count, mContext.getString(R.string.k_sign_rank_count, bean.getSignCount()));
    }
}
