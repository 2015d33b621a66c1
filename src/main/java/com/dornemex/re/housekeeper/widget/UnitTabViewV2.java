package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.model.UnitEntity;
import com.dornemex.re.housekeeper.ui.adapter.MeterRegisterRoomLstAdapterV3;

import java.util.ArrayList;

/**
 * A unit's tab of the classic meter reading: the unit's rooms with their readings. After a
 * submit the edit bar goes back to its plain state (dealCancel) and the list is drawn anew.
 */
public class UnitTabViewV2 extends LinearLayout {
    private final Activity mActivity;
    private final ListView mListView;
    private final ArrayList<RoomEntity> mRooms;
    private String mMeterType = "";
    private String mAppMeterChargeBut = "";

    public UnitTabViewV2(Activity activity, ArrayList<RoomEntity> rooms) {
        super(activity);
        mActivity = activity;
        mRooms = rooms == null ? new ArrayList<>() : rooms;
        setOrientation(VERTICAL);
        mListView = new ListView(activity);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Leaves the edit mode: the edit bar and submit button hide, the plain bar shows. */
    public void dealCancel(View selectV, View noChoiceV, View editBarV, View submitV) {
        selectV.setVisibility(View.GONE);
        editBarV.setVisibility(View.GONE);
        submitV.setVisibility(View.GONE);
        noChoiceV.setVisibility(View.VISIBLE);
        for (RoomEntity room : mRooms) {
            room.bChecked = false;
        }
    }

    /** Draws the unit's rooms of the meter type. */
    public void renderDataLst(UnitEntity unit, String meterType, String appMeterChargeBut) {
        mMeterType = meterType;
        mAppMeterChargeBut = appMeterChargeBut;
        ArrayList<RoomEntity> rooms = new ArrayList<>();
        for (RoomEntity room : mRooms) {
            if ((unit == null || unit.unitId.equals(room.unitId))
                    && (meterType == null || meterType.equals(room.meterType))) {
                rooms.add(room);
            }
        }
        mListView.setAdapter(new MeterRegisterRoomLstAdapterV3(mActivity, rooms));
    }
}
