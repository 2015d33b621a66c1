/*
 * Labels each row "附件" followed by its adapter position; the string item itself is not displayed.
 */
package com.obdafen.decoration_module.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.decoration_module.R;

public class DecorateTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public DecorateTextAdapter() {
        super(R.layout.decorate_item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Adapter positions count from 0, so with no header views the first row reads 附件0 and the
        // third 附件2.
        helper.setText(R.id.decorate_text,"附件"+helper.getAdapterPosition());
    }
}
