/*
 * Lists inspection tasks with device, check name, plan time and a status word. It starts empty and
 * shows only what updateData supplies. getData hands out the same live list the rows are read
 * from.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;

import java.util.ArrayList;

/**
 * The inspection tasks of a tab (to inspect, or inspected): device, item, plan time and result.
 */
public class InspectionAdapter extends BaseAdapter {
    /**
     * Because it starts empty, getCount returns 0 until updateData is first called.
     */
    private ArrayList<InspectionProjectEntity> mData = new ArrayList<>();

    /**
     * This returns the live list, not a copy. Changes made through it appear after the next
     * notifyDataSetChanged.
     */
    public ArrayList<InspectionProjectEntity> getData() {
        return mData;
    }

    public void updateData(ArrayList<InspectionProjectEntity> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No context is stored, so the inflater comes from the parent the row is added to.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.k_item_inspection, parent, false);
        }
        InspectionProjectEntity entity = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_equ_name)).setText(entity.equName);
        ((TextView) convertView.findViewById(R.id.tv_check_name)).setText(entity.checkName);
        ((TextView) convertView.findViewById(R.id.tv_plan_date_time)).setText(entity.planDateTime);
        int status;
        // "1" gives status_1_hint and "0" gives status_0_hint. Anything else, including null or
        // "2", falls to status_2_hint.
        if ("1".equals(entity.status)) {
            status = R.string.inspection_record_status_1_hint;
        } else if ("0".equals(entity.status)) {
            status = R.string.inspection_record_status_0_hint;
        } else {
            status = R.string.inspection_record_status_2_hint;
        }
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(status);
        return convertView;
    }
}
