/*
 * Binds records into decorate_item_new_decorate_list rows. The list status fixed at construction
 * selects which time label and status widgets are filled. Only status 1 uses the patrol state and
 * the renovation-failure image.
 */
package com.obdafen.decoration_module.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.bean.vo.DecorationListVo;
import com.obdafen.decoration_module.R;

public class DecorationAdapter extends BaseQuickAdapter<DecorationListVo.Records, BaseViewHolder> {
    /**
     * Set once in the constructor and read on every bind, so one adapter instance serves a single
     * list status.
     */
    private int status;
    public DecorationAdapter(int status) {
        super(R.layout.decorate_item_new_decorate_list);
        this.status=status;
    }

    @Override
    protected void convert(BaseViewHolder helper, DecorationListVo.Records records) {

        helper.setText(R.id.item_decorate_name, records.getRoomPath());
        // Status 2 and 5 show the start time as the submission time. Status 1 shows the last
        // patrol time with status widgets, and 3, 6 and 7 show the start time as the latest
        // update. Any other status sets only the room path.
        switch (status){
           case 2:
           case 5:
               helper.setText(R.id.item_decorate_time, "提交时间：" + records.getStartTime());
               break;
           case 1:
               helper.setText(R.id.item_decorate_time, "最近巡检时间：" + records.getLastPatrolTime());
               helper.setVisible(R.id.item_decorate_status_text, true);
               // The image is shown only for renovationState 4 and is explicitly hidden otherwise,
               // so a recycled row never keeps a stale image.
               if (records.getRenovationState() == 4) {
                   helper.setVisible(R.id.item_decorate_status_img, true);
               } else {
                   helper.setVisible(R.id.item_decorate_status_img, false);
               }
               // 1 to 3 set both text and color. Other values clear only the text, leaving the
               // previous color on the view.
               int lastPatrolState =  records.getLastPatrolState();
               switch (lastPatrolState) {
                   case 1:
                       helper.setText(R.id.item_decorate_status_text, "正常");
                       helper.setTextColor(R.id.item_decorate_status_text,mContext.getResources().getColor(R.color.blue_ff2f8));
                       break;
                   case 2:
                       helper.setText(R.id.item_decorate_status_text, "一般违规");
                       helper.setTextColor(R.id.item_decorate_status_text,mContext.getResources().getColor(R.color.common_ffa20c));
                       break;
                   case 3:
                       helper.setText(R.id.item_decorate_status_text, "严重违规");
                       helper.setTextColor(R.id.item_decorate_status_text,mContext.getResources().getColor(R.color.common_red));
                       break;
                   default:
                       helper.setText(R.id.item_decorate_status_text, "");
                       break;
               }
               break;
           // Produces the same text as cases 3 and 6 below.
           case 7:
               helper.setText(R.id.item_decorate_time,"最近更新时间："+ records.getStartTime());
            break;
            case 3:
            case 6:
                helper.setText(R.id.item_decorate_time,"最近更新时间："+ records.getStartTime());
                break;
       }


    }
}
