/*
 * Loads the room's problems from CheckProblemDetailDao, narrows them with the three filter fields,
 * and hands the result to a new CheckProblemListByRoomAdapter on every render. The filter button
 * goes through that adapter, and the hand-over buttons open their screens with the room's extras.
 * Adopting writes the room's new status, updates the floor, unit and model counts, and queues a
 * submission. Every RESULT_OK that comes back re-renders and sets this screen's own result to OK,
 * so its caller knows something changed.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemListEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckPartListEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.ui.adapter.CheckProblemListByRoomAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.CheckFloorAndUnitUtil;
import com.dornemex.re.housekeeper.utils.CheckRoomModelUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListViewInViewFlow;

import java.util.ArrayList;

/**
 * A room of a check batch ("CheckRoomEntity"): its plans with the check parts (a tap on a part
 * raises a problem there), the problems found, filtered by status, part and item
 * (CheckRoomProblemFilterActivity), and, for a hand-over batch (type "2"), the hand-over: accept
 * (AcceptRoomActivity), refuse (NotAcceptRoomActivity) or, once handed over, its record
 * (UpdateAcceptRoomActivity). A room without problems can be passed as it is.
 */
public class CheckRoomActivityV2 extends AppCompatActivity {
    /**
     * Request code for the hand-over screens; an OK result from them only reloads the list.
     */
    private static final int REQUEST_CHANGED = 24;
    /**
     * Request code whose result carries new filter choices.
     */
    private static final int REQUEST_FILTER = 39;

    /**
     * The three filter choices; an empty list, or empty rows, lets every problem through that
     * filter.
     */
    public ArrayList<String> status_list = new ArrayList<>();
    public CheckPartListEntity partListEntity = new CheckPartListEntity();
    public CheckItemListEntity itemListEntity = new CheckItemListEntity();

