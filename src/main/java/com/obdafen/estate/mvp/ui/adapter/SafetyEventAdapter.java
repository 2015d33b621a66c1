/*
 * Binds safety event rows from two element types, PostItVo.WarningVo and
 * HKPostItDetailVo.DataBean. For each type it builds the text as an optional bracketed type label
 * followed by the body, then fills the time line and the source line. Elements of any other type
 * leave the row's views as they were.
 */
package com.obdafen.estate.mvp.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.bean.PostItVo;
import com.obdafen.commonlib.constant.RoleControlConstant;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.hkversion.HKPostItDetailVo;

import java.util.List;

public class SafetyEventAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private OnIconClickListener onIconClickListener;
    private OnEventItemClickListener onEventItemClickListener;

    public SafetyEventAdapter(List<T> items) {
        super(R.layout.common_safety_item_event, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        StringBuilder sb = new StringBuilder();
        if (item instanceof PostItVo.WarningVo) {
            final PostItVo.WarningVo t = (PostItVo.WarningVo) item;
            // type indexes ABNORMAL_TYPE from 0. With a five-entry array, type 2 puts "[" +
            // ABNORMAL_TYPE[2] + "]" before the remarks, while type 5 or higher gets no label.
            if (t.type < RoleControlConstant.ABNORMAL_TYPE.length) {
                sb.append("[")
                        .append(RoleControlConstant.ABNORMAL_TYPE[t.type])
                        .append("]");
            }
            sb.append(t.remarks);
            helper.setText(R.id.safe_text_tv, sb.toString());
            // createTime is divided by 1000 in long division before parseDate formats it.
            helper.setText(R.id.safety_time_tv, StringUtils.parseDate(t.createTime / 1000L));
            // Falls back to a placeholder string when roleName is empty.
            String roleName = UIUtils.getString(R.string.common_null_for_now);
            if (!StringUtils.isEmpty(t.roleName)) {
                roleName = t.roleName;
            }
            helper.setText(R.id.safety_from_tv, UIUtils.getString(R.string.safety_source_colon) + roleName);

        }
        if (item instanceof HKPostItDetailVo.DataBean) {
            final HKPostItDetailVo.DataBean t = (HKPostItDetailVo.DataBean) item;

            //处理a_type
            if (!StringUtils.isEmpty(t.getA_type())) {
                // a_type is 1-based, so "1" maps to UNUSUAL_TYPE[0]. Values from 1 up to the array
                // length are accepted. Non-numeric text throws NumberFormatException.
                int aType = Integer.parseInt(t.getA_type());
                if (aType >= 1 && aType <= RoleControlConstant.UNUSUAL_TYPE.length) {
                    sb.append("[")
                            .append(RoleControlConstant.UNUSUAL_TYPE[aType - 1])
                            .append("]");
                }
            }

            sb.append(t.getContext());
            helper.setText(R.id.safe_text_tv, sb.toString());
            // created_at is shown as given, without the date parsing used for warning rows.
            helper.setText(R.id.safety_time_tv, t.getCreated_at());
            // The source line is the record-man label followed by the staff name.
            helper.setText(R.id.safety_from_tv, UIUtils.getString(R.string.common_record_man) + t.getStaff_name());

        }
    }

    public interface OnIconClickListener {
        void onIconClick(int position, View convertView);
    }

    public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }

    public interface OnEventItemClickListener {
        void onEventItemClick(int position, PostItVo.WarningVo t);
    }

    public void setOnEventItemClickListener(OnEventItemClickListener onEventItemClickListener) {
        this.onEventItemClickListener = onEventItemClickListener;
    }
}
