/*
 * Drives the room-check screens under Robolectric against a building package loaded before every
 * test, then checks what they stored through the DAOs. Batch CB1, building B1 and type 2 make up
 * every key, such as the building row CB1_B1_2. pick() answers the pick lists: it opens the screen
 * a click asked for, taps the matching row and feeds the result back. Each flow is judged by the
 * stored problem, room, part, order and upload-queue rows.
 */
package com.dornemex.re.housekeeper.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckBuildingDao;
import com.dornemex.re.housekeeper.db.CheckPartDao;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.CheckRoomModelDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.PossessionOrderDao;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.PossessionOrderEntity;
import com.dornemex.re.housekeeper.module.lzshow.ui.ElectronicSignatureActivity;
import com.dornemex.re.housekeeper.service.CheckRoomProjectInsertDbServiceV4;
import com.dornemex.re.housekeeper.ui.AcceptRoomActivity;
import com.dornemex.re.housekeeper.ui.AddCheckProblemActivity;
import com.dornemex.re.housekeeper.ui.AlbumActivityV3;
import com.dornemex.re.housekeeper.ui.CancelCheckProblemActivity;
import com.dornemex.re.housekeeper.ui.CheckItemActivity;
import com.dornemex.re.housekeeper.ui.CheckItemQuestionActivity;
import com.dornemex.re.housekeeper.ui.CheckPartActivity;
import com.dornemex.re.housekeeper.ui.CheckProblemDetailActivity;
import com.dornemex.re.housekeeper.ui.CheckRoomActivityV2;
import com.dornemex.re.housekeeper.ui.CheckRoomListActivity;
import com.dornemex.re.housekeeper.ui.CheckRoomProblemFilterActivity;
import com.dornemex.re.housekeeper.ui.NotAcceptRoomActivity;
import com.dornemex.re.housekeeper.ui.ReturnCheckProblemActivity;
import com.dornemex.re.housekeeper.ui.UpdateAcceptRoomActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * Room checks offline: a building's package is downloaded, problems are raised (their item and
 * question picked from the lists), filtered, cancelled and returned, and a room is handed over,
 * refused or its hand-over record corrected on the phone, each kept for upload.
 */
public class CheckRoomTest extends HkClassicTest {
    /**
     * These values are shared by every intent and DAO query; changing one here without the other
     * keys breaks the lookups of the downloaded rows.
     */
    private static final String BATCH = "CB1";
    private static final String TYPE = "2";

    /**
     * Runs before each test. The service is built and started directly with the building in its
     * intent, and the test continues only once the stored building's package state says the
     * download is done.
     */
    @Before
    public void downloadBuilding() {
        CheckBuildingEntity building = new CheckBuildingEntity();
        building.id = "CBB1";
        building.buildingId = "B1";
        building.buildingName = "1栋";
        building.checkBatchId = BATCH;
        building.type = TYPE;
        // The local key joins batch, building and type into CB1_B1_2; the waits and room-list
        // intents look up this same key.
        building._id = BATCH + "_B1_" + TYPE;
        Intent intent = new Intent(app, CheckRoomProjectInsertDbServiceV4.class).putExtra("CheckBuildingEntity", building);
        // Flags 0 and start id 1 deliver the intent as a first start.
        Robolectric.buildService(CheckRoomProjectInsertDbServiceV4.class, intent).create().startCommand(0, 1);
        waitFor("the building's download", () -> {
            CheckBuildingEntity stored = new CheckBuildingDao().queryByID(BATCH + "_B1_" + TYPE);
            return stored != null && "book.zip.state.download.done".equals(stored.bookZipState);
        });
    }

    private Intent roomIntent(Class<?> screen, String roomId) {
        // The batch goes in under both key spellings, so a screen finds CB1 whichever one it
        // reads; the room id also serves as the room name.
        return new Intent(app, screen).putExtra("status", "0").putExtra("checkBatchId", BATCH).putExtra("checkBatchID", BATCH)
                .putExtra("checkBuildingId", "CBB1").putExtra("buildingId", "B1").putExtra("roomId", roomId)
                .putExtra("roomName", roomId).putExtra("type", TYPE);
    }

