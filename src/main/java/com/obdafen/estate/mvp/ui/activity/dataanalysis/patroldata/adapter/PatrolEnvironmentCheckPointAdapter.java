/*
 * Shows environment patrol check points as item_line_check_item rows, each numbered, with a radio
 * and arrival time taken from the HH:mm formatting of arriveTime. The full list is kept in
 * originData so another list can be shown through the base adapter and the full one restored with
 * showOriginData.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.DayEnvironmentShiftsBean;

import java.util.ArrayList;
import java.util.List;

public class PatrolEnvironmentCheckPointAdapter extends BaseQuickAdapter<DayEnvironmentShiftsBean.RowBean, BaseViewHolder> {
    /**
     * Starts empty, so showOriginData before setOriginData clears the rows.
     */
    private List<DayEnvironmentShiftsBean.RowBean> originData = new ArrayList<>();

    public PatrolEnvironmentCheckPointAdapter(List<DayEnvironmentShiftsBean.RowBean> data) {
        super(R.layout.item_line_check_item, data);
    }

    /**
     * The row number is the holder position plus one, so position 2 shows "3、" before the node
     * name. The radio and time text are both decided by one test on the formatted time, so they
     * always agree: an empty result gives "-" with the radio cleared, and anything else ticks the
     * radio and shows the time.
     */
    @Override
    protected void convert(BaseViewHolder helper, DayEnvironmentShiftsBean.RowBean item) {
        //设置名称
        helper.setText(R.id.item_check_name, (helper.getPosition() + 1) + "、" + item.getNodeName());
        //设置时间和单选框状态
        if (StringUtils.isEmpty(DateUtils.getTimeFromDate(item.getArriveTime(), "HH:mm"))) {
            helper.setText(R.id.item_check_date, "-");
            helper.setChecked(R.id.item_check_radio, false);
        } else {
            helper.setChecked(R.id.item_check_radio, true);
            helper.setText(R.id.item_check_date, DateUtils.getTimeFromDate(item.getArriveTime(), "HH:mm"));
        }
    }

    public void showOriginData() {
        setNewData(originData);
    }

    /**
     * Stores this list as the restore point for showOriginData and displays it immediately.
     */
    public void setOriginData(List<DayEnvironmentShiftsBean.RowBean> originData) {
        this.originData = originData;
        setNewData(originData);

    }
}