    /**
     * Replaced on every render; the filter button always uses the latest one, which exists before
     * any tap because onCreate renders.
     */
    private CheckProblemListByRoomAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_check_room_v2);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("roomName"));
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        Button filter = findViewById(R.id.btn_right);
        filter.setVisibility(View.VISIBLE);
        filter.setText(R.string.problem_view_filter_hint);
        filter.setOnClickListener(v -> mAdapter.startCheckRoomProblemFilterActivity());
        findViewById(R.id.lyt_accept_room).setOnClickListener(v -> openHandOver(AcceptRoomActivity.class));
        findViewById(R.id.lyt_no_accept_room).setOnClickListener(v -> openHandOver(NotAcceptRoomActivity.class));
        findViewById(R.id.lyt_adopt_check_room_info).setOnClickListener(v -> openHandOver(UpdateAcceptRoomActivity.class));
        findViewById(R.id.lyt_adopt_check_room).setOnClickListener(v -> adoptRoom());
        render();
    }

    private void render() {
        // The query is rerun on every render, so a saved pass or a change made in a child screen
        // shows up.
        ArrayList<CheckProblemDetailEntity> problems = filter(new CheckProblemDetailDao().findAll(extra("checkBatchId"),
                extra("roomId"), LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this),
                LoginStoreUtil.getUserName(this), LoginStoreUtil.getProjectId(this), extra("type"), ""));
        PullToRefreshListViewInViewFlow list = findViewById(R.id.lst_default_list);
        mAdapter = new CheckProblemListByRoomAdapter(list, this, problems, extra("status"), extra("checkBatchId"),
                extra("checkBuildingId"), extra("buildingId"), extra("roomId"), extra("roomName"), extra("buildUnitID"),
                extra("type"));
    }

    /** The problems that pass the chosen status, part and item filters (an empty filter passes all). */
    ArrayList<CheckProblemDetailEntity> filter(ArrayList<CheckProblemDetailEntity> problems) {
        // A problem must pass all three filters; e.g. with status_list ["0"], no parts chosen and
        // item rows holding "Wall", a status "0" problem whose item is Wall is shown and a status
        // "1" one is not.
        ArrayList<CheckProblemDetailEntity> shown = new ArrayList<>();
        for (CheckProblemDetailEntity problem : problems) {
            if (!status_list.isEmpty() && !status_list.contains(problem.status)) {
                continue;
            }
            if (!partListEntity.rows.isEmpty() && !hasPart(problem)) {
                continue;
            }
            if (!itemListEntity.rows.isEmpty() && !hasItem(problem)) {
                continue;
            }
            shown.add(problem);
        }
        return shown;
    }

    private boolean hasPart(CheckProblemDetailEntity problem) {
        // Matches by the same name the detail screen shows: the room part name, unless
        // TextUtil.isNull reports it missing, in which case the check part name is used.
        String name = TextUtil.isNull(problem.checkRoomPartName) ? problem.checkPartName : problem.checkRoomPartName;
        for (CheckPartEntity part : partListEntity.rows) {
            // Names are compared exactly, so any chosen part with that name lets the problem
            // through.
            if (part.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasItem(CheckProblemDetailEntity problem) {
        for (CheckItemEntity item : itemListEntity.rows) {
            if (item.name.equals(problem.checkItemName)) {
                return true;
            }
        }
        return false;
    }

    private void openHandOver(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        // The hand-over screens get the six room extras listed, read from this screen's intent.
        for (String key : new String[]{"checkBatchId", "checkBuildingId", "buildingId", "roomId", "roomName", "type"}) {
            intent.putExtra(key, extra(key));
        }
        startActivityForResult(intent, REQUEST_CHANGED);
    }

    /**
     * Passes a room without problems: it counts as finished, and the pass waits for upload.
     */
    private void adoptRoom() {
        CheckRoomEntity room = (CheckRoomEntity) getIntent().getSerializableExtra("CheckRoomEntity");
        CheckRoomDao roomDao = new CheckRoomDao();
        // The old status is kept so the floor and unit counts can move the room from it to "3".
        String oldStatus = room.status;
        room.status = "3";
        roomDao.insertOrUpdate(room);
        CheckFloorAndUnitUtil floorAndUnit = new CheckFloorAndUnitUtil();
        // The floor is updated first and its result feeds the unit update, so this order is
        // needed.
        floorAndUnit.updateUnit(this, room, oldStatus, "3", floorAndUnit.updateFloor(this, room, oldStatus, "3", roomDao));
        new CheckRoomModelUtil().updateStatus(room, "3");

        DealRoomSubmitEntity submit = new DealRoomSubmitEntity();
        submit.checkBatchID = extra("checkBatchId");
        submit.checkBuildingId = extra("checkBuildingId");
        submit.buildingId = extra("buildingId");
        submit.roomId = extra("roomId");
        submit.roomName = extra("roomName");
        submit.type = extra("type");
        submit.status = "3";
        submit.ecId = LoginStoreUtil.getEcId(this);
        submit.userId = LoginStoreUtil.getCustomerId(this);
        submit.projectId = LoginStoreUtil.getProjectId(this);
        submit.submitType = "AdoptCheckRoomSubmitEntity";
        // Room id, submit type and the current millisecond count make an id that differs on each
        // pass; e.g. room "R7" gives "R7AdoptCheckRoomSubmitEntity" followed by the milliseconds.
        submit.idAddSubmitType = submit.roomId + submit.submitType + System.currentTimeMillis();
        submit.submitTime = CalendarTools.getCurrentHmsDate();
        new DealRoomSubmitDao().insertOrUpdate(submit);
        // Marks this screen's result OK so the caller learns the room changed.
        setResult(RESULT_OK);
        Toast.makeText(this, R.string.db_save_success_hint, Toast.LENGTH_SHORT).show();
        // Re-renders so the list reflects the new state.
        render();
    }

    private String extra(String key) {
        return getIntent().getStringExtra(key);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_FILTER && data != null) {
            ArrayList<String> statuses = (ArrayList<String>) data.getSerializableExtra("status_list");
            // A missing filter extra resets that filter to empty, which shows everything.
            status_list = statuses == null ? new ArrayList<>() : statuses;
            CheckPartListEntity parts = (CheckPartListEntity) data.getSerializableExtra("CheckPartListEntity");
            partListEntity = parts == null ? new CheckPartListEntity() : parts;
            CheckItemListEntity items = (CheckItemListEntity) data.getSerializableExtra("CheckItemListEntity");
            itemListEntity = items == null ? new CheckItemListEntity() : items;
        }
        // Both request codes end here: the result is marked OK and the list reloads with the
        // current filters.
        setResult(RESULT_OK);
        render();
    }
}
