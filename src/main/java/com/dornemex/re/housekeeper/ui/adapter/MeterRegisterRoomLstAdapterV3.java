package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.utils.CalendarTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of a unit with their meter reading: the last one, and this one once entered. The
 * reading in progress (index, content) is what the turn-over popup confirms.
 */
public class MeterRegisterRoomLstAdapterV3 extends BaseAdapter {
    private final Activity mActivity;
    public List<RoomEntity> mEntities;
    private int mIndex;
    private String mContent = "";

    public MeterRegisterRoomLstAdapterV3(Activity activity, List<RoomEntity> entities) {
        mActivity = activity;
        mEntities = entities == null ? new ArrayList<>() : entities;
    }

    /** The position of the room whose reading is being entered. */
    public int getIndex() {
        return mIndex;
    }

    /** The reading being entered. */
    public String getContent() {
        return mContent;
    }

    public void setEntry(int index, String content) {
        mIndex = index;
        mContent = content;
    }

    /** Takes the room's reading as this month's. */
    public void submitData(RoomEntity entity, int index) {
        entity.beforeReadDate = CalendarTools.getCurrentHmsDate();
        entity.bChecked = true;
        mEntities.set(index, entity);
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
            convertView = mActivity.getLayoutInflater().inflate(R.layout.k_item_popup_text, parent, false);
        }
        RoomEntity room = mEntities.get(position);
        ((TextView) convertView.findViewById(R.id.tv_popup_name)).setText(room.roomName + "  "
                + room.lastReading + (room.bChecked ? " -> " + room.thisReading : ""));
        return convertView;
    }
}
