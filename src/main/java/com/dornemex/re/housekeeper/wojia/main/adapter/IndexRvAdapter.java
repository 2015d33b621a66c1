package com.dornemex.re.housekeeper.wojia.main.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.wojia.bean.BaseNoticeBean;
import com.dornemex.re.housekeeper.wojia.bean.IndexBean;
import com.dornemex.re.housekeeper.wojia.bean.NoticeType;

import java.util.List;

/**
 * The home page's notice rows; the repair row lists the user's work orders, and a tap opens one
 * (isToRepair then tells the page to load the orders again when it comes back).
 */
public class IndexRvAdapter extends BaseQuickAdapter<IndexBean, BaseViewHolder> {
    public boolean isToRepair;
    private boolean mInitialized;

    public IndexRvAdapter() {
        super(R.layout.k_item_index_notice, null);
    }

    /** The first load has been shown; an empty list now shows the empty hint. */
    public void finishInitialize() {
        mInitialized = true;
        notifyDataSetChanged();
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexBean item) {
        if (item.type != NoticeType.TYPE_REPAIR) {
            return;
        }
        helper.setText(R.id.tv_title, R.string.wj_repair_title);
        LinearLayout content = helper.getView(R.id.lyt_content);
        content.removeAllViews();
        @SuppressWarnings("unchecked")
        List<BaseNoticeBean.WorkOrderListBean> orders = (List<BaseNoticeBean.WorkOrderListBean>) item.data;
        for (final BaseNoticeBean.WorkOrderListBean order : orders) {
            TextView row = new TextView(mContext);
            row.setPadding(0, 12, 0, 12);
            row.setText(order.title + "  " + order.statusName + "  " + order.createTime);
            row.setOnClickListener(v -> {
                isToRepair = true;
                TargetDetailUtil.start(mContext, order.url);
            });
            content.addView(row);
        }
    }
}
