package com.dornemex.re.housekeeper.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckBuildingDao;
import com.dornemex.re.housekeeper.db.CheckItemDao;
import com.dornemex.re.housekeeper.db.CheckItemQuestionDao;
import com.dornemex.re.housekeeper.db.CheckPartDao;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.service.CheckRoomProjectInsertDbServiceV4;
import com.dornemex.re.housekeeper.ui.AcceptRoomActivity;
import com.dornemex.re.housekeeper.ui.AddCheckProblemActivity;
import com.dornemex.re.housekeeper.ui.CancelCheckProblemActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * Room checks offline: a building's package is downloaded, problems are raised, cancelled and a
 * room is handed over on the phone, each kept for upload.
 */
public class CheckRoomTest extends HkClassicTest {
    private static final String BATCH = "CB1";
    private static final String TYPE = "2";

    @Before
    public void downloadBuilding() {
        CheckBuildingEntity building = new CheckBuildingEntity();
        building.id = "CBB1";
        building.buildingId = "B1";
        building.buildingName = "1栋";
        building.checkBatchId = BATCH;
        building.type = TYPE;
        building._id = BATCH + "_B1_" + TYPE;
        Intent intent = new Intent(app, CheckRoomProjectInsertDbServiceV4.class).putExtra("CheckBuildingEntity", building);
        Robolectric.buildService(CheckRoomProjectInsertDbServiceV4.class, intent).create().startCommand(0, 1);
        waitFor("the building's download", () -> {
            CheckBuildingEntity stored = new CheckBuildingDao().queryByID(BATCH + "_B1_" + TYPE);
            return stored != null && "book.zip.state.download.done".equals(stored.bookZipState);
        });
    }

    private Intent roomIntent(Class<?> screen, String roomId) {
        return new Intent(app, screen).putExtra("status", "0").putExtra("checkBatchId", BATCH).putExtra("checkBatchID", BATCH)
                .putExtra("checkBuildingId", "CBB1").putExtra("buildingId", "B1").putExtra("roomId", roomId)
                .putExtra("roomName", roomId).putExtra("type", TYPE);
    }

    private CheckRoomEntity room(String roomId) {
        return new CheckRoomDao().findByRoomId("", BATCH, "B1", roomId, LoginStoreUtil.getEcId(app),
                LoginStoreUtil.getCustomerId(app), "", LoginStoreUtil.getProjectId(app), TYPE);
    }

    @Test
    public void problemRaisedOnAPlanPartIsListedCountedAndKept() {
        CheckPartEntity kitchen = new CheckPartDao().findAllByRoomId(BATCH, "R101", LoginStoreUtil.getCustomerId(app),
                LoginStoreUtil.getProjectId(app), TYPE).get(0);
        Activity add = Robolectric.buildActivity(AddCheckProblemActivity.class, roomIntent(AddCheckProblemActivity.class, "R101")
                .putExtra("CheckPartEntity", kitchen).putExtra("CheckItemEntity", new CheckItemEntity())
                .putExtra("roomModelImageID", kitchen.roomModelImageID)).setup().get();

        CheckItemEntity wall = new CheckItemDao().findAll(kitchen.checkPartID, "", LoginStoreUtil.getEcId(app),
                LoginStoreUtil.getCustomerId(app), "").get(0);
        add.findViewById(R.id.lyt_check_item).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("CheckItemEntity", wall));
        assertEquals("一建公司", ((TextView) add.findViewById(R.id.tv_supplier)).getText().toString());
        add.findViewById(R.id.lyt_check_item_question).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("CheckItemQuestionEntity", new CheckItemQuestionDao().findAll(wall.id, LoginStoreUtil.getEcId(app),
                        LoginStoreUtil.getCustomerId(app), "").get(0)));
        ((RadioButton) add.findViewById(R.id.rb_urgency_1)).setChecked(true);
        ((RadioButton) add.findViewById(R.id.rb_check_problem_type_0)).setChecked(true);
        add.findViewById(R.id.btn_submit).performClick();
        waitFor("the problem to be kept", add::isFinishing);

        ArrayList<CheckProblemDetailEntity> problems = new CheckProblemDetailDao().findAll(BATCH, "R101",
                LoginStoreUtil.getEcId(app), LoginStoreUtil.getCustomerId(app), "", LoginStoreUtil.getProjectId(app), TYPE, "");
        assertEquals(1, problems.size());
        assertEquals("空鼓", problems.get(0).checkItemDescriptionName);
        assertEquals("1", problems.get(0).status);
        assertEquals("2", room("R101").status);
        assertEquals("1", new CheckPartDao().queryByID(kitchen._id).problemCount);
        DealRoomSubmitEntity submit = new DealRoomSubmitDao().queryAll().get(0);
        assertTrue(submit.submitType.startsWith("CheckProblemSubmitEntity_"));
        assertEquals(problems.get(0).id, submit.checkProblemId);
    }

    @Test
    public void cancellingTheLastOpenProblemFinishesTheRoom() {
        CheckProblemDetailEntity solved = new CheckProblemDetailDao().findAll(BATCH, "R102", LoginStoreUtil.getEcId(app),
                LoginStoreUtil.getCustomerId(app), "", LoginStoreUtil.getProjectId(app), TYPE, "").get(0);
        solved.status = "2";
        Activity cancel = Robolectric.buildActivity(CancelCheckProblemActivity.class, roomIntent(CancelCheckProblemActivity.class, "R102")
                .putExtra("CheckProblemDetailEntity", solved).putExtra("CheckRoomEntity", room("R102"))).setup().get();
        cancel.findViewById(R.id.btn_submit).performClick();
        assertTrue("an explanation is needed", !cancel.isFinishing());

        ((TextView) cancel.findViewById(R.id.et_description)).setText("重复录入");
        cancel.findViewById(R.id.btn_submit).performClick();
        waitFor("the cancel to be kept", cancel::isFinishing);
        assertEquals("-1", new CheckProblemDetailDao().queryByID(solved._id).status);
        assertEquals("3", room("R102").status);
    }

    @Test
    public void handOverKeepsKeysAndReadingsAndMarksTheRoom() {
        Activity accept = Robolectric.buildActivity(AcceptRoomActivity.class, roomIntent(AcceptRoomActivity.class, "R101")).setup().get();
        waitFor("the hand-over order", () -> "陈先生".contentEquals(((TextView) accept.findViewById(R.id.tv_customer_name)).getText()));
        accept.findViewById(R.id.btn_add_key_number).performClick();
        accept.findViewById(R.id.btn_add_key_number).performClick();
        ((TextView) accept.findViewById(R.id.et_water_degree)).setText("12.5");
        accept.findViewById(R.id.btn_submit).performClick();
        waitFor("the hand-over to be kept", accept::isFinishing);

        DealRoomSubmitEntity submit = new DealRoomSubmitDao().queryAll().get(0);
        assertEquals("AcceptRoomSubmitEntity", submit.submitType);
        assertEquals("2", submit.keyNumber);
        assertEquals("12.5", submit.waterDegree);
        assertEquals("2", room("R101").isPos);
        assertEquals("com.dornemex.re.housekeeper.module.lzshow.ui.ElectronicSignatureActivity",
                shadowOf(accept).getNextStartedActivity().getComponent().getClassName());
    }
}
