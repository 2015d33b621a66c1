/*
 * Builds a vertical header of the choices made so far: one row per string in mData, plus a
 * trailing highlighted prompt row until mData holds maxSize entries. Each row shows a ring, and
 * the top and bottom line views are toggled: the first row has only a bottom line, middle rows
 * have both, and the last row has only a top line. getItemCount and onBindViewHolder must agree on
 * the extra row, because the prompt row's position equals mData.size() and has no entry in the
 * list.
 */
package com.obdafen.module_renovation.articles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.module_renovation.R;

import java.util.List;

public class RenovationDialogLinkageHeaderAdapter extends RecyclerView.Adapter<RenovationDialogLinkageHeaderAdapter.ViewHolder> {
    private List<String> mData;
    private Context context;
    /**
     * Number of entries at which the trailing prompt row is dropped.
     */
    private int maxSize = 3;

    public RenovationDialogLinkageHeaderAdapter(Context context, List<String> list) {
        this.context = context;
        this.mData = list;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(context).inflate(R.layout.renovation_header_dialog_linkage_item, parent, false);
        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // With no entries there is one row, which shows the first prompt with a ring and no lines.
        if (mData.size() == 0) {
            holder.title.setText("请选择楼栋");
            holder.title.setTextColor(context.getResources().getColor(R.color.color_2F82FF));
            showRing(holder);
        } else if (mData.size() == maxSize) {
            if (position == 0) {
                holder.title.setTextColor(context.getResources().getColor(R.color.pickerview_topbar_title));
                holder.title.setText(mData.get(position));
                showBottomRing(holder);
            } else if (position < mData.size() - 1) {
                holder.title.setTextColor(context.getResources().getColor(R.color.pickerview_topbar_title));
                holder.title.setText(mData.get(position));
                showTopAndBottomRing(holder);
            } else if (position == mData.size() - 1) {
                holder.title.setTextColor(context.getResources().getColor(R.color.color_2F82FF));
                holder.title.setText(mData.get(position));
                showTopRing(holder);
            }
        } else {
            // Partial list: rows 0 to size-1 show entries and the row at position size is the
            // prompt. With two entries, rows 0 and 1 show them and row 2 shows the second prompt.
            if (position == 0) {
                holder.title.setTextColor(context.getResources().getColor(R.color.pickerview_topbar_title));
                holder.title.setText(mData.get(position));
                showBottomRing(holder);
            } else if (position < mData.size()) {
                holder.title.setTextColor(context.getResources().getColor(R.color.pickerview_topbar_title));
                holder.title.setText(mData.get(position));
                showTopAndBottomRing(holder);
            } else if (position == mData.size()) {
                // Prompt text is set only for one or two entries; with other sizes the holder
                // keeps whatever text it had.
                if (mData.size() == 1) {
                    holder.title.setText("请选择单元");
                } else if (mData.size() == 2) {
                    holder.title.setText("请选择房间");
                }
                holder.title.setTextColor(context.getResources().getColor(R.color.color_2F82FF));
                showTopRing(holder);
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, with maxSize 3, sizes 0, 1 and 2 give 1, 2 and 3 rows, and size 3 gives 3.
        if (mData.size() == maxSize) {
            return mData.size();
        }
        return mData.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View top;
        private View ring;
        private View bottom;
        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            top = itemView.findViewById(R.id.line_top);
            ring = itemView.findViewById(R.id.ring);
            bottom = itemView.findViewById(R.id.line_bottom);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the line views' space in the layout.
     */
    private void showRing(ViewHolder holder) {
        holder.ring.setVisibility(View.VISIBLE);
        holder.top.setVisibility(View.INVISIBLE);
        holder.bottom.setVisibility(View.INVISIBLE);
    }

    private void showTopRing(ViewHolder holder) {
        holder.ring.setVisibility(View.VISIBLE);
        holder.top.setVisibility(View.VISIBLE);
        holder.bottom.setVisibility(View.INVISIBLE);
    }

    private void showBottomRing(ViewHolder holder) {
        holder.ring.setVisibility(View.VISIBLE);
        holder.top.setVisibility(View.INVISIBLE);
        holder.bottom.setVisibility(View.VISIBLE);
    }

    private void showTopAndBottomRing(ViewHolder holder) {
        holder.ring.setVisibility(View.VISIBLE);
        holder.top.setVisibility(View.VISIBLE);
        holder.bottom.setVisibility(View.VISIBLE);
    }
}