    private CheckRoomEntity room(String roomId) {
        // Reads the stored room by batch, building, room id, type and the logged-in ids, so status
        // and isPos can be checked after a screen saves.
        return new CheckRoomDao().findByRoomId("", BATCH, "B1", roomId, LoginStoreUtil.getEcId(app),
                LoginStoreUtil.getCustomerId(app), "", LoginStoreUtil.getProjectId(app), TYPE);
    }

    private ArrayList<CheckProblemDetailEntity> problemsOf(String roomId) {
        return new CheckProblemDetailDao().findAll(BATCH, roomId, LoginStoreUtil.getEcId(app),
                LoginStoreUtil.getCustomerId(app), "", LoginStoreUtil.getProjectId(app), TYPE, "");
    }

    @Test
    public void problemRaisedOnAPlanPartIsListedCountedAndKept() {
        CheckPartEntity kitchen = new CheckPartDao().findAllByRoomId(BATCH, "R101", LoginStoreUtil.getCustomerId(app),
                LoginStoreUtil.getProjectId(app), TYPE).get(0);
        // An empty item is passed in, so the item, its supplier and the question come only from
        // the picks below.
        Activity add = Robolectric.buildActivity(AddCheckProblemActivity.class, roomIntent(AddCheckProblemActivity.class, "R101")
                .putExtra("CheckPartEntity", kitchen).putExtra("CheckItemEntity", new CheckItemEntity())
                .putExtra("roomModelImageID", kitchen.roomModelImageID)).setup().get();

        add.findViewById(R.id.lyt_check_item).performClick();
        pick(add, CheckItemActivity.class, "墙面");
        // Picking the item fills in its supplier from the package.
        assertEquals("一建公司", ((TextView) add.findViewById(R.id.tv_supplier)).getText().toString());
        add.findViewById(R.id.lyt_check_item_question).performClick();
        pick(add, CheckItemQuestionActivity.class, "空鼓");
        ((RadioButton) add.findViewById(R.id.rb_urgency_1)).setChecked(true);
        ((RadioButton) add.findViewById(R.id.rb_check_problem_type_0)).setChecked(true);
        // Waiting for the screen to finish is how the test knows the save is over.
        add.findViewById(R.id.btn_submit).performClick();
        waitFor("the problem to be kept", add::isFinishing);

        ArrayList<CheckProblemDetailEntity> problems = problemsOf("R101");
        assertEquals(1, problems.size());
        assertEquals("空鼓", problems.get(0).checkItemDescriptionName);
        // A newly raised problem is stored with status 1, and its room moves to status 2.
        assertEquals("1", problems.get(0).status);
        assertEquals("2", room("R101").status);
        assertEquals("1", new CheckPartDao().queryByID(kitchen._id).problemCount);
        // One upload-queue entry is made for the problem; its type carries the
        // CheckProblemSubmitEntity_ prefix and it points at the new problem's id.
        DealRoomSubmitEntity submit = new DealRoomSubmitDao().queryAll().get(0);
        assertTrue(submit.submitType.startsWith("CheckProblemSubmitEntity_"));
        assertEquals(problems.get(0).id, submit.checkProblemId);
    }

    /** The room's screen, opened from the downloaded building's room list as a user taps the room's row. */
    private CheckRoomActivityV2 openRoom(int row) {
        // The list gets the stored building, so it shows the downloaded rooms; started() returns
        // the room screen the tap launched.
        Activity rooms = open(new Intent(app, CheckRoomListActivity.class).putExtra("type", TYPE)
                .putExtra("CheckBuildingEntity", new CheckBuildingDao().queryByID(BATCH + "_B1_" + TYPE)), CheckRoomListActivity.class);
        ((ListView) rooms.findViewById(R.id.lv_list)).performItemClick(null, row, row);
        return started(rooms, CheckRoomActivityV2.class);
    }

    /** The rows of the room's problem list, the filter header first (below the list's pull header). */
    private static ListAdapter problems(Activity room) {
        // The pull header makes the list wrap its adapter. In the wrapped adapter row 0 is the
        // filter header, so problems start at row 1.
        return ((HeaderViewListAdapter) ((ListView) room.findViewById(R.id.lst_default_list)).getAdapter()).getWrappedAdapter();
    }

