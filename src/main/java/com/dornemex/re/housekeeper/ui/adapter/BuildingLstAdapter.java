/*
 * Shows the buildings of one meter type as a list of names and opens RoomMeterActivity for the
 * tapped building, passing the meter type and the building entity. The adapter attaches itself and
 * its click listener to the list view in the constructor. setNewData swaps the rows, and the page
 * type is only stored for callers to read back.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.meter.view.activity.RoomMeterActivity;
import com.dornemex.re.housekeeper.model.BuildingEntity;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The buildings of a meter type in the meter reading list; a tap opens the building's units for
 * reading.
 */
public class BuildingLstAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final String mMeterType;
    private final int mMeterLocType;
    /**
     * This is never null after construction, because null input becomes an empty list. Lists that
     * are passed in are held as given, not copied.
     */
    private List<BuildingEntity> mData;
    /**
     * This starts at 0 and is only set and read through the accessors below. The adapter never
     * reads it itself.
     */
    private int mPageType;

    /**
     * Binds itself to the list view. data may be null.
     */
    public BuildingLstAdapter(PullToRefreshListView listView, Activity activity, List<BuildingEntity> data,
                              String meterType, int meterLocType) {
        mActivity = activity;
        mData = data == null ? new ArrayList<>() : data;
        mMeterType = meterType;
        mMeterLocType = meterLocType;
        listView.setAdapter(this);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // the list's own header rows come before the buildings
            int index = position - listView.getHeaderViewsCount();
            if (index >= 0 && index < mData.size()) {
                Intent intent = new Intent(mActivity, RoomMeterActivity.class);
                intent.putExtra("meterType", mMeterType);
                intent.putExtra("BuildingEntity", mData.get(index));
                mActivity.startActivity(intent);
            }
        });
    }

    public void setNewData(List<BuildingEntity> data) {
        // Replaces the reference and redraws. Later changes the caller makes to this list show on
        // the next notifyDataSetChanged.
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * MeterBuildingFragment.TYPE_NORMAL or TYPE_SEARCH.
     */
    public void setPageType(int pageType) {
        mPageType = pageType;
    }

    public int getPageType() {
        return mPageType;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BuildingEntity getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows only get their name text replaced, because the name is all a row shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.k_item_building, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_building_name);
        tvName.setText(getItem(position).buildingName);
        return convertView;
    }
}
