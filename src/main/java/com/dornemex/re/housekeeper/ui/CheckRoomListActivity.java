/*
 * Lists the rooms of one building of a check batch, reading them from the local database by batch,
 * building, logged-in user, project and the "type" extra, and labels each row with a status name.
 * Tapping a row starts the room check screen with the room and its building's ids. When that
 * screen returns, the list is read again so changed statuses show. mRooms keeps the rows' order,
 * so a tapped position maps straight to its entity.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.ArrayList;

/**
 * The rooms of a downloaded building of a room-check batch ("CheckBuildingEntity"), by unit and
 * floor, with their check status; a room opens its check screen (CheckRoomActivityV2).
 */
public class CheckRoomListActivity extends Activity {
    /**
     * Request code for the room screen; onActivityResult does not check it, so any returning
     * activity triggers a reload.
     */
    private static final int REQUEST_ROOM = 24;

    private CheckBuildingEntity mBuilding;
    private String mType;
    /**
     * Replaced on every render(); the click listener reads it at click time, so positions match
     * the adapter set in that same render.
     */
    private ArrayList<CheckRoomEntity> mRooms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_simple_list);
        mBuilding = (CheckBuildingEntity) getIntent().getSerializableExtra("CheckBuildingEntity");
        mType = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.tv_title)).setText(mBuilding.buildingName);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.lv_list);
        list.setEmptyView(findViewById(R.id.tv_empty));
        // Valid because render() builds exactly one adapter row per entity, in the same order as
        // mRooms.
        list.setOnItemClickListener((parent, view, position, id) -> openRoom(mRooms.get(position)));
        render();
    }

    private void render() {
        mRooms = new CheckRoomDao().findAllByBuilding(mBuilding.checkBatchId, mBuilding.buildingId,
                LoginStoreUtil.getCustomerId(this), LoginStoreUtil.getProjectId(this), mType);
        String[] states = getResources().getStringArray(R.array.k_check_room_status);
        ArrayList<String> rows = new ArrayList<>();
        for (CheckRoomEntity room : mRooms) {
            int status;
            try {
                // The status is stored as text; anything that is not an integer counts as 0, the
                // first name in the status array.
                status = Integer.parseInt(room.status);
            } catch (NumberFormatException e) {
                status = 0;
            }
            rows.add(room.unitName + " " + room.floor + " " + room.roomName + "  "
                    + states[Math.max(0, Math.min(states.length - 1, status))]);
        }
        ((ListView) findViewById(R.id.lv_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private void openRoom(CheckRoomEntity room) {
        Intent intent = new Intent(this, CheckRoomActivityV2.class);
        intent.putExtra("CheckRoomEntity", room);
        intent.putExtra("status", room.status);
        intent.putExtra("checkBatchId", mBuilding.checkBatchId);
        intent.putExtra("checkBuildingId", mBuilding.id);
        intent.putExtra("buildingId", mBuilding.buildingId);
        intent.putExtra("roomId", room.id);
        intent.putExtra("roomName", room.roomName);
        intent.putExtra("buildUnitID", room.unitId);
        intent.putExtra("type", mType);
        startActivityForResult(intent, REQUEST_ROOM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code is, so a cancelled room screen also refreshes the list.
        render();
    }
}
