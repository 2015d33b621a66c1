/*
 * Shows each string in the list as a person name in a simple selection row, set as is.
 */
package com.obdafen.estate.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.estate.R;

import java.util.List;

public class SearchPersonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchPersonAdapter(List<String> data) {
        super(R.layout.item_select_person, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.per_name_tv, item);
    }
}
