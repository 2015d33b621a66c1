/*
 * Contract for per-item helpers: initItemViewHolder builds a holder from an item view, then
 * bindListDataToView fills that holder from listData at a position.
 */
package com.obdafen.commonlib.utils.calendar.viewholder;

import android.content.Context;
import android.view.View;

import java.io.Serializable;
import java.util.List;

public interface IViewHolderHelper<VH extends IViewHolder, BEAN extends Serializable> {
    public IViewHolder initItemViewHolder(VH holder, View convertView);

    public void bindListDataToView(Context context, List<BEAN> listData, VH holder, int position);
}
