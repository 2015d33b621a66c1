/*
 * Binds RenovationBuilding items to the shared linkage row layout through BaseQuickAdapter.
 * flag_type decides which name field is shown, and the row whose layout position equals
 * selectedIndex is colored blue.
 */
package com.obdafen.module_renovation.articles.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.module_renovation.R;
import com.obdafen.module_renovation.articles.bean.RenovationBuilding;

import java.util.List;

public class RenovationDialogBuildingAdapter extends BaseQuickAdapter<RenovationBuilding, BaseViewHolder> {
    private int selectedIndex = -1;
    /**
     * 0 prefers the full name; any other value prefers the short name.
     */
    private int flag_type = 0;

    public RenovationDialogBuildingAdapter(List<RenovationBuilding> data) {
        super(R.layout.renovation_item_dialog_linkage_bottom, data);
    }

    /**
     * Only stores the index; rows change color when they are next bound, so the caller must
     * refresh the adapter.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setFlagType(int flag_type) {
        this.flag_type = flag_type;
    }

    @Override
    protected void convert(BaseViewHolder helper, RenovationBuilding item) {
        TextView textView = helper.getView(R.id.renovation_dialog_linkage_txt);
        // Each branch falls back to the other field when the preferred one is empty. For example,
        // flag 0 with an empty full name shows the name.
        if(flag_type==0){
            textView.setText(!TextUtils.isEmpty(item.getFull_name()) ? item.getFull_name() : item.getName());
        }else{
            textView.setText(!TextUtils.isEmpty(item.getName())?item.getName():item.getFull_name());
        }
        if (helper.getLayoutPosition() == selectedIndex) {
            textView.setTextColor(mContext.getResources().getColor(R.color.blue_236EC5));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.pickerview_topbar_title));
        }
    }
}
