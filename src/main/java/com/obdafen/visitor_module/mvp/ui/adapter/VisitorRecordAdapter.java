/*
 * Binds visitor records into visitor_item_record rows with the name, social identity, a start time
 * formatted for display, and a mark shown while the visitor is still staying.
 */
package com.obdafen.visitor_module.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.visitor_module.R;
import com.obdafen.visitor_module.bean.VisitorRecordVo;

import java.text.SimpleDateFormat;
import java.util.List;

public class VisitorRecordAdapter extends BaseQuickAdapter<VisitorRecordVo.Records, BaseViewHolder> {
    public VisitorRecordAdapter(List<VisitorRecordVo.Records> data) {
        super(R.layout.visitor_item_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitorRecordVo.Records item) {

        helper.setText(R.id.item_name_tv, item.name);
        helper.setText(R.id.item_social_tv, " - " + item.socialIdentity);
        String startTime = item.startTime;
        // This raw start time is replaced below by the text built after parsing it with the
        // "yyyy-MM-dd HH:mm:ss" pattern.
        helper.setText(R.id.item_time_tv, startTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long times = DateUtils.Date2ms(startTime, format);
        String s = DateUtils.Ms2VisitorDate(times);
        helper.setText(R.id.item_time_tv, s);
        // setVisible gets isStay for both outcomes, so a recycled row drops an earlier mark when
        // the new record is not staying.
        helper.setVisible(R.id.item_mark_tv,item.isStay);

    }
}
