/*
 * Binds the flat patrol-detail list to two layouts chosen by each item's layout type: time-slot
 * headers and check-point rows. Headers get a down-arrow button and extra spacing; rows show the
 * arrival time or a not-arrived marker.
 */
package com.obdafen.patrol_module;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.patrol_module.bean.PatrolDetailItemVo;

import java.util.List;

public class PatrolDetailMultAdapter extends BaseMultiItemQuickAdapter<PatrolDetailItemVo, BaseViewHolder> {


    public PatrolDetailMultAdapter(List<PatrolDetailItemVo> mChecksList) {
        super(mChecksList);

        // Type codes come from PatrolDetailActivity.ViewItemType, so TIME (1) and DETAIL (0) must
        // match the literal cases in convert.
        addItemType(PatrolDetailActivity.ViewItemType.TIME.getType(), R.layout.item_base_text_with_button);
        addItemType(PatrolDetailActivity.ViewItemType.DETAIL.getType(), R.layout.patrol_item_progress_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolDetailItemVo item) {
        int type = helper.getItemViewType();

        // Both layouts have a title view, so the node name is set before branching.
        helper.setText(R.id.title, item.getNodeName());

        switch (type) {
            case 0:
                String arriveType = item.getArriveType();
                // An empty arrival type or the value -1 counts as not arrived, and the row shows
                // the common_wj text with a red dot instead of an arrival time.
                if(StringUtils.isEmpty(arriveType) || arriveType.equals("-1")) {
                    helper.setText(R.id.pro_time_tv, R.string.common_wj);
                    helper.setImageResource(R.id.pro_state_iv, R.drawable.icon_circle_red);
                } else{
                    helper.setText(R.id.pro_time_tv, item.getArriveTime());
                    helper.setImageResource(R.id.pro_state_iv, R.drawable.icon_circle_tint_blue);
                }
                break;

            case 1:

                ImageButton button = helper.getView(R.id.icon);
                button.setVisibility(View.VISIBLE);
                button.setImageResource(R.drawable.common_icon_arrow_down_black);
                button.setPadding(0, 0, 0, 0);

                // The icon's right margin is set only when it has layout params; the 10dp bottom
                // margin on the item spaces each header from the entry above its rows.
                ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) button.getLayoutParams();
                if(iconLayoutParams != null) {
                    iconLayoutParams.rightMargin = DensityUtil.dp2px(15);
                }
                RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams) helper.getConvertView().getLayoutParams();
                itemLayoutParams.bottomMargin = DensityUtil.dp2px(10);
                break;


        }
    }
}
