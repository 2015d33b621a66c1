/*
 * List adapter that shows one row per IscListBean.ListBean, with its name and a checkbox.
 * Selection state lives on each bean. setCheck moves the check from one index code to another
 * across the whole list, and convert copies that state into the row's checkbox on every bind.
 */
package com.obdafen.estate.module_ezsdk.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.estate.module_ezsdk.R;
import com.obdafen.estate.module_ezsdk.bean.IscListBean;

import java.util.List;

public class IscProjectListAdapter extends BaseQuickAdapter<IscListBean.ListBean, BaseViewHolder> {


    public IscProjectListAdapter() {
        super(R.layout.isc_item_play_list);
    }


    public void setCheck(String selectCode, String oldChild) {

        List<IscListBean.ListBean> data = getData();

        for (int i = 0; i < data.size(); i++) {
            IscListBean.ListBean listBean = data.get(i);

            String index_code = listBean.getIndex_code();
            // Both codes are tested for every row, so if oldChild equals selectCode that row ends
            // up checked; with a non-empty list, a null oldChild or selectCode throws
            // NullPointerException.
            if (oldChild.equals(index_code)) {
                listBean.setChecked(false);
            }
            if (selectCode.equals(index_code)) {
                listBean.setChecked(true);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, IscListBean.ListBean item) {
        helper.setText(R.id.isc_item_project_list_name, item.getName());

        CheckBox cb = helper.getView(R.id.isc_item_project_list_rb);
        if (item.isChecked) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
    }

    // 查询关键字
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
