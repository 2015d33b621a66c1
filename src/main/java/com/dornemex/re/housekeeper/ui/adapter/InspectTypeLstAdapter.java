/*
 * Shows device types by name with their device count, using the list passed in and attaching
 * itself to the list view when built. setmEntities swaps the data without redrawing.
 * updateBooksLayout triggers the redraw, so callers that change data and want it shown rely on it
 * or on notifyDataSetChanged.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * The device types of the equipment inspection with their device count and download state.
 * updateBooksLayout redraws the list when a type's download reports progress.
 */
public class InspectTypeLstAdapter extends BaseAdapter {
    private final Activity mActivity;
    private ArrayList<InspectEquipmentTypeEntity> mEntities;

    public InspectTypeLstAdapter(PullToRefreshListView listView, Activity activity, ArrayList<InspectEquipmentTypeEntity> entities) {
        mActivity = activity;
        mEntities = entities == null ? new ArrayList<>() : entities;
        listView.setAdapter(this);
    }

    /**
     * This does not call notifyDataSetChanged, so the list keeps showing the old rows until the
     * next redraw, for example through updateBooksLayout.
     */
    public void setmEntities(ArrayList<InspectEquipmentTypeEntity> entities) {
        mEntities = entities == null ? new ArrayList<>() : entities;
    }

    /** A download of the type with this id moved on. */
    public void updateBooksLayout(String equTypeID) {
        // Every row is rebound, whichever type's id is passed in. The id only names the event.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled. Both texts are set on every bind, so no value from an earlier
            // type is left behind.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.k_item_inspect_type, parent, false);
        }
        InspectEquipmentTypeEntity entity = mEntities.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.equTypeName);
        ((TextView) convertView.findViewById(R.id.tv_equ_number)).setText(
                String.format(mActivity.getString(R.string.common_count), entity.equNum));
        return convertView;
    }
}
