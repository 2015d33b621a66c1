/*
 * Shows a RecyclerView list of RenovationUnit names in the renovation_item_dialog_linkage_bottom
 * row layout. The row at selectedIndex is colored blue and every other row gets the default title
 * color. A tap on a row passes its item and position to an optional listener set through
 * setListener. setSelectedIndex moves the highlight and rebinds the whole list.
 */
package com.obdafen.module_renovation.articles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.module_renovation.R;
import com.obdafen.module_renovation.articles.bean.RenovationUnit;

import java.util.ArrayList;
import java.util.List;

public class RenovationDialogBaseAdapter extends RecyclerView.Adapter<RenovationDialogBaseAdapter.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy, so changes made here or by the caller show up
     * in both.
     */
    private List<RenovationUnit> mData;
    private Context mContext;

    /**
     * -1 matches no position, so no row starts highlighted.
     */
    private int selectedIndex = -1;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebuilds mData with the same elements in the same order, and since mData is the caller's
        // list, the clear and re-add act on it too. notifyDataSetChanged then rebinds every row,
        // so both the old and the new selection get their colors updated.
        List<RenovationUnit> list = new ArrayList<>();
        list.addAll(mData);
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public RenovationDialogBaseAdapter(Context mContext, List<RenovationUnit> list) {
        this.mContext = mContext;
        this.mData = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(mContext).inflate(R.layout.renovation_item_dialog_linkage_bottom, parent, false);
        return new ViewHolder(contactView);
    }

    /**
     * Callback that receives the tapped item and its adapter position.
     */
    public interface OnItemClickLinstenrt {
        void ItemClick(RenovationUnit renovationBuilding, int position);
    }

    private OnItemClickLinstenrt listener;

    public void setListener(OnItemClickLinstenrt listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Both branches set a color because a recycled holder keeps the previous row's color.
        if (position == selectedIndex) {
            viewHolder.view.setTextColor(mContext.getResources().getColor(R.color.blue_236EC5));
        } else {
            viewHolder.view.setTextColor(mContext.getResources().getColor(R.color.pickerview_topbar_title));
        }

        viewHolder.view.setText(mData.get(position).getName());
        // The listener is read at click time, so one set after binding still receives clicks. The
        // reported position is the value captured when this row was bound.
        viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.ItemClick(mData.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView view;
        View ll_content;

        public ViewHolder(View itemView) {
            super(itemView);
            view = (TextView) itemView.findViewById(R.id.renovation_dialog_linkage_txt);
            ll_content = itemView.findViewById(R.id.ll_content);
        }
    }
}
