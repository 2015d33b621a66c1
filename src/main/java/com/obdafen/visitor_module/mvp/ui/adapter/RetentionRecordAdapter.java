/*
 * Binds retention records into visitor_item_record rows: the name, the social identity after a
 * dash, a mark that is always shown, and the start time reformatted for display.
 */
package com.obdafen.visitor_module.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.visitor_module.R;
import com.obdafen.visitor_module.bean.RetentionRecordVo;

import java.text.SimpleDateFormat;
import java.util.List;

public class RetentionRecordAdapter extends BaseQuickAdapter<RetentionRecordVo.Records, BaseViewHolder> {
    public RetentionRecordAdapter(List<RetentionRecordVo.Records> data) {
        super(R.layout.visitor_item_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RetentionRecordVo.Records item) {

        helper.setText(R.id.item_name_tv, item.name);
        helper.setText(R.id.item_social_tv, " - " + item.socialIdentity);
        // Every retention row shows the mark, whereas VisitorRecordAdapter ties it to isStay.
        helper.setVisible(R.id.item_mark_tv,true);

        String startTime = item.startTime;
        // startTime has to match the "yyyy-MM-dd HH:mm:ss" pattern; it is turned into milliseconds
        // and then into the displayed text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long times = DateUtils.Date2ms(startTime, format);
        String s = DateUtils.Ms2VisitorDate(times);
        helper.setText(R.id.item_time_tv, s);
    }
}
