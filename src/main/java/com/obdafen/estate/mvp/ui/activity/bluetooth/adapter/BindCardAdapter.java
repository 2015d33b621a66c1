/*
 * Binds each door in a list to a row showing its name, and passes a tap on the row to a listener
 * that the caller supplies. The listener is read only when a row is clicked, so
 * setOnItemClickListener has to be called before any row can be tapped.
 */
package com.obdafen.estate.mvp.ui.activity.bluetooth.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.ble.BleSettingListVo;

import java.util.List;

public class BindCardAdapter extends BaseQuickAdapter<BleSettingListVo.Door, BaseViewHolder> {

    public BindCardAdapter(List<BleSettingListVo.Door> data) {
        super(R.layout.item_base_text_with_button, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BleSettingListVo.Door item) {

        helper.setText(R.id.title, item.getName() );

        helper.setOnClickListener(R.id.item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the click happens, not when the row is
                // bound, so it follows the row's current place in the list.
                onItemClickListener.onItemClick(v, helper.getAdapterPosition());
            }
        });
    }

    /**
     * Held until replaced, and read by every row's click callback.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
