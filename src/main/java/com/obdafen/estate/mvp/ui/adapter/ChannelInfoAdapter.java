/*
 * Lists accounts by wyUserName and shows a delete icon on each row only while the edit mode is 1.
 * setEditMode stores the mode and redraws every row, so the icons appear or hide together. A
 * delete tap hands the row's current position to the listener set through setOnDeleteListener.
 */
package com.obdafen.estate.mvp.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.ChannelVo;

import java.util.List;

public class ChannelInfoAdapter extends BaseQuickAdapter<ChannelVo.Rows.WyAccount, BaseViewHolder> {
    private OnDeleteListener onDeleteListener;
    /**
     * Starts at 0, so delete icons stay hidden until setEditMode(1) is called.
     */
    private int mEditMode;

    public ChannelInfoAdapter(List<ChannelVo.Rows.WyAccount> data) {
        super(R.layout.item_channel_info, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ChannelVo.Rows.WyAccount item) {
        helper.setText(R.id.ch_name_tv, item.wyUserName);
        if (mEditMode == 1) {
            helper.setVisible(R.id.ch_delete_iv, true);
            helper.setOnClickListener(R.id.ch_delete_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the icon is tapped, not when the row is bound, so
                    // it stays correct after rows shift.
                    onDeleteListener.deleteItem(helper.getAdapterPosition());
                }
            });
        } else {
            helper.setVisible(R.id.ch_delete_iv, false);
        }
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setEditMode(int editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }

    public interface OnDeleteListener {
        void deleteItem(int pos);
    }
}
