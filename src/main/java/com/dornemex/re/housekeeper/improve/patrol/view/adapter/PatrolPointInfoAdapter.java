/*
 * Binds one patrol point task per row, choosing the icon, sign time, status text and colours from
 * the item's numeric status. Status 1 is waiting to sign, 2, 4 and 5 share the signed layout, and
 * 3 is a missed sign-in with a warning icon and no sign time. Each branch rewrites the views it
 * shows, so recycled rows do not keep values from an earlier item. No click handling is wired
 * here.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolWayBean;

/**
 *  [巡更点数据适配器]
 */
public class PatrolPointInfoAdapter extends BaseSingleRecycleViewAdapter<PatrolWayBean.PatrolLineTaskPointVoListBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_patrol_point_info;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        PatrolWayBean.PatrolLineTaskPointVoListBean patrolLineTaskPointVoListBean = list.get(position);
        // Views come through the holder's cache, so later binds of the same row skip findViewById.
        ImageView iv_sign_status = (ImageView) holder.getView(R.id.iv_sign_status);
        TextView tv_sign_time = (TextView) holder.getView(R.id.tv_sign_time);
        TextView tv_task_time = (TextView) holder.getView(R.id.tv_task_time);
        TextView tv_way_status = (TextView) holder.getView(R.id.tv_way_status);
        TextView tv_sign_status = (TextView) holder.getView(R.id.tv_sign_status);
        TextView tv_sign_member = (TextView) holder.getView(R.id.tv_sign_member);
        View iv_warm = holder.getView(R.id.iv_warm);
        // A status outside 1 to 5 matches no case, so the row keeps whatever its previous binding
        // set.
        switch (patrolLineTaskPointVoListBean.getStatus()) {
            case 1://待签
                iv_sign_status.setImageResource(R.drawable.sign_normal); //签到icon
                iv_warm.setVisibility(View.GONE); //红色警告icon
                // Visibility is set back here because a missed-sign row may have hidden this view
                // before it was recycled.
                tv_sign_time.setVisibility(View.VISIBLE); //巡检时间
                tv_sign_time.setTextColor(Color.parseColor("#666666"));
                tv_sign_time.setText("--");
                tv_task_time.setText(patrolLineTaskPointVoListBean.getSeqTime()); //计划签到时间
                tv_way_status.setText(patrolLineTaskPointVoListBean.getPatrolLineName());
                tv_sign_status.setText("--");
                tv_sign_status.setTextColor(Color.parseColor("#666666"));
                tv_sign_member.setText(patrolLineTaskPointVoListBean.getEmpName()); //巡更人
                tv_sign_member.setTextColor(Color.parseColor("#666666"));
                break;
            case 2://已签到
            case 4:
            case 5:
                iv_sign_status.setImageResource(R.drawable.sign);
                iv_warm.setVisibility(View.GONE);
                tv_sign_time.setVisibility(View.VISIBLE);
                String signTime = patrolLineTaskPointVoListBean.getSignInTime();
                if (!TextUtils.isEmpty(signTime)) {
                    // Keeps the text from two characters before the first colon up to the last
                    // colon. A value ending in 08:30:15 shows 08:30, and a value with a single
                    // colon, such as 08:30, leaves only 08.
                    tv_sign_time.setText(signTime.substring(signTime.indexOf(":") - 2, signTime.lastIndexOf(":")));
                    tv_sign_time.setTextColor(Color.parseColor("#4DB4A8"));
                }else {
                    tv_sign_time.setText("--");
                    tv_sign_time.setTextColor(Color.parseColor("#666666"));
                }
                tv_task_time.setText(patrolLineTaskPointVoListBean.getSeqTime());
                tv_way_status.setText(patrolLineTaskPointVoListBean.getPatrolLineName());
                tv_sign_status.setText("签到");
                tv_sign_status.setTextColor(Color.parseColor("#4DB4A8"));
                tv_sign_member.setText(patrolLineTaskPointVoListBean.getEmpName());
                tv_sign_member.setTextColor(Color.parseColor("#666666"));
                break;
            case 3://漏签
                iv_warm.setVisibility(View.VISIBLE);
                // Missed rows remove the sign time with GONE and show the warning icon instead.
                tv_sign_time.setVisibility(View.GONE);
                iv_sign_status.setImageResource(R.drawable.sign_leak);
                tv_task_time.setText(patrolLineTaskPointVoListBean.getSeqTime());
                tv_way_status.setText(patrolLineTaskPointVoListBean.getPatrolLineName());
                tv_sign_status.setText("漏签");
                tv_sign_status.setTextColor(Color.parseColor("#F67811"));
                tv_sign_member.setText(patrolLineTaskPointVoListBean.getEmpName());
                tv_sign_member.setTextColor(Color.parseColor("#666666"));
                break;
        }
    }
}
