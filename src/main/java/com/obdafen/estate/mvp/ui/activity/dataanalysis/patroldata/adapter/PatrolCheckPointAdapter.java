/*
 * Shows a patrol shift's planned check points as item_line_check_item rows, each numbered, with
 * its radio ticked when an arrival time exists and the time shown as HH:mm or "-". The full list
 * is kept in originData, so the shown list can be replaced through the base adapter's setNewData
 * and later restored with showOriginData.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.DayShiftsBean;

import java.util.ArrayList;
import java.util.List;

public class PatrolCheckPointAdapter extends BaseQuickAdapter<DayShiftsBean.DataBean.ShiftBean.PlanCheckBean, BaseViewHolder> {
    /**
     * Starts as an empty list, so calling showOriginData before setOriginData clears the rows.
     */
    private List<DayShiftsBean.DataBean.ShiftBean.PlanCheckBean> originData = new ArrayList<>();

    public PatrolCheckPointAdapter(List<DayShiftsBean.DataBean.ShiftBean.PlanCheckBean> data) {
        super(R.layout.item_line_check_item, data);
    }

    /**
     * The row number is the holder position plus one, so position 0 shows "1、" before the node
     * name. The radio follows whether the raw arriveTime string is empty, while the time text
     * follows whether its HH:mm formatting is empty, so the two are decided separately.
     */
    @Override
    protected void convert(BaseViewHolder helper, DayShiftsBean.DataBean.ShiftBean.PlanCheckBean item) {
        //设置名称
        helper.setText(R.id.item_check_name, (helper.getPosition() + 1) + "、" + item.getArriveNodeName());
        //设置状态
        helper.setChecked(R.id.item_check_radio, !StringUtils.isEmpty(item.getArriveTime()));
        //设置签到时间
        if (StringUtils.isEmpty(DateUtils.getTimeFromDate(item.getArriveTime(), "HH:mm"))) {
            // Shown when the formatted arrival time is empty, meaning the point has no usable
            // arrival time.
            helper.setText(R.id.item_check_date, "-");
         } else {
            helper.setText(R.id.item_check_date, DateUtils.getTimeFromDate(item.getArriveTime(), "HH:mm"));
         }
    }

    public void showOriginData() {
        setNewData(originData);
    }

    public void setOriginData(List<DayShiftsBean.DataBean.ShiftBean.PlanCheckBean> originData) {
        // Keeps this list as the restore point for showOriginData and displays it at once.
        this.originData = originData;
        setNewData(originData);

    }
}
