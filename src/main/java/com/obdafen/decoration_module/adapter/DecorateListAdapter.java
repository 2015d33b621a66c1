/*
 * Binds decoration records to a caller-supplied layout with initial data. renovationState drives a
 * process_status badge: hidden for 1 and 2, blue "验收成功" for 3, red "验收失败" for 4. lastPatrolState
 * drives the dec_status label. The owner name and room path fill the remaining text views.
 */
package com.obdafen.decoration_module.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.bean.vo.DecorationListVo;
import com.obdafen.decoration_module.R;

import java.util.List;

public class DecorateListAdapter extends BaseQuickAdapter<DecorationListVo.Records, BaseViewHolder> {


    public DecorateListAdapter(int layoutResId, List<DecorationListVo.Records> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DecorationListVo.Records item) {
        int processStatus = item.renovationState;
        // A renovationState outside 1 to 4 matches no case and leaves process_status untouched. A
        // recycled row then keeps the previous record's badge.
        switch (processStatus) {
            case 1:
            case 2:
                helper.setVisible(R.id.process_status, false);
                break;
            case 3:
                helper.setVisible(R.id.process_status, true);
                helper.setText(R.id.process_status, "验收成功");
                helper.setTextColor(R.id.process_status, mContext.getResources().getColor(R.color.base_blue));
                helper.setBackgroundRes(R.id.process_status, R.drawable.border_stoke_corner_blue_5t);
                break;
            case 4:
                helper.setVisible(R.id.process_status, true);
                helper.setText(R.id.process_status, "验收失败");
                helper.setTextColor(R.id.process_status, mContext.getResources().getColor(R.color.red_e31939));
                helper.setBackgroundRes(R.id.process_status, R.drawable.border_stoke_corner_red_5t);
                break;
        }
        // lastPatrolState values 1 to 3 set dec_status. Any other value (0: not yet patrolled)
        // clears it, so a recycled row keeps no earlier record's label.
        int status = item.lastPatrolState;
        switch (status) {
            case 1:
                helper.setText(R.id.dec_status, "正常");
                break;
            case 2:
                helper.setText(R.id.dec_status, "一般违规");
                break;
            case 3:
                helper.setText(R.id.dec_status, "严重违规");
                break;
            default:
                helper.setText(R.id.dec_status, "");
                break;
        }

        // Uses plain string concatenation, so a null ownerName shows as "业主：null".
        helper.setText(R.id.name, "业主：" + item.ownerName);
        helper.setText(R.id.address, item.roomPath);
    }
}
