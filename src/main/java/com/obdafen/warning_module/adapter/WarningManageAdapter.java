/*
 * Binds alarm rows: start time, title, point value, an optional state label and a slash-joined
 * location. The type given to the constructor is fixed, and only type 2 shows the clear icon.
 */
package com.obdafen.warning_module.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.warning_module.R;
import com.obdafen.warning_module.bean.WarningAlarmVo;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WarningManageAdapter extends BaseQuickAdapter<WarningAlarmVo.AlarmVo, BaseViewHolder> {

    private int type;

    public WarningManageAdapter(int type) {
        super(R.layout.warning_new_item_manage);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, WarningAlarmVo.AlarmVo item) {
        //报警时间
        long startTimeMS = DateUtils.Date2ms(item.getStartTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA));
        helper.setText(R.id.warning_time_tv, DateUtils.formatDisplayTime(startTimeMS));
        //报警标题
        helper.setText(R.id.warning_title_tv, item.getTitle());
        //报警详情
        helper.setText(R.id.warning_detail_tv, item.getPointValue());
        //清除图标
        helper.setVisible(R.id.item_warning_clear_iv, type == 2);
        //已清除（报警状态）
        if (item.getWarningStatus() != null) {
            helper.setVisible(R.id.warning_state_tv, true);
            helper.setText(R.id.warning_state_tv, item.getWarningStatus());
        } else {
            TextView tv = helper.getView(R.id.warning_state_tv);
            // INVISIBLE rather than GONE keeps the label's space, so rows line up.
            tv.setVisibility(View.INVISIBLE);
        }
        //报警位置
        StringBuilder sb = new StringBuilder();
        //系统名称
        sb.append(item.getSystem()).append("/");
        // The area segment is added only when it is not empty: system "A", device "B" and point
        // "C" give "A/B/C", and area "Z" makes it "A/Z/B/C".
        if (!StringUtils.isEmpty(item.getAreaName())) {
            //区域
            sb.append(item.getAreaName()).append("/");
        }
        //设备名称
        sb.append(item.getDeviceName()).append("/");
        //点位名称
        sb.append(item.getPointName());
        //拼接字符串
        helper.setText(R.id.warning_locate_tv, sb.toString());
    }
}