    /** Opens the pick list that the screen started, taps the row that shows the text and hands the answer back. */
    private static void pick(Activity from, Class<? extends Activity> picker, String text) {
        // Takes the last start-for-result request, so pick() must directly follow the click that
        // opened the list.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        Activity list = open(request.intent, picker);
        ListView rows = list.findViewById(list.findViewById(R.id.lv_list) != null ? R.id.lv_list : R.id.lst_default_list);
        waitFor("the rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            // Every row holding the text is tapped. A row with no click listener of its own
            // returns false from performClick and is tapped through the list's item click instead.
            if (find(row, text) != null && !row.performClick()) {
                rows.performItemClick(row, i, i);
            }
        }
        // A pick that matched no row leaves the list open, so the test fails here naming the text.
        assertTrue("picked " + text, list.isFinishing());
        // The list's result goes back to the asking screen's onActivityResult, where the pick
        // takes effect.
        shadowOf(from).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void roomsAreListedByFloorNumber() {
        // Copies of R101 are added on floors 10 and 2, 10 first, so insertion order alone would
        // put 1001 ahead of 201.
        for (String floor : new String[]{"10", "2"}) {
            CheckRoomEntity room = room("R101");
            room.id = "R" + floor + "01";
            room.roomName = floor + "01";
            room.floor = floor + "层";
            room._id = BATCH + "_B1_" + room.id + "_" + TYPE;
            new CheckRoomDao().insertOrUpdate(room);
        }
        Activity rooms = open(new Intent(app, CheckRoomListActivity.class).putExtra("type", TYPE)
                .putExtra("CheckBuildingEntity", new CheckBuildingDao().queryByID(BATCH + "_B1_" + TYPE)), CheckRoomListActivity.class);
        ListAdapter rows = ((ListView) rooms.findViewById(R.id.lv_list)).getAdapter();
        // Rows sort by the floor's number (1, 2, 10), not as text, which would put 10层 before 2层.
        assertTrue(String.valueOf(rows.getItem(0)), String.valueOf(rows.getItem(0)).startsWith("1单元 1层 101 "));
        assertTrue(String.valueOf(rows.getItem(2)), String.valueOf(rows.getItem(2)).startsWith("1单元 2层 201 "));
        assertTrue(String.valueOf(rows.getItem(3)), String.valueOf(rows.getItem(3)).startsWith("1单元 10层 1001 "));
    }

    @Test
    public void theRoomsProblemsAreFilteredByStatus() {
        CheckRoomActivityV2 room = openRoom(1);
        assertEquals("the filter header and the solved problem", 2, problems(room).getCount());
        room.findViewById(R.id.btn_right).performClick();
        ShadowActivity.IntentForResult request = shadowOf(room).getNextStartedActivityForResult();
        Activity filter = open(request.intent, CheckRoomProblemFilterActivity.class);
        // The filter screen counts the room's problems per status; status 9 shows 1.
        assertEquals("1", text(filter.findViewById(R.id.tv_check_problem_status9_content)));

        // Choosing status 1 and confirming sends the filter back. The room has no such problem, so
        // only the header row remains, naming that status.
        filter.findViewById(R.id.lyt_check_problem_status1_header).performClick();
        filter.findViewById(R.id.btn_confirm).performClick();
        shadowOf(room).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertEquals(1, problems(room).getCount());
        View header = problems(room).getView(0, null, null);
        assertEquals(room.getString(R.string.check_problem_status1_hint), text(header, R.id.tv_check_status));
    }

    @Test
    public void aRefusedHandOverKeepsTheReasonForTheSignature() {
        CheckRoomActivityV2 room = openRoom(0);
        room.findViewById(R.id.lyt_no_accept_room).performClick();
        Activity refuse = started(room, NotAcceptRoomActivity.class);
        ((RadioButton) refuse.findViewById(R.id.rb_un_delivery_reason_2)).setChecked(true);
        ((TextView) refuse.findViewById(R.id.et_description)).setText("业主出差");
        refuse.findViewById(R.id.btn_submit).performClick();
        waitFor("the refusal to be kept", refuse::isFinishing);

        // The queued refusal carries the chosen reason's number, 2, and the typed description.
        DealRoomSubmitEntity submit = new DealRoomSubmitDao().queryAll().get(0);
        assertEquals("NotAcceptRoomSubmitEntity", submit.submitType);
        assertEquals("2", submit.unDeliveryReason);
        assertEquals("业主出差", submit.unDeliveryDescription);
        // After a refusal the room's plan record holds isPos 1; a hand-over sets 2.
        assertEquals("1", new CheckRoomModelDao().findByRoomId(BATCH, "R101", LoginStoreUtil.getEcId(app),
                LoginStoreUtil.getCustomerId(app), "", LoginStoreUtil.getProjectId(app), TYPE).isPos);
        // The signature screen receives the same possessionOrderRecordId that the queued refusal
        // holds.
        Intent sign = shadowOf(refuse).getNextStartedActivity();
        assertEquals(ElectronicSignatureActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(submit.possessionOrderRecordId, sign.getStringExtra("possessionOrderRecordId"));
    }

    @Test
    public void theHandOverRecordIsCorrectedOnTheOrder() {
        CheckRoomActivityV2 room = openRoom(0);
        room.findViewById(R.id.lyt_adopt_check_room_info).performClick();
        Activity record = started(room, UpdateAcceptRoomActivity.class);
        // The test waits for the order's customer name before editing, so the edits go into the
        // loaded record.
        waitFor("the hand-over order", () -> "陈先生".contentEquals(((TextView) record.findViewById(R.id.tv_customer_name)).getText()));
        record.findViewById(R.id.btn_add_key_number).performClick();
        ((TextView) record.findViewById(R.id.et_gas_degree)).setText("3.2");
        record.findViewById(R.id.btn_submit).performClick();
        waitFor("the record to be kept", record::isFinishing);

        // The correction is queued under its own type and also written into the stored order, so
        // keyNumber is checked in both places.
        DealRoomSubmitEntity submit = new DealRoomSubmitDao().queryAll().get(0);
        assertEquals("UpdateAcceptRoomSubmitEntity", submit.submitType);
        assertEquals("1", submit.keyNumber);
        PossessionOrderEntity order = new PossessionOrderDao().findByRoomId(BATCH, "B1", "R101", LoginStoreUtil.getEcId(app),
                LoginStoreUtil.getCustomerId(app), "", LoginStoreUtil.getProjectId(app), TYPE);
        assertEquals("1", order.keyNumber);
        assertEquals("3.2", order.gasDegree);
        assertEquals("2", room("R101").isPos);
    }

    @Test
    public void aProblemReturnedWithANewOneFoundReopensItAndListsTheNewOne() {
        // The album path needs storage permissions, granted before the screen asks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CheckRoomActivityV2 room = openRoom(1);
        // Row 1 is the first problem after the filter header; its selector opens the detail.
        problems(room).getView(1, null, null).findViewById(R.id.lyt_selector).performClick();
        Activity detail = started(room, CheckProblemDetailActivity.class);
        detail.findViewById(R.id.btn_submit).performClick();
        Activity back = started(detail, ReturnCheckProblemActivity.class);

        ((RadioButton) back.findViewById(R.id.rb_return_reason_2)).setChecked(true);
        // The first child of the content area is the form for the newly found problem, whose part,
        // item and question are picked in turn.
        View found = ((ViewGroup) back.findViewById(R.id.lyt_child_content)).getChildAt(0);
        found.findViewById(R.id.lyt_check_part).performClick();
        pick(back, CheckPartActivity.class, "厨房");
        found.findViewById(R.id.lyt_check_item).performClick();
        pick(back, CheckItemActivity.class, "墙面");
        found.findViewById(R.id.lyt_check_item_question).performClick();
        pick(back, CheckItemQuestionActivity.class, "裂缝");
        ((RadioButton) found.findViewById(R.id.rb_urgency_2)).setChecked(true);
        ((RadioButton) found.findViewById(R.id.rb_check_problem_type_1)).setChecked(true);
        // a picture from the album, through the add-photo popup
        GridView pictures = found.findViewById(R.id.gv_img_id);
        // Cell 0 of the empty picture grid is the add tile. Tapping it shows the popup, whose
        // album button requests AlbumActivityV3.
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.iv_img).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_album).performClick();
        idle();
        ShadowActivity.IntentForResult album = shadowOf(back).getNextStartedActivityForResult();
        assertEquals(AlbumActivityV3.class.getName(), album.intent.getComponent().getClassName());
        ImageItem crack = new ImageItem();
        crack.imagePath = "/sdcard/DCIM/crack.jpg";
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(crack);
        // The album's answer is built by hand: one image under imageItemList with RESULT_OK.
        shadowOf(back).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("imageItemList", picked));
        back.findViewById(R.id.btn_submit).performClick();
        waitFor("the return to be kept", back::isFinishing);

