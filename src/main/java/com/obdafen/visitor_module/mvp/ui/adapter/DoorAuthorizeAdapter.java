/*
 * Shows doors as toggleable chips in a RecyclerView, where tapping a row flips that door's
 * selected flag and redraws the list. The selection lives on the VisitorDoorAuthorizeVo objects
 * inside the list given to the constructor, so the list's owner can read the chosen doors from it.
 * onCreateViewHolder wires the tap once per holder, and onBindViewHolder turns the flag into a
 * blue or gray look.
 */
package com.obdafen.visitor_module.mvp.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.visitor_module.R;
import com.obdafen.visitor_module.bean.VisitorDoorAuthorizeVo;

import java.util.ArrayList;

public class DoorAuthorizeAdapter extends RecyclerView.Adapter<DoorAuthorizeAdapter.ViewHolder> {

    /**
     * Held by reference, so each toggle writes straight into the caller's objects.
     */
    private ArrayList<VisitorDoorAuthorizeVo> doorList;
    private Resources resources;

    public DoorAuthorizeAdapter(ArrayList<VisitorDoorAuthorizeVo> doorList, Resources resources) {
        this.doorList = doorList;
        this.resources = resources;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.visitor_item_door_name, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        // Attached once per holder, so the handler reads the holder's position at click time
        // rather than the position it was created for.
        holder.itemView.setOnClickListener((v) -> {

            int postion = holder.getAdapterPosition();
            VisitorDoorAuthorizeVo vo = doorList.get(postion);
            if (vo.isSelected()) {
                vo.setSelected(false);
            } else {
                vo.setSelected(true);
            }
            // Rebinds every row so the tapped one repaints with its new colours.
            notifyDataSetChanged();
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        VisitorDoorAuthorizeVo vo = doorList.get(i);
        viewHolder.doorName.setText(vo.getDoorName());
        // Both branches set background and text colour because a recycled holder keeps whatever
        // the previous row left.
        if (vo.isSelected()) {
            viewHolder.doorName.setBackgroundResource(R.drawable.border_stoke_corner_blue_5t);
            viewHolder.doorName.setTextColor(resources.getColor(R.color.base_blue));
        } else {
            viewHolder.doorName.setBackgroundResource(R.drawable.border_stoke_corner_gray_5t);
            viewHolder.doorName.setTextColor(resources.getColor(R.color.gray));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return doorList != null ? doorList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView doorName;
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            doorName = itemView.findViewById(R.id.vi_door_name_tv);
            this.itemView = itemView;
        }
    }
}
