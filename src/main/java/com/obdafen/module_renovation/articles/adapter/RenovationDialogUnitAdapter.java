/*
 * Binds RenovationUnit items to the shared linkage row layout through BaseQuickAdapter, filling
 * the row's text view with each unit's name.
 */
package com.obdafen.module_renovation.articles.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.module_renovation.R;
import com.obdafen.module_renovation.articles.bean.RenovationUnit;

import java.util.List;

public class RenovationDialogUnitAdapter extends BaseQuickAdapter<RenovationUnit, BaseViewHolder> {
    private int selectedIndex = -1;

    public RenovationDialogUnitAdapter(List<RenovationUnit> data) {
        super(R.layout.renovation_item_dialog_linkage_bottom, data);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Sets only the text, so every row keeps the text color defined in the layout.
     */
    @Override
    protected void convert(BaseViewHolder helper, RenovationUnit item) {
        TextView textView = helper.getView(R.id.renovation_dialog_linkage_txt);
        textView.setText(item.getName());
    }
}