        ArrayList<CheckProblemDetailEntity> listed = problemsOf("R102");
        // R102 now has two problems, the returned PB1 and the added one, told apart by id in
        // either order.
        assertEquals(2, listed.size());
        CheckProblemDetailEntity returned = listed.get(0).id.equals("PB1") ? listed.get(0) : listed.get(1);
        CheckProblemDetailEntity added = listed.get(0) == returned ? listed.get(1) : listed.get(0);
        // The returned problem is marked remade 1 and reopened with status 1.
        assertEquals("1", returned.remade);
        assertEquals("1", returned.status);
        assertEquals("裂缝", added.checkItemDescriptionName);
        // The new problem gets the picked question, its own number and the album path as its
        // picture list.
        assertEquals("ay4q-cs20240501.1", added.number);
        assertEquals("/sdcard/DCIM/crack.jpg", added.imgPathList);
        assertEquals("2", room("R102").status);
    }

    @Test
    public void aProblemShowsThePicturesItHasOnTheServer() {
        // The problem is changed only in memory and handed to the screen, so the grid's cell count
        // comes from urlList: one URL gives one cell.
        CheckProblemDetailEntity problem = problemsOf("R102").get(0);
        problem.urlList = "http://files.example/check/crack.jpg";
        Activity detail = Robolectric.buildActivity(CheckProblemDetailActivity.class, roomIntent(CheckProblemDetailActivity.class, "R102")
                .putExtra("CheckProblemDetailEntity", problem)).setup().get();
        assertEquals(1, ((GridView) detail.findViewById(R.id.gv_img_id)).getAdapter().getCount());
    }

    @Test
    public void cancellingTheLastOpenProblemFinishesTheRoom() {
        CheckProblemDetailEntity solved = problemsOf("R102").get(0);
        // The problem is passed in as solved (status 2) without being saved; the room comes from
        // the store.
        solved.status = "2";
        Activity cancel = Robolectric.buildActivity(CancelCheckProblemActivity.class, roomIntent(CancelCheckProblemActivity.class, "R102")
                .putExtra("CheckProblemDetailEntity", solved).putExtra("CheckRoomEntity", room("R102"))).setup().get();
        cancel.findViewById(R.id.btn_submit).performClick();
        // A submit with no description is refused and the screen stays open.
        assertTrue("an explanation is needed", !cancel.isFinishing());

        ((TextView) cancel.findViewById(R.id.et_description)).setText("重复录入");
        cancel.findViewById(R.id.btn_submit).performClick();
        waitFor("the cancel to be kept", cancel::isFinishing);
        // Cancelling stores status -1; with no open problem left, the room's status becomes 3.
        assertEquals("-1", new CheckProblemDetailDao().queryByID(solved._id).status);
        assertEquals("3", room("R102").status);
    }

    @Test
    public void handOverKeepsKeysAndReadingsAndMarksTheRoom() {
        Activity accept = Robolectric.buildActivity(AcceptRoomActivity.class, roomIntent(AcceptRoomActivity.class, "R101")).setup().get();
        waitFor("the hand-over order", () -> "陈先生".contentEquals(((TextView) accept.findViewById(R.id.tv_customer_name)).getText()));
        // Two taps give 2 keys, which are then checked in the queued hand-over.
        accept.findViewById(R.id.btn_add_key_number).performClick();
        accept.findViewById(R.id.btn_add_key_number).performClick();
        ((TextView) accept.findViewById(R.id.et_water_degree)).setText("12.5");
        accept.findViewById(R.id.btn_submit).performClick();
        waitFor("the hand-over to be kept", accept::isFinishing);

        // The hand-over is queued with its keys and water reading, the room gets isPos 2, and the
        // signature screen starts next.
        DealRoomSubmitEntity submit = new DealRoomSubmitDao().queryAll().get(0);
        assertEquals("AcceptRoomSubmitEntity", submit.submitType);
        assertEquals("2", submit.keyNumber);
        assertEquals("12.5", submit.waterDegree);
        assertEquals("2", room("R101").isPos);
        assertEquals("com.dornemex.re.housekeeper.module.lzshow.ui.ElectronicSignatureActivity",
                shadowOf(accept).getNextStartedActivity().getComponent().getClassName());
    }
}
