/*
 * Binds each unusual-pass row into item_pending_event, showing the reason, the out date, and the
 * road code after a string-resource prefix. Taps on the row layout are forwarded to a listener. A
 * row with a non-empty status shows its reason in gray and one without shows it in white.
 */
package com.obdafen.estate.mvp.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.UnusualPassVo;

import java.util.List;

public class UnusualPassAdapter extends BaseQuickAdapter<UnusualPassVo.Rows, BaseViewHolder> {
    private OnUnusualPassListener onUnusualPassListener;

    public UnusualPassAdapter(List<UnusualPassVo.Rows> datas) {
        super(R.layout.item_pending_event, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnusualPassVo.Rows item) {

        helper.setText(R.id.safe_text_tv, item.reason);
        // Both branches set a colour, so a recycled holder never keeps the previous row's colour.
        if (!StringUtils.isEmpty(item.status)) {
            helper.setTextColor(R.id.safe_text_tv, mContext.getResources().getColor(R.color.gray_7a9198));
        } else {
            helper.setTextColor(R.id.safe_text_tv, mContext.getResources().getColor(R.color.common_white));
        }
        helper.setText(R.id.safety_time_tv, item.outDate);
        // Plain concatenation, so a null roadCode shows as the prefix followed by null.
        helper.setText(R.id.safety_from_tv, (mContext.getString(R.string.common_dkbh) + item.roadCode));
        helper.setOnClickListener(R.id.un_item_lay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs setOnUnusualPassListener to have been called before a tap, and passes the
                // item captured at bind time.
                onUnusualPassListener.onUnusualPassClick(item);
            }
        });
    }

    public void setOnUnusualPassListener(OnUnusualPassListener onUnusualPassListener) {
        this.onUnusualPassListener = onUnusualPassListener;
    }

    public interface OnUnusualPassListener {
        void onUnusualPassClick(UnusualPassVo.Rows data);
    }
}
