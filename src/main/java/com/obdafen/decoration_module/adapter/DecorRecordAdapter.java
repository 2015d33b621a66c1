/*
 * Binds each patrol record to a decorate_item_record row. patrolState selects a label and text
 * color, and the row also shows the person names and patrol time strings. The first bind saves the
 * progress view's layout color, so rows falling to the default case can restore it.
 */
package com.obdafen.decoration_module.adapter;

import android.content.res.ColorStateList;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.bean.vo.PatrolVo;
import com.obdafen.decoration_module.R;

import java.text.SimpleDateFormat;

public class DecorRecordAdapter extends BaseQuickAdapter<PatrolVo.PatrolRecords, BaseViewHolder> {


    private SimpleDateFormat sdf;

    /**
     * Set lazily on the first bind and then shared by every row the adapter binds.
     */
    private ColorStateList defaultProgressColors;

    public DecorRecordAdapter() {
        super(R.layout.decorate_item_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolVo.PatrolRecords item) {
        TextView progressView = helper.getView(R.id.item_decor_progress);
        // This is read before the switch below recolors the view, so on the first bind it captures
        // the layout's own color list.
        if (defaultProgressColors == null) {
            defaultProgressColors = progressView.getTextColors();
        }
        int status = item.patrolState;
        switch (status) {
            case 1:
                helper.setText(R.id.item_decor_progress, "正常");
                helper.setTextColor(R.id.item_decor_progress, mContext.getResources().getColor(R.color.blue_ff2f8));
                break;
            case 2:
                helper.setText(R.id.item_decor_progress, "一般违规");
                helper.setTextColor(R.id.item_decor_progress, mContext.getResources().getColor(R.color.common_ffa20c));
                break;
            case 3:
                helper.setText(R.id.item_decor_progress, "严重违规");
                helper.setTextColor(R.id.item_decor_progress, mContext.getResources().getColor(R.color.common_red));
                break;
            default:
                helper.setText(R.id.item_decor_progress, "暂无");
                // States 1 to 3 set a fixed color, so the saved colors are put back directly.
                // Without this, a recycled row showing 暂无 for state 0 or 4 would keep the previous
                // row's blue, orange or red.
                progressView.setTextColor(defaultProgressColors);
                break;
        }
        helper.setText(R.id.item_decor_name, item.personNames);
        helper.setText(R.id.item_decor_time, item.patrolTime);

    }
}
